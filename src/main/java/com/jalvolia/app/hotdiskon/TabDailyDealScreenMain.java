/*
 * Runs the main daily-deal list. It requests deals for a city from the server, shows the wait page
 * while the request runs, and fills the ListView when the reply arrives. A tap on a row hands that
 * deal to the detail screen. A request goes either to the plain deals endpoint or to the
 * multi-category endpoint, depending on whether a category selection exists. Every request carries
 * the sort key kept in globalSortString, which the sort dialog changes. responseProcess dispatches
 * on message_action: a closest-location reply switches city and refetches, and a deal-retrieval
 * reply fills the list. getView must run before any request method, because they use the heading
 * view, the list view and viewFlipper that it sets up.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

public class TabDailyDealScreenMain extends TabDailyDealScreen {
	/**
	 * Replaced on each successful retrieval. Row taps index into it by position, so it must be the
	 * same array that backs the adapter.
	 */
	JSONArray gDealList;
	/**
	 * Sent as sort_method on every deals request. It starts as "timestamp" and is changed only by
	 * the sort dialog, so later requests keep the last choice.
	 */
	String    globalSortString = "timestamp";
	
	SharedPreferences tabpageMemory;
	
	RemoteCallDailyDeal rCall = new RemoteCallDailyDeal();
	
	TextView textViewDailyDealHeading;
	ListView listViewMainDailyDeal;
	Button   buttonDailydealCategorySelect;
	Button   buttonSortDeals;
	Button   buttonDailyDealMainMenu;
	
	AlertDialog     sortDailyDealDialog;
	View    		mainDailyDealMainWindow;
	AlertDialog     gMainMenuItemDialog;
	
	ImageView 		imageViewTwitterShare;
	/* ============================================================ */
	public TabDailyDealScreenMain() {
		super();
		// set remote call parent
		rCall.setTabScreen(this);
	}
	
	// =====================================================
	public void api_get_deals_raw(String country_name, String city_name) {

    	// Uses the same display type in all branches, including the category path.
    	String displayType = "REQUEST_DISPLAY";
    	
        // The heading shows the requested city even before the reply arrives.
        textViewDailyDealHeading.setText(city_name);
        tabpageMemory                 = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE); 
        String categoryListStored          =  tabpageMemory.getString("categoryListStored", null);
        
        Log.d("api_get_deals_raw: ", "" + categoryListStored);
        
        // if no categories are stored, send a single request
        if (categoryListStored == null || categoryListStored.length() == 0) {
        	RequestParams requestParams = new RequestParams();
            requestParams.put("location", city_name);        	
            requestParams.put("vendor", "None");
            requestParams.put("country", country_name);
            requestParams.put("sort_method", globalSortString);
            
            rCall.makeRemoteCall("api_get_deals", requestParams, displayType);
            
        } else {
        	try {
                	JSONParser parser = new JSONParser();
                	JSONArray arraySelected;
                	
                	// The stored selection is JSON text whose "arraySelectedCategory" key holds
                	// the category array. If parsing fails or the types do not match, the
                	// exception is only printed and no request is sent.
                	JSONObject categorySelected = (JSONObject) parser.parse(categoryListStored);
                	arraySelected               = (JSONArray)categorySelected.get("arraySelectedCategory");
                    
                    if (arraySelected != null) {
                    	// The category path switches to the wait page by itself inside
                    	// api_get_category_deals.
                    	api_get_category_deals(country_name, city_name, arraySelected, displayType);
                    } else {
                    	// if the list is missing just do the normal deals raw
                    	RequestParams requestParams = new RequestParams();
                        requestParams.put("location", city_name);        	
                        requestParams.put("vendor", "None");
                        requestParams.put("country", country_name);
                        requestParams.put("sort_method", globalSortString);
                        
                        rCall.makeRemoteCall("api_get_deals", requestParams, displayType);
                    }

        	}  catch (Exception e) {
        		e.printStackTrace();
        	}
        }
       
        
    }
	
	public void api_get_deals(String country_name, String city_name) {

		// The request is issued first. Then the flipper shows the wait page, and the wait dialog
		// is told which page to return to and which to open on success.
		api_get_deals_raw(country_name, city_name);
    	viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWait);
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setPreviousPage(getPreviousPage());
        ((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setNewPage(((MainActivity)parentMainActivity).idxScreenDailyDealMain);
        
    }

	// CATEGORY REQUEST
	public void api_get_category_deals(String country_select, String city_select, JSONArray jsonCategoryList, String displayType) {
		
    	textViewDailyDealHeading.setText(city_select);
    	
    	// The category array is sent as one JSON string. A list holding "food" and "travel" is
    	// sent as ["food","travel"].
    	String jsonCategoryListStr = JSONValue.toJSONString(jsonCategoryList);
    	RequestParams category_params = new RequestParams();
        category_params.put("city_select"    , city_select);
        category_params.put("category_list"  , jsonCategoryListStr);
        category_params.put("sort_method", globalSortString);
        category_params.put("country_select", country_select);
        rCall.makeRemoteCall("api_get_multiple_category_deals_url", category_params, displayType);

        // Sets the wait page and the wait-dialog pages here as well, because the category path is
        // reached without going through api_get_deals.
        viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWait);
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setPreviousPage(getPreviousPage());
        ((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setNewPage(((MainActivity)parentMainActivity).idxScreenDailyDealMain);
    } 
	
	
	
	/**
	 * Coordinates are passed through as strings, and the distance is turned into text, so 25
	 * becomes "25".
	 */
	public void api_geocord_get_closest_location(String lng, String lat, int dist) {
		String displayType = "DEAL_GPS_POSITION_GET";
		
		
		// POST API CALL
		RequestParams requestParam = new RequestParams();
		
		requestParam.put("lng"             , lng);
		requestParam.put("lat"             , lat);
		requestParam.put("distance"        , "" + dist);
		
        // The reply is expected to carry CLOSEST_LOCATION_SUCCESS, which responseProcess handles
        // with switchToClosestDealLocation.
        rCall.makeRemoteCall("api_get_closest_location", requestParam, displayType);
        
        // show the wait screen
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWait);
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setNewPage(((MainActivity)parentMainActivity).idxScreenDailyDealMain);
	}
	
	/* ============================================================ */
	
	
	private void setupDialogSortDeals() {
		// The position of each label must match the if chain below: 0 is timestamp, 1 is bought, 2
		// is price, 3 is expiry.
		final CharSequence[] items = {"Sort By Newest", "Sort By Popularity", "Sort By Price", "Sort By Expiry"};
		
		AlertDialog.Builder sortDealsDialog = new AlertDialog.Builder(parentMainActivity);
		sortDealsDialog.setTitle("Sort Deals");
		
		// -1 leaves nothing pre-checked, so every tap on an item counts as a choice and acts at
		// once.
		sortDealsDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        
		    	// Map to the logic that sorts the information
		    	if (item == 0) {
		    		globalSortString = "timestamp";
		    	} else if ( item == 1 ) {
		    		globalSortString = "bought";
		    	} else if ( item == 2 ) {
		    		globalSortString = "price";
		    	} else if ( item == 3 ) {
		    		globalSortString = "expiry";
		    	}
		    	
                String country_select      = ((MainActivity)parentMainActivity).getCountryName();
                String city_select         = ((MainActivity)parentMainActivity).getCityName();
                // perform the new api call
                JSONArray jsonCategoryList = (JSONArray)((MainActivity)parentMainActivity).categoryMap.get("arraySelectedCategory");
                if (jsonCategoryList != null) {
                	if ( jsonCategoryList.size() != 0 ) {
                		api_get_category_deals(country_select, city_select, jsonCategoryList, "REQUEST_DISPLAY");
                	} else {
            			UtilityFunction.alertDisplayShow(parentMainActivity, "Category Selection Status", "No Categories have been selected, please select at least one category");
                	}
                } else {
                	api_get_deals(country_select, city_select);
                }
		        
		        
		        // sortDailyDealDialog is assigned before show(), so it is set by the time a click
		        // can arrive.
		        sortDailyDealDialog.cancel();
		    }
		});
		sortDailyDealDialog = sortDealsDialog.create();
		sortDailyDealDialog.show();
	}
	
	/* ============================================================ */
	@Override
	public View getView() {
		
		viewFlipper =((MainActivity)parentMainActivity).getViewFlipperDailyDeal();
		mainDailyDealMainWindow  = mainInflater.inflate(R.layout.dailydeal_mainlist_layout, viewFlipper, false);
		
		textViewDailyDealHeading = (TextView) mainDailyDealMainWindow.findViewById(R.id.textViewDailyDealHeading);
		
		listViewMainDailyDeal    = (ListView) mainDailyDealMainWindow.findViewById(R.id.listViewMainDailyDeal);
		// The row position indexes gDealList. The detail screen fills its fields and flips to
		// itself.
		listViewMainDailyDeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		       ((TabDailyDealScreenDetail)((MainActivity)parentMainActivity).screenDailyDealDetailObj).populateDetailData((JSONObject)gDealList.get(position));
			 }
			});
		
		buttonDailydealCategorySelect          = (Button) mainDailyDealMainWindow.findViewById(R.id.buttonDailydealCategorySelect);
		buttonDailydealCategorySelect.setOnClickListener(new View.OnClickListener() {     	
	            public void onClick(View view) {
	            	((TabDailyDealScreenCategorySelect)((MainActivity)parentMainActivity).screenDailyDealCategorySelectObj).api_get_all_category();
	            }
	        });
		// The category and sort buttons are hidden, and the menu dialog offers both actions
		// instead.
		buttonDailydealCategorySelect.setVisibility(View.GONE);
		
		buttonSortDeals          = (Button) mainDailyDealMainWindow.findViewById(R.id.buttonSortDeals);
		buttonSortDeals.setOnClickListener(new View.OnClickListener() {     	
            public void onClick(View view) {
            	setupDialogSortDeals();
            }
        });
		buttonSortDeals.setVisibility(View.GONE);
		
		buttonDailyDealMainMenu          = (Button) mainDailyDealMainWindow.findViewById(R.id.buttonDailyDealMainMenu);
		buttonDailyDealMainMenu.setOnClickListener(new View.OnClickListener() {     	
            public void onClick(View view) {
            	menuOptionSelect();
            }
        });
		
		
		
		return(mainDailyDealMainWindow);
	}
	
	private void menuOptionSelect() {
		// Index 2, "Cancel", has no branch below, so choosing it only closes the dialog.
		final CharSequence[] items = {"Sort Daily Deals", "Choose Categories", "Cancel"};
		
		AlertDialog.Builder gMenuItemDialog = new AlertDialog.Builder(parentMainActivity);
		gMenuItemDialog.setTitle("Menu Options");
		
		gMenuItemDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	
		    	// map the selected menu item to its action
		    	if (item == 0) {
		    		setupDialogSortDeals();
		    	} else if ( item == 1 ) {
		    		
		    		((TabDailyDealScreenCategorySelect)((MainActivity)parentMainActivity).screenDailyDealCategorySelectObj).api_get_all_category();
		    	} 
		    	
		        // The dialog closes after any choice, including after it has opened the sort
		        // dialog.
		        gMainMenuItemDialog.cancel();
		    }
		});
		gMainMenuItemDialog = gMenuItemDialog.create();
		gMainMenuItemDialog.show();
	}
	
	/* ============================================================ */
	@Override
	public void responseProcess(JSONObject serverResponse) {
		// decide what to do with the response
		String message_action = (String) serverResponse.get("message_action");
		// Actions other than the two handled below are ignored.
		Log.d("responseProcess DailyDeal","message_action: " + message_action);
		
		if (message_action.equals("CLOSEST_LOCATION_SUCCESS") ) {
			String lcity          = (String) serverResponse.get("city");
			String lcountry       = (String) serverResponse.get("country");
			
			Log.d("responseProcess: ", "blp_main_lookup_geo_country_location: " + lcountry);
			Log.d("responseProcess: ", "blp_main_lookup_geo_city_location   : " + lcity);
			
			switchToClosestDealLocation(lcountry, lcity);
		} else if (message_action.equals("DEAL_RETRIEVE_SUCCESS") ) {			
			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.onSuccessResult();
			populateMainList(serverResponse);
		}
	}
	
	// SWITCH TO ONE OF THE NEAREST LOCATIONS THAT HAS DEALS
	public void switchToClosestDealLocation(String lcountry, String lcity) {
		// change to corresponding city
		((MainActivity)parentMainActivity).setCityName(lcity);
		((MainActivity)parentMainActivity).setCountryName(lcountry);
		// the city list shown is this country's, so a city picked from it asks for this country
		((MainActivity)parentMainActivity).setCountry(lcountry);
		
		((TabDailyDealScreenCity)((MainActivity)parentMainActivity).screenDailyDealCityObj).api_get_city_raw(lcountry);
		// The list of the new country's cities is requested first, and then deals for the nearest
		// city.
		api_get_deals(lcountry, lcity);
		
		
		
	}
	
	/**
	 * When called from responseProcess, the action is always DEAL_RETRIEVE_SUCCESS, so the error
	 * branch is reached only from other callers.
	 */
	public void populateMainList(JSONObject serverResponse) {
		String message_action = (String) serverResponse.get("message_action");
		if (message_action.equals("DEAL_RETRIEVE_SUCCESS") ) {
	        gDealList      = (JSONArray) serverResponse.get("deal_list");

			// populate the deal list and display it in the listview
			ArrayAdapter<JSONObject> dailyDealArrayAdapter;
			dailyDealArrayAdapter = new ArrayAdapterDailyDealMain(parentMainActivity, gDealList);
			
			// Looks up the same list view again by id before attaching the new adapter.
			listViewMainDailyDeal     = (ListView) mainDailyDealMainWindow.findViewById(R.id.listViewMainDailyDeal);
			listViewMainDailyDeal.setAdapter(dailyDealArrayAdapter);
			
		} else {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display Deals Status", "There was an error retrieving your Deals, please try again later...");
			// On failure, the user is shown an alert and taken back to the city page.
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealCity);
		}
	}
}
