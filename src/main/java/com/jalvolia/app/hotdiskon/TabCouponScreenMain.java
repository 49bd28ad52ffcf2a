/*
 * Shows the main coupon list inside the coupon view flipper and fetches nearby coupons, either by
 * city and country text or by latitude and longitude, through its own RemoteCallCoupon. getView
 * must run before the request methods and the set* methods, because it assigns viewFlipper and the
 * header, list and button views they use. A successful reply goes through responseProcess to
 * populateMainList. There, coupons are filtered by the categories in gCategoryMap, which
 * setMainContext loads from SharedPreferences. The result is split into a combined list, a
 * location list and an online list, and couponDisplayedType records which of them the list view
 * currently shows, so that a tapped row is looked up in the right list.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TabCouponScreenMain extends TabCouponScreen {
	
	/**
	 * Sent as the "distance" parameter by both the text request and the geo request.
	 */
	String gRadius = "100";
	/**
	 * Only its "mapCouponSelectedCategory" entry is read; the keys of that inner object are the
	 * categories kept by populateMainList.
	 */
	JSONObject gCategoryMap = new JSONObject();
	/**
	 * Each screen builds its own caller and passes itself in through setTabScreen.
	 */
	RemoteCallCoupon rCall;
	
	/**
	 * Kept in a field so the item listener created in menuOptionSelect can cancel the dialog it
	 * belongs to; it is replaced each time the menu opens.
	 */
	AlertDialog gMainMenuItemDialog;
	AlertDialog globalCouponDisplayType;
    
    Button buttonCouponMenuOption;
	Button buttonCouponType;
	
    Button buttonCouponDisplayNearest;
    TextView textViewCouponMainHeader;
    ListView listViewMainCoupon;
    View mainCouponMainWindow;
    
	SharedPreferences tabpageMemory;
    
    /**
     * Holds the location coupons first, then the online coupons, in the order the server returned
     * them.
     */
    ArrayList gCouponList;
    
    ArrayList globalLocationCoupon;
    ArrayList globalOnlineCoupon;
    
    private static int ALL_COUPONS = 0;
    private static int GEO_COUPONS = 1;
    private static int ONL_COUPONS = 2;
    
    /**
     * Must name the list the current adapter was built from, since the item click handler indexes
     * that list by row position.
     */
    int couponDisplayedType = ALL_COUPONS;
    
    ArrayAdapterCouponMain couponArrayAdapter;
    
	/**
	 * Index 1 is rewritten by the two set*Location* methods. The dialog reads this array each time
	 * menuOptionSelect runs, so the label is always current.
	 */
	String[] couponMenu = {"Display Coupon Type", "Change Location", "Choose Categories", "Cancel"};    
	/**
	 * True makes menu item 1 request the nearest coupons; false makes it go to the country screen
	 * instead.
	 */
	boolean isGeoLoaded = true;
	
	
	
	public TabCouponScreenMain(){
		rCall = new RemoteCallCoupon();
	    rCall.setTabScreen(this);	
	}
	
	public void setMainContext (Context mainActivity) {
		super.setMainContext(mainActivity);
		
		// If the stored string fails to parse, gCategoryMap keeps its previous value, which starts
		// as an empty JSONObject.
		tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		
		// A null default means nothing was saved yet, so parsing is skipped and gCategoryMap stays
		// empty.
		String categoryListStored = tabpageMemory.getString("categoryCouponListStored", null);
		if (categoryListStored != null) {
			// Parse JSON Object from SharePref
			JSONParser parser=new JSONParser();
			try {
				gCategoryMap = (JSONObject) parser.parse(categoryListStored);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		}
	}
    
	/**
	 * Puts the city in the header and posts the city, country and radius request. It then switches
	 * the location button to its "Display Nearest" mode and shows the wait screen. Finally it
	 * tells the wait dialog object which page to return to and which page to open next.
	 */
	public void api_get_coupon_text( String country_name, String city_name )
	{   
		String actionRequestInternal = "REQUEST_STRING";
		RequestParams requestParam = new RequestParams();
    
		textViewCouponMainHeader.setText(city_name);
		
		requestParam.put("message_status", "SUCCESS");
		requestParam.put("city", city_name);
		requestParam.put("distance", gRadius);
		requestParam.put("country", country_name);
    
		rCall.makeRemoteCall("api_coupon_get_coupon_location_near_by_text_url", requestParam, actionRequestInternal);
    
		// After a city search, both the button and menu item 1 offer nearest deals.
		setCouponPageLocationNotAvailable();
    
		// getPreviousPage is evaluated here as well, so it may also start a city list load for the
		// current country.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponWait);
		((MainActivity) parentMainActivity).screenCouponWWDialogObj.setPreviousPage( getPreviousPage() );
		((MainActivity) parentMainActivity).screenCouponWWDialogObj.setNewPage( ((MainActivity) parentMainActivity).idxScreenCouponMain );
	
	}
	
	/**
	 * Unlike the text request, this leaves the header, the button mode and the wait dialog's
	 * previous page unchanged.
	 */
	public void api_get_coupon_geo( String lat, String lng )
	{
		String actionRequestInternal = "REQUEST_STRING";
		RequestParams requestParam = new RequestParams();

		requestParam.put("message_status", "SUCCESS");
		requestParam.put("lng", lng);
		requestParam.put("distance", gRadius);
		requestParam.put("lat", lat);
    
		rCall.makeRemoteCall("api_coupon_get_coupon_location_near_by_geo_url", requestParam, actionRequestInternal);	

		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponWait);
    
		((MainActivity) parentMainActivity).screenCouponWWDialogObj.setNewPage( ((MainActivity) parentMainActivity).idxScreenCouponMain );	
	}
    
   
	public void setCouponCategory(JSONObject lCategoryMap)
	{
		// The new map only takes effect the next time populateMainList runs; the list on screen is
		// not refiltered.
		gCategoryMap=lCategoryMap;
	}

   
	///////////////////////////////////////////////////////////////////////////
	// Button Functions
	
	View.OnClickListener onClickBackLocation = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Goes back to country selection so the user can pick a location by hand.
			viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponCountry);	
		}
	};
	
	
	View.OnClickListener onClickGetNearest = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{	
			// Reads the current coordinates from MainActivity as strings and passes them on
			// unchanged.
			String lat = ((MainActivity) parentMainActivity).getLat();
			String lng = ((MainActivity) parentMainActivity).getLng();
			api_get_coupon_geo(lat,lng);
		}
	};
	

	/**
	 * After nearest results are shown, the button and menu item 1 both lead back to manual
	 * location choice. isGeoLoaded is set to false so the menu routes item 1 to the country
	 * screen.
	 */
	public void setCouponPageLocationAvailable(){
		
		buttonCouponDisplayNearest.setText("Change Location");
		buttonCouponDisplayNearest.setOnClickListener(onClickBackLocation);
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponMain);
		// Update the menu item dialog..
		couponMenu[1] = "Manually Select Location";
		isGeoLoaded=false;

	}
	
	/**
	 * Unlike setCouponPageLocationAvailable, this does not change the displayed flipper child.
	 */
	public void setCouponPageLocationNotAvailable(){
		buttonCouponDisplayNearest.setText("Display Nearest");
		buttonCouponDisplayNearest.setOnClickListener(onClickGetNearest);	
		couponMenu[1] = "Show Nearest Deals";
		isGeoLoaded=true;
	}	



	public View getView()
	{
   	 	// Assigns the shared viewFlipper field used by every method here that switches screens.
   	 	viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperCoupon();
   	 	mainCouponMainWindow = mainInflater.inflate(R.layout.coupon_mainlist_layout, viewFlipper, false);
       
   	 	textViewCouponMainHeader = (TextView) mainCouponMainWindow.findViewById(R.id.textViewCouponMainHeader);
       
		buttonCouponMenuOption = (Button) mainCouponMainWindow.findViewById(R.id.buttonCouponMenuOption);
		buttonCouponMenuOption.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{   
				menuOptionSelect();
			}
		});
       
   	 	listViewMainCoupon = (ListView) mainCouponMainWindow.findViewById(R.id.listViewMainCoupon);
   	 	listViewMainCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() 

   	 	{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				// Stays null if couponDisplayedType holds none of the three constants.
				JSONObject detailData = null;
				if (couponDisplayedType == ALL_COUPONS){
				detailData = (JSONObject) gCouponList.get(position);
				} else if (couponDisplayedType == GEO_COUPONS){
					detailData = (JSONObject) globalLocationCoupon.get(position);
				} else if (couponDisplayedType == ONL_COUPONS){
					detailData = (JSONObject) globalOnlineCoupon.get(position);
				}

				((TabCouponScreenDetail) ((MainActivity) parentMainActivity).screenCouponDetailObj).populateDetailData(detailData);
				
			}
   	 	});
   	 	
   	 	buttonCouponType = (Button) mainCouponMainWindow.findViewById(R.id.buttonCouponType);
   	 	buttonCouponType.setOnClickListener(new View.OnClickListener() 
   	 	{
			public void onClick(View v) 
			{   
				setupCouponDisplayType();		 
			}
   	 	});
		// The type button and the nearest button are wired up but hidden, so their actions are
		// reached through the menu dialog.
		buttonCouponType.setVisibility(View.GONE);
   	 	
		buttonCouponDisplayNearest = (Button) mainCouponMainWindow.findViewById(R.id.buttonCouponDisplayNearest);
		// Sets the initial "Display Nearest" label and listener before the button is hidden.
		setCouponPageLocationNotAvailable();
		buttonCouponDisplayNearest.setVisibility(View.GONE);    	 	
   	 	return mainCouponMainWindow;
	}


	/**
	 * Returns the parent's value unchanged. As a side effect, it requests the city list for the
	 * current country when the city screen reports null from isCityLoaded, so going back lands on
	 * a filled list.
	 */
	public int getPreviousPage(){
		
		int previousPage = super.getPreviousPage();
		
		JSONArray isLoadedCity = ((TabCouponScreenCity) ((MainActivity) parentMainActivity).screenCouponCityObj).isCityLoaded();
		if (isLoadedCity == null) {
			((TabCouponScreenCity) ((MainActivity) parentMainActivity).screenCouponCityObj).api_get_city(((MainActivity) parentMainActivity).getCountryName());
		}
		return previousPage;
	}
	
	
	private void setupCouponDisplayType(){
		// Items 0, 1 and 2 map to GEO, ONL and ALL, which is not the order of the constants.
		final String[] couponTypes = {"Location Coupons","Online Coupons", "Location & Online"};    

	    AlertDialog.Builder couponDisplayType = new AlertDialog.Builder(parentMainActivity);
	    
	    couponDisplayType.setTitle("Coupon Types");
	    // The -1 preselects no item; picking an entry builds a fresh adapter over the chosen list
	    // and closes the dialog.
	    couponDisplayType.setSingleChoiceItems(couponTypes, -1, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	            if (item == 0) {
	            	couponArrayAdapter = new ArrayAdapterCouponMain(parentMainActivity, globalLocationCoupon);
	        		listViewMainCoupon.setAdapter(couponArrayAdapter);
	        		couponDisplayedType = GEO_COUPONS;
	           
	            } else if (item == 1) {
	            	couponArrayAdapter = new ArrayAdapterCouponMain(parentMainActivity, globalOnlineCoupon);
	        		listViewMainCoupon.setAdapter(couponArrayAdapter);
	        		couponDisplayedType = ONL_COUPONS;

	            } else if (item == 2) {
	            	couponArrayAdapter = new ArrayAdapterCouponMain(parentMainActivity, gCouponList);
	        		listViewMainCoupon.setAdapter(couponArrayAdapter);
	        		couponDisplayedType = ALL_COUPONS;
	            }
        		globalCouponDisplayType.cancel();
	        }
	    });
	    globalCouponDisplayType = couponDisplayType.create();
	    globalCouponDisplayType.show();
	}	
	
	private void menuOptionSelect(){

	     AlertDialog.Builder gMenuItemDialog = new AlertDialog.Builder(parentMainActivity);
	        gMenuItemDialog.setTitle("Menu Options");
	        // Item 3 ("Cancel") matches no branch and only closes the dialog. Example: item 1
	        // while isGeoLoaded is true reads lat and lng and calls api_get_coupon_geo.
	        gMenuItemDialog.setSingleChoiceItems(couponMenu, -1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	                if (item == 0) {
	                	setupCouponDisplayType();
	               
	                } else if (item == 1) {
	                	if (isGeoLoaded){
	            			String lat = ((MainActivity) parentMainActivity).getLat();
	            			String lng = ((MainActivity) parentMainActivity).getLng();
	            			api_get_coupon_geo(lat,lng);		
	                	} else {
	                		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponCountry);
	                	}

	                } else if (item == 2) {
	                	((TabCouponScreenCategorySelect) ((MainActivity) parentMainActivity).screenCouponCategorySelectObj).api_get_all_category();
	                }
	            	gMainMenuItemDialog.cancel();

	            }
	        });
	        gMainMenuItemDialog = gMenuItemDialog.create();
	        gMainMenuItemDialog.show();
		
	}
	///////////////////////////////////////////////////////////////////////////
	//// Core ////

	public void responseProcess(JSONObject serverResponse)
	{
		// Only "GET_DEAL_LOCATION_NEAR_BY_SUCCESSFUL" fills the list; any other action shows an
		// alert and returns to the city screen.
		String message_action = (String) serverResponse.get("message_action");

		Log.d("responseProcess Coupon", "GETTING_COUPON_LIST_SUCCESS: " + message_action);
		
		if( message_action.equals("GET_DEAL_LOCATION_NEAR_BY_SUCCESSFUL") )
		{
			((MainActivity) parentMainActivity).screenCouponWWDialogObj.onSuccessResult();
			populateMainList(serverResponse);
		}
		else
		{
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display Coupon Status", "There was an error retrieving your Nearest Coupons, you could have location services disabled, please enable them and try again...");
			
			viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponCity);
		}
	}
	
	
	public void populateMainList(JSONObject serverResponse)
	{
		// "poi_list" holds the location coupons and "coupon_list_worldwide" holds the online
		// coupons.
		JSONArray coupon_list_raw = (JSONArray) serverResponse.get("poi_list");
		JSONArray coupon_ww_list_raw = (JSONArray) serverResponse.get("coupon_list_worldwide");
		JSONArray coupon_list = new JSONArray();
		JSONArray coupon_ww_list = new JSONArray();
		
		// if globalLocationSet is false, the user's location hasn't been found yet, so take it from the response
		boolean locationSet = ((MainActivity) parentMainActivity).globalLocationSet;
		if (locationSet == false){
			String lat_value = (String) serverResponse.get("lat");
			String lng_value = (String) serverResponse.get("lng");
			((MainActivity) parentMainActivity).setLngLatLocation(lng_value, lat_value);
			((TabMapScreenMainMap) ((MainActivity) parentMainActivity).screenMapObj).onCouponLocation();
		}
		
		// Read through MainActivity's screenCouponMainObj rather than through this, so the map of
		// that registered screen decides the filter.
		JSONObject categoryMap=(JSONObject)((TabCouponScreenMain) ((MainActivity) parentMainActivity).screenCouponMainObj).gCategoryMap.get("mapCouponSelectedCategory");
		
		if ( categoryMap != null )
		{
			// A coupon is kept only when its blp_coupon_data.coupon_category is a key of the
			// category map. Example: with keys {Food}, coupons tagged Food, Travel and Food keep
			// the first and the third.
			for (int idx = 0; idx < coupon_list_raw.size(); idx++)
			{
				JSONObject coupon_item = (JSONObject) coupon_list_raw.get(idx);
				String coupon_category = (String) ((JSONObject)coupon_item.get("blp_coupon_data")).get("coupon_category");
				boolean hasKey=categoryMap.containsKey(coupon_category);
				Log.d("populateMainList() 1:",coupon_category+" "+hasKey);
				if(hasKey){
					coupon_list.add(coupon_item);
				}
			}
			for (int idx = 0; idx < coupon_ww_list_raw.size(); idx++)
			{
				JSONObject coupon_item = (JSONObject) coupon_ww_list_raw.get(idx);
				String coupon_category = (String) ((JSONObject)coupon_item.get("blp_coupon_data")).get("coupon_category");
				boolean hasKey=categoryMap.containsKey(coupon_category);
				Log.d("populateMainList() 2:",coupon_category+" "+hasKey);
				if(hasKey){
					coupon_ww_list.add(coupon_item);
				}
			}			
		}
		else
		{
			// With no saved selection, both raw arrays are used unfiltered.
			coupon_list = coupon_list_raw;
			coupon_ww_list = coupon_ww_list_raw;
		}
		Object[] coupon_list_array = coupon_list.toArray();
		Object[] coupon_ww_list_array = coupon_ww_list.toArray();
				
		// Copying into new ArrayLists keeps gCouponList apart from the two per-type lists.
		// Example: 3 location and 2 online coupons give gCouponList 5 rows, where rows 0 to 2 are
		// location coupons and rows 3 to 4 are online coupons.
		ArrayList geolocation_array = new ArrayList (Arrays.asList(coupon_list_array));
		ArrayList worldwide_array = new ArrayList (Arrays.asList(coupon_ww_list_array));
				
		geolocation_array.addAll(worldwide_array);
		gCouponList = geolocation_array;

		// add to global location coupon and global online coupon. 		
		globalLocationCoupon = new ArrayList (Arrays.asList(coupon_list_array));
		globalOnlineCoupon = new ArrayList (Arrays.asList(coupon_ww_list_array));
				
		// This local adapter hides the field of the same name. The list shows the combined coupons
		// again, so the displayed type goes back to ALL_COUPONS.
		ArrayAdapter couponArrayAdapter = new ArrayAdapterCouponMain(parentMainActivity, gCouponList);

		listViewMainCoupon = (ListView) mainCouponMainWindow.findViewById(R.id.listViewMainCoupon);
		listViewMainCoupon.setAdapter(couponArrayAdapter);
		couponDisplayedType = ALL_COUPONS;
	}
	///////////////////////////////////////////////////////////////////////////
}
