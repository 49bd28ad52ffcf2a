package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabDailyDealScreenCountry extends TabDailyDealScreen {
	View mainDailyDealCountryWindow;
	Button buttonDailyDealCountry;
	ListView listViewDailyDealCountry;
	
	// View Flipper
	ViewFlipper viewFlipperDailyDeal;
	
	// Remote Call object
	RemoteCallDailyDeal rCall = new RemoteCallDailyDeal();
	
	JSONArray gCountryList;
	
	// constructor
	public TabDailyDealScreenCountry(){
		// initialise the communication object
		rCall.setTabScreen(this);
	}

	public void api_get_country_raw(){
		// Make remote call setup variables
		String actionRequestInternal = "REQUEST_DISPLAY";

		// Remote call parameters
		RequestParams paramRequest = new RequestParams();
		paramRequest.put("country", "worldwide");

		// Make remote call
		rCall.makeRemoteCall("api_get_country", paramRequest, actionRequestInternal);

		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setMessageText("Finding your location...");
		((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setDisplayShow(false);
	}
	
	public void api_get_country(){
		
		// The request is only made while the screen is not initialised. Otherwise the current
		// country screen is left as it is.
		if (!initialised){
			// Make remote call
			api_get_country_raw();
		
			// Post process
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWait);
			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setPreviousPage(((MainActivity)parentMainActivity).idxScreenDailyDealCountry);
			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setNewPage(((MainActivity)parentMainActivity).idxScreenDailyDealCountry);
		}
		
	}

	@Override
	public View getView() {
		
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperDailyDeal();
		
		// create the layout
		mainDailyDealCountryWindow = mainInflater.inflate(R.layout.dailydeal_country_layout, viewFlipper, false);

		// Find the country button
		buttonDailyDealCountry = (Button) mainDailyDealCountryWindow.findViewById(R.id.buttonDailyDealCountry);
		// This runs after api_get_country, so its true replaces the false set in
		// api_get_country_raw.
		buttonDailyDealCountry.setOnClickListener(new Button.OnClickListener() {
	  	    public void onClick(View v){
	  	    	// RemoteCall for Country selected
	  			api_get_country();
	  			
	  			//Dialog Locator function
	  			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setDisplayShow(true);
        	}
	  	});

		listViewDailyDealCountry = (ListView) mainDailyDealCountryWindow.findViewById(R.id.listViewDailyDealCountry);

		// Get response when a particular item from the list view is selected
		listViewDailyDealCountry.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	  	    @SuppressWarnings("rawtypes")
			@Override
	  	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  	    	// parent node, view corresponds to selected list item, long id is the object short integer
	  	    	String country_name = (String)((JSONObject)gCountryList.get(position)).get("blp_main_deal_detail_country_location"); 		

	  			// Replace whitespace in the country name with underscores
	  			country_name = country_name.replaceAll("\\s", "_");

	  			((MainActivity)parentMainActivity).setCountry(country_name);
	  			
	  			// Remember the selected country in shared preferences
	  			SharedPreferences mySharedPreferences = parentMainActivity.getSharedPreferences("appMemory", Context.MODE_PRIVATE);
	  			
	  			SharedPreferences.Editor editor = mySharedPreferences.edit();
	  			editor.putString("currentCountry", country_name);
	  			editor.commit();

	  			// RemoteCall city selected
	  			((TabDailyDealScreenCity)((MainActivity)parentMainActivity).screenDailyDealCityObj).api_get_city(country_name);
	  			
	  			//Dialog Locator function
	  			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.setDisplayShow(true);
	  	    }
	    });

		return mainDailyDealCountryWindow;
	}

	@Override
	public void responseProcess(JSONObject response){
		String messageAction = (String)response.get("message_action");

		if (messageAction.equals("COUNTRY_RETRIEVE_SUCCESS")){
			((MainActivity)parentMainActivity).screenDailyDealWWDialogObj.onSuccessResult();
			populateCountryList(response);
		} else {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display Country Status", "There was an error retrieving your Country, please try again later...");
			// On failure the country screen stays shown, so the user can try again.
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealCountry);
		}
	}
	
	public void populateCountryList(JSONObject response){
		// Store the country list
		gCountryList = (JSONArray)response.get("country_list");

		// Assign country list to array adapter
		@SuppressWarnings("rawtypes")
		ArrayAdapter<JSONObject> dailyDealCountryArrayAdapter = new ArrayAdapterDailyDealCountry(parentMainActivity, gCountryList);

		// country display
		listViewDailyDealCountry = (ListView) mainDailyDealCountryWindow.findViewById(R.id.listViewDailyDealCountry);
		listViewDailyDealCountry.setAdapter(dailyDealCountryArrayAdapter);
	}
	
}
