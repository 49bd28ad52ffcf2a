/*
 * Map card of the map tab. getView inflates it, creates the MapView, takes its GoogleMap, and
 * wires buttons for the user's position, the last coupon and a menu. showOnMap is the single
 * drawing step: it clears the map before adding one marker, so only one marker is ever shown.
 * Coupons arrive from the point list through setPositionOnMap. The menu either starts the point
 * list's nearest-offers request or builds a directions URL for TabMapScreenDirectionWebView.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.simple.JSONObject;

/**
 * The map card. getView must run before the map calls, which use the map it sets. gCouponObject
 * is the coupon put on the map last, used by the coupon button and by Directions.
 */
public class TabMapScreenMainMap extends TabMapScreen {

	View mainMapWindow;
	MapView mapView;
	GoogleMap googleMap;

	Button buttonMyLocation;
	Button buttonCouponLocation;
	Button buttonMapMainMenu;

	JSONObject gCouponObject = null;
	AlertDialog gMainMenuItemDialog;

	// The menu handler branches on the item index.
	String[] mapMenu = {"Nearest Offers", "Directions", "Cancel"};

	@Override
	public View getView(){
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperMap();
		mainMapWindow = mainInflater.inflate(R.layout.map_main_layout, viewFlipper, false);

		mapView = (MapView) mainMapWindow.findViewById(R.id.lmap);
		// onCreate must come before getMap. Passing null means there is no saved state to restore.
		mapView.onCreate(null);
		googleMap = mapView.getMap();

		buttonMyLocation = (Button) mainMapWindow.findViewById(R.id.buttonMyLocation);
		buttonMyLocation.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Centres on the user's own position through onCouponLocation.
				onCouponLocation();
			}});

		buttonCouponLocation = (Button) mainMapWindow.findViewById(R.id.buttonCouponLocation);
		buttonCouponLocation.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (gCouponObject == null) {
					UtilityFunction.alertDisplayShow(parentMainActivity, "Location Status", "No coupon has been selected yet, pick one from Nearest Offers first...");
				} else {
					setPositionOnMap(gCouponObject);
				}
			}});

		buttonMapMainMenu = (Button) mainMapWindow.findViewById(R.id.buttonMapMainMenu);
		buttonMapMainMenu.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				menuOptionSelect();
			}});

		return mainMapWindow;
	}

	private void showOnMap(String lat, String lng, String title, String snippet){
		// Coordinates arrive as strings, and a non-numeric one throws NumberFormatException:
		// "51.5" parses but "" does not.
		LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		googleMap.clear();
		// Moves without animation to zoom level 15, roughly street scale.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
		googleMap.addMarker(new MarkerOptions().position(position).title(title).snippet(snippet));
	}

	/**
	 * Puts the map on the user's position; does nothing while that is unknown.
	 */
	public void onCouponLocation(){
		String lat = ((MainActivity) parentMainActivity).getLat();
		String lng = ((MainActivity) parentMainActivity).getLng();

		if (lat != null && lng != null) {
			showOnMap(lat, lng, "You are here", null);
		}
	}

	/**
	 * Puts the map on the coupon, keeps it and shows the map card. The caller selects the Maps tab.
	 */
	public void setPositionOnMap(JSONObject couponObject){
		gCouponObject = couponObject;

		// blp_coupon_data must be a nested JSON object. Its vendor_name becomes the marker title
		// and blp_full_address the snippet.
		String vendor_name = (String) ((JSONObject) couponObject.get("blp_coupon_data")).get("vendor_name");
		showOnMap((String) couponObject.get("blp_publish_lat_pos"), (String) couponObject.get("blp_publish_long_pos"),
				vendor_name, (String) couponObject.get("blp_full_address"));

		// A first visit to the tab starts the nearest offers request; its reply must not flip away from here.
		if (viewFlipper.getDisplayedChild() == ((MainActivity) parentMainActivity).idxScreenMapWait) {
			((MainActivity) parentMainActivity).screenMapWWDialogObj.setDisplayShow(false);
		}
		// Flips unconditionally, so the map card shows whichever card was displayed before.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenMap);
	}

	private void showDirections(){
		String lat = ((MainActivity) parentMainActivity).getLat();
		String lng = ((MainActivity) parentMainActivity).getLng();

		// The coupon is checked first, so with neither a coupon nor a position the coupon alert is
		// shown.
		if (gCouponObject == null) {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Directions Status", "No coupon has been selected yet, pick one from Nearest Offers first...");
		} else if (lat == null || lng == null) {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Directions Status", "Your location has not been detected yet, please try again later...");
		} else {
			// saddr is the start (the user) and daddr the destination (the coupon), for example
			// saddr=51.5,-0.12&daddr=51.51,-0.13.
			String url = "http://maps.google.com/maps?saddr=" + lat + "," + lng
					+ "&daddr=" + gCouponObject.get("blp_publish_lat_pos") + "," + gCouponObject.get("blp_publish_long_pos");
			((TabMapScreenDirectionWebView) ((MainActivity) parentMainActivity).screenMapDirectionObj).loadUrl(url);
		}
	}

	private void menuOptionSelect(){

		AlertDialog.Builder gMenuItemDialog = new AlertDialog.Builder(parentMainActivity);
		gMenuItemDialog.setTitle("Menu Options");
		// -1 preselects no row. Tapping a row both acts on it and closes the dialog.
		gMenuItemDialog.setSingleChoiceItems(mapMenu, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					((TabMapScreenPointList) ((MainActivity) parentMainActivity).screenPointlistObj).setPopulate(true);
					((TabMapScreenPointList) ((MainActivity) parentMainActivity).screenPointlistObj).api_get_closest_location();
				} else if (item == 1) {
					showDirections();
				}
				// Cancel (item 2) only reaches this line. gMainMenuItemDialog is assigned before
				// show, so it is set by the time any row can be tapped.
				gMainMenuItemDialog.cancel();
			}
		});
		gMainMenuItemDialog = gMenuItemDialog.create();
		gMainMenuItemDialog.show();
	}
}
