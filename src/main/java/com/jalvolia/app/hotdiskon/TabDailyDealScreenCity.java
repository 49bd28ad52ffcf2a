/*
 * Fetches the cities of a chosen country from the server and lists them. A tap passes the city and
 * country to the main deal screen, which loads that city's deals. api_get_city_raw only sends the
 * request, while api_get_city also switches to the wait screen. The reply reaches responseProcess,
 * which fills gCityList and binds it to the list, and row taps index that same list.
 */
package com.jalvolia.app.hotdiskon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabDailyDealScreenCity extends TabDailyDealScreen {
	View mainDailyDealCityWindow;
	ListView listViewDailyDealCity;
	
	// Remote Call object
	RemoteCallDailyDeal rCall = new RemoteCallDailyDeal();
	
	JSONArray gCityList;
	
	// constructor
	public TabDailyDealScreenCity(){
		// initialise the communication object
		rCall.setTabScreen(this);
	}

	/**
	 * Sends "api_get_location" for the given country without changing screens, and sets the wait
	 * dialog's display flag to false. Callers that want the wait screen use api_get_city.
	 */
	public void api_get_city_raw(String country_name){
		// Make remote call setup variables
		String actionRequestInternal = "REQUEST_DISPLAY";

		// Remote call parameters
		RequestParams paramRequest = new RequestParams();
		paramRequest.put("selected_country", country_name);

		// Make remote call
		rCall.makeRemoteCall("api_get_location", paramRequest, actionRequestInternal);
		
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setDisplayShow(false);		
	}
	
	public void api_get_city(String country_name){
		
		// Make remote call
		api_get_city_raw(country_name);
		
		// Post process
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWait);
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setPreviousPage(getPreviousPage());
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setNewPage(((MainActivity)parentMainActivity).idxScreenDailyDealCity);
	}

	@Override
	public View getView() {
		
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperDailyDeal();
		
		// create the layout
		mainDailyDealCityWindow = mainInflater.inflate(R.layout.dailydeal_city_layout, viewFlipper, false);

		// Find the ListView resource. 
		listViewDailyDealCity = (ListView) mainDailyDealCityWindow.findViewById(R.id.listViewDailyDealCity);

		// Reads the city at the tapped position from gCityList, so it relies on populateCityList
		// having stored the same list the adapter shows.
		listViewDailyDealCity.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
	  	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  			// Remote call management
	  			// Get the country and the selected city name
	  			JSONObject JSONCityObj = (JSONObject)gCityList.get(position);
	  			String country_name = ((MainActivity)parentMainActivity).getCountry();
	  			String city_name = (String)JSONCityObj.get("deal_location"); 		

	  			// Replace whitespace in the country and city names with underscores
	  			country_name = country_name.replaceAll("\\s", "_");
	  			city_name = city_name.replaceAll("\\s","_");
	  			
	  			// Update parent activity about the location selection
	  			((TabDailyDealScreenMain)((MainActivity)parentMainActivity).screenDailyDealMainObj).api_get_deals(country_name,city_name);
	  			((MainActivity)parentMainActivity).setCityName(city_name);

	  			((MainActivity)parentMainActivity).setCountryName(country_name);
	  		}
	    });
	  
		return mainDailyDealCityWindow;
	}

	@Override
	public void responseProcess(JSONObject response){
		String messageAction = (String)response.get("message_action");

		// On failure the user gets an alert and is sent back to the country screen to choose
		// again.
		if (messageAction.equals("DEAL_LOCATION_RETRIEVE_SUCCESSFUL")){
			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.onSuccessResult();
			populateCityList(response);
		} else {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display City Status", "There was an error retrieving your Cities, please try again later...");
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealCountry);
		}
	}
	
	/**
	 * Replaces gCityList with "location_list" from the response. The item-click listener reads
	 * this field by position.
	 */
	public void populateCityList(JSONObject response){
		// Store object in location list
		gCityList = (JSONArray)response.get("location_list");

		// Assign city list to array adapter
		@SuppressWarnings("rawtypes")
		ArrayAdapter<JSONObject> dailyDealCityArrayAdapter = new ArrayAdapterDailyDealCity(parentMainActivity, gCityList);

		// city display
		listViewDailyDealCity = (ListView) mainDailyDealCityWindow.findViewById(R.id.listViewDailyDealCity);
		listViewDailyDealCity.setAdapter(dailyDealCityArrayAdapter);
	}

}
