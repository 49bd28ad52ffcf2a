/*
 * Lets the user choose which deal categories to follow. The category list is fetched from the
 * server once, and each category's tick or cross state is kept in MainActivity's shared
 * categoryMap, which is also persisted in shared preferences. A server response goes to
 * responseProcess, which first builds or restores the map and then binds the list. Each row tap
 * flips one entry and recomputes the "arraySelectedCategory" array of selected names. Save stores
 * the map and asks the main deal screen to reload deals for the chosen city and categories.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TabDailyDealScreenCategorySelect extends TabDailyDealScreen {
	View mainDailyDealCategoryWindow;
	ListView listViewDailyDealCategory;
	Button buttonSaveCategory;
	
	// Remote Call object
	RemoteCallDailyDeal rCall = new RemoteCallDailyDeal();
	
	/**
	 * Holds the raw "category_list" from the last successful response. It is set in
	 * initialiseCategoryDisplay and given to the list adapter.
	 */
	JSONArray gCategoryList;
		
	// constructor
	public TabDailyDealScreenCategorySelect(){
		// initialise the communication object
		rCall.setTabScreen(this);
	}

	/**
	 * Saving is disabled until a row is toggled. A map that already holds "arraySelectedCategory",
	 * or no map at all, shows the category screen at once with no request. Otherwise the request
	 * is sent and the wait screen is shown, with the previous page and the category page passed to
	 * it.
	 */
	public void api_get_all_category(){
		
		buttonSaveCategory.setEnabled(false);
		
		// Do not send remote request if category map already populated
		JSONObject category_map = ((MainActivity)parentMainActivity).categoryMap;
		
		if (category_map == null){
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealCategory);
		} else {
			JSONArray jsonCategoryList = (JSONArray)category_map.get("arraySelectedCategory");
			
			if (jsonCategoryList != null){
				viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealCategory);
			} else {
				// Make remote call setup variables
				String actionRequestInternal = "REQUEST_DISPLAY";
				// Remote call parameters
				RequestParams paramRequest = new RequestParams();			
				// Make remote call
				rCall.makeRemoteCall("api_get_all_category", paramRequest, actionRequestInternal);
				
				// Post process
				viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWait);
				((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setPreviousPage(getPreviousPage());
				((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setNewPage(((MainActivity)parentMainActivity).idxScreenDailyDealCategory);
			}
		}
	}

	@Override
	public View getView() {
		
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperDailyDeal();
		
		// create the layout
		mainDailyDealCategoryWindow = mainInflater.inflate(R.layout.dailydeal_mainlist_category_layout, viewFlipper, false);

		// category display
		listViewDailyDealCategory = (ListView) mainDailyDealCategoryWindow.findViewById(R.id.listViewDisplayCategoryList);
		// The row position is used as N in the map key "categorySelectN", so row order must match
		// the order in which the entries were built.
		listViewDailyDealCategory.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
	  	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  			// Switch tick cross position
	  			switchTickCrossPosition(position, view);
	  		}
	    });

		// category save button
		buttonSaveCategory = (Button) mainDailyDealCategoryWindow.findViewById(R.id.buttonSaveCategory);
		buttonSaveCategory.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View screen) {
	    		clickCategorySave();
	    	}
		});

		return mainDailyDealCategoryWindow;
	}
	
	public void clickCategorySave(){
		
		// The whole map, including "arraySelectedCategory", is written as JSON text under
		// "categoryListStored", the key initialiseCategoryDisplay reads back. commit() writes
		// synchronously, so the copy is stored before deals are requested.
		JSONObject categoryMap = ((MainActivity)parentMainActivity).categoryMap;
		
		// Save category list permanent memory
		SharedPreferences categoryStored = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String jsonTextCategoryMap = JSONValue.toJSONString(categoryMap);
		SharedPreferences.Editor edit = categoryStored.edit();
		edit.putString("categoryListStored", jsonTextCategoryMap);
		edit.commit();

		// Make remote call
		String country_name = ((MainActivity)parentMainActivity).getCountryName();
		String city_name = ((MainActivity)parentMainActivity).getCityName();
		JSONArray jsonCategoryList = (JSONArray)categoryMap.get("arraySelectedCategory");
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealMain);
		((TabDailyDealScreenMain)((MainActivity)parentMainActivity).screenDailyDealMainObj).api_get_category_deals(country_name, city_name, jsonCategoryList, "DEAL_DAILYDEAL_LIST_FORCE");		
	}
	
	/**
	 * Flips the state of row idx: "tick" becomes "cross", and any other value becomes "tick". The
	 * row icon is changed to match, and the selected-names array is rebuilt from scratch.
	 */
	public void switchTickCrossPosition(int idx, View view){
		JSONObject categoryMap = ((MainActivity) parentMainActivity).categoryMap;
		
		JSONObject categoryObject = (JSONObject)categoryMap.get("categorySelect" + idx);
		String categoryStatus = (String)categoryObject.get("categoryStatus");
		
		String imageName = "drawable/";
		if (categoryStatus.equals("tick")){
			categoryStatus = "cross";
			categoryObject.put("categoryStatus", categoryStatus);
			imageName += "red_cross";
		} else {
			categoryStatus = "tick";
			categoryObject.put("categoryStatus", categoryStatus);
			imageName += "green_tick";
		}
		
		categoryMap.put("categorySelect"+idx, categoryObject);
		
		// getIdentifier resolves a name such as "drawable/green_tick" to a resource id in this
		// app's package at run time.
		int resourceId = parentMainActivity.getResources().getIdentifier(imageName, null, parentMainActivity.getPackageName());
		
		Drawable myImage = parentMainActivity.getResources().getDrawable(resourceId);

		// The icon is found by its tag inside the tapped row, so the row layout must tag its
		// ImageView "ivSelectedStatus".
		ImageView ivSelectedStatus = (ImageView)view.findViewWithTag("ivSelectedStatus");
		ivSelectedStatus.setImageDrawable(myImage);
		
		// Update money map (selected categories)
		JSONArray jsonCategoryList = new JSONArray();
		// size() also counts other keys such as "arraySelectedCategory", so it is only an upper
		// bound, and the loop ends at the first missing index. Example: rows 0 tick, 1 cross and 2
		// tick, plus the array key, give a size of 4. The loop runs i from 0 to 2 and stops at 3,
		// and the array holds the first categoryData item of rows 0 and 2.
		int mapLength = categoryMap.size();
		
		int i=0;
		while ((i<mapLength)&&(categoryMap.containsKey("categorySelect"+i))) {
			JSONObject categoryElement = (JSONObject)categoryMap.get("categorySelect"+i);
			String catStatus = (String)categoryElement.get("categoryStatus");

			if (catStatus.equals("tick")){
				JSONArray categoryStringObj = (JSONArray)categoryElement.get("categoryData");
				String categoryStringUS = (String)categoryStringObj.get(0);
				jsonCategoryList.add(categoryStringUS);
			}

			i++;
		}

		// Update the selected categories for remote call
		categoryMap.put("arraySelectedCategory", jsonCategoryList);
		
		buttonSaveCategory.setEnabled(true);
	}
	
	@Override
	public void responseProcess(JSONObject response){
		String messageAction = (String)response.get("message_action");

		// initialiseCategoryDisplay must run before populateCategoryList, because it sets
		// gCategoryList, which the adapter is built from.
		if (messageAction.equals("GET_ALL_CATEGORY_SUCCESS")){
			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.onSuccessResult();
			initialiseCategoryDisplay(response);
			populateCategoryList(response);

		} else {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display Category Status", "There was an error retrieving the categories, please try again later...");
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealMain);
		}
	}

	/**
	 * If nothing is stored, every category in the response becomes a ticked "categorySelectN"
	 * entry, and the map is saved at once. If a copy is stored, the map is replaced by the parsed
	 * JSON and the response is used only for display. If parsing fails, the stack trace is printed
	 * and the current map is kept.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initialiseCategoryDisplay(JSONObject response){
		
		SharedPreferences categoryStored = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String jsonTextCategoryMapStored = categoryStored.getString("categoryListStored", null);
		
		gCategoryList = (JSONArray)response.get("category_list");

		// Initialise a tick all option
		if(jsonTextCategoryMapStored == null){
			// Generate default category list
			for (int i=0; i<gCategoryList.size(); i++){
				// Each category is itself a JSON array, and its first item is the name that
				// switchTickCrossPosition collects.
				JSONArray categoryElement = (JSONArray)gCategoryList.get(i);
				JSONObject categoryValue = new JSONObject();
				categoryValue.put("categoryData", categoryElement);
				categoryValue.put("categoryStatus", "tick");
				((MainActivity) parentMainActivity).categoryMap.put("categorySelect"+i, categoryValue);
			}
			
			// Save category list permanent memory
			String jsonTextCategoryMap = JSONValue.toJSONString(((MainActivity) parentMainActivity).categoryMap);
			SharedPreferences.Editor edit = categoryStored.edit();
			edit.putString("categoryListStored", jsonTextCategoryMap);
			edit.commit();
		} else {
			// Retrieve category list from permanent memory
			JSONParser retrievedMap = new JSONParser();
			try {
				((MainActivity) parentMainActivity).categoryMap = (JSONObject)retrievedMap.parse(jsonTextCategoryMapStored);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The list view is looked up from the inflated window, so getView must have run before a
	 * response arrives.
	 */
	public void populateCategoryList(JSONObject response){
		// Assign category list to array adapter
		@SuppressWarnings("rawtypes")
		ArrayAdapter<JSONObject> dailyDealCategoryArrayAdapter = new ArrayAdapterDailyDealCategoryList(parentMainActivity, gCategoryList);

		// category display
		listViewDailyDealCategory = (ListView) mainDailyDealCategoryWindow.findViewById(R.id.listViewDisplayCategoryList);
		listViewDailyDealCategory.setAdapter(dailyDealCategoryArrayAdapter);
	}
}
