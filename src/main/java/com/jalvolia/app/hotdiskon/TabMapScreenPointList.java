/*
 * Nearest-offers list of the map tab. api_get_closest_location sends MainActivity's position and
 * gRadius through RemoteCallMap, shows the wait card, and points the wait dialog object at the
 * list. The reply comes back to responseProcess. There gPopulate decides whether a successful
 * reply replaces gPointList and the adapter, and gPointList stays the array that row taps index
 * into.
 */
package com.jalvolia.app.hotdiskon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Nearest offers around the user's position. A row tap puts that coupon on the map card.
 */
public class TabMapScreenPointList extends TabMapScreen {

	/**
	 * Sent as the distance parameter, as a string.
	 */
	String gRadius = "50";
	RemoteCallMap rCall;
	/**
	 * Stays false until setPopulate(true). With it false, a successful reply leaves gPointList and
	 * the rows unchanged.
	 */
	boolean gPopulate = false;
	JSONArray gPointList = new JSONArray();

	ListView listViewDisplayNearestOfferList;
	View mainPointListWindow;

	public TabMapScreenPointList(){
		rCall = new RemoteCallMap();
		rCall.setTabScreen(this);
	}

	public void setPopulate(boolean lPopulate){
		gPopulate = lPopulate;
	}

	public void api_get_closest_location(){
		String actionRequestInternal = "REQUEST_STRING";
		RequestParams requestParam = new RequestParams();

		requestParam.put("message_status", "SUCCESS");
		// getLat and getLng are sent without a null check, even though the main map treats null as
		// an unknown position.
		requestParam.put("lat", ((MainActivity) parentMainActivity).getLat());
		requestParam.put("lng", ((MainActivity) parentMainActivity).getLng());
		requestParam.put("distance", gRadius);

		rCall.makeRemoteCall("api_coupon_get_coupon_location_near_by_geo_url", requestParam, actionRequestInternal);

		// The wait dialog object gets the map as the page to go back to and this list as the page
		// to open.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenMapWait);
		((MainActivity) parentMainActivity).screenMapWWDialogObj.setPreviousPage( ((MainActivity) parentMainActivity).idxScreenMap );
		((MainActivity) parentMainActivity).screenMapWWDialogObj.setNewPage( ((MainActivity) parentMainActivity).idxScreenPointlist );
	}

	@Override
	public View getView(){
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperMap();
		mainPointListWindow = mainInflater.inflate(R.layout.map_main_closest_offer_layout, viewFlipper, false);

		listViewDisplayNearestOfferList = (ListView) mainPointListWindow.findViewById(R.id.listViewDisplayNearestOfferList);
		listViewDisplayNearestOfferList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((TabMapScreenMainMap) ((MainActivity) parentMainActivity).screenMapObj).setPositionOnMap((JSONObject) gPointList.get(position));
			}
		});

		return mainPointListWindow;
	}

	@Override
	public void responseProcess(JSONObject serverResponse)
	{
		String message_action = (String) serverResponse.get("message_action");

		if( message_action.equals("GET_DEAL_LOCATION_NEAR_BY_SUCCESSFUL") )
		{
			((MainActivity) parentMainActivity).screenMapWWDialogObj.onSuccessResult();
			if (gPopulate) {
				gPointList = (JSONArray) serverResponse.get("poi_list");
				listViewDisplayNearestOfferList.setAdapter(new ArrayAdapterMapPointList(parentMainActivity, gPointList));
			}
		}
		else
		{
			UtilityFunction.alertDisplayShow(parentMainActivity, "Nearest Offers Status", "There was an error retrieving the nearest offers, you could have location services disabled, please enable them and try again...");
			// A failed request returns to the map card after the alert.
			viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenMap);
		}
	}
}
