/*
 * Shows the cities of the chosen country and starts a coupon search when one is picked.
 * api_get_city sends the country to the "api_get_location" call. It shows the wait page and
 * records the city page as the wait dialog's new page. responseProcess then fills gCityList and
 * the list view. Picking a row turns spaces in the names into underscores and sets the main coupon
 * screen's location mode. It then requests coupons by country and city text and stores both names
 * on the activity.
 */
package com.jalvolia.app.hotdiskon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabCouponScreenCity extends TabCouponScreen{

	RemoteCallCoupon rCall;
	ListView listViewCouponCity;
	View mainCouponCityWindow;
	Button buttonCouponCity;
	JSONArray gCityList; 
	
	public TabCouponScreenCity(){
		rCall = new RemoteCallCoupon();
		rCall.setTabScreen(this);
	}
	
	/**
	 * Returns the stored list itself, which is null until a successful reply has been processed.
	 */
	public JSONArray isCityLoaded(){
		return gCityList;
	}
	
	/*
	 * 	api_get_city()
	 * 
	 * 	@function 	-- requests the city list for a country
	 * 	@param 		-- country_name
	 * 	@return		-- void
	 */
	public void api_get_city(String country_name){
		
		String actionRequestInternal = "REQUEST_DISPLAY";
		RequestParams requestParams = new RequestParams(); 
		
		requestParams.put("selected_country", country_name);
		requestParams.put("coupon_type", "coupon");
		  
		rCall.makeRemoteCall("api_get_location", requestParams, actionRequestInternal) ;
		
		viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponWait );
		((MainActivity)parentMainActivity).screenCouponWWDialogObj.setPreviousPage( getPreviousPage() );
		((MainActivity)parentMainActivity).screenCouponWWDialogObj.setNewPage( ((MainActivity)parentMainActivity).idxScreenCouponCity );	
	
		
	}
	

	@Override
	public View getView(){
		
		// The coupon flipper is cached so that api_get_city and responseProcess can switch pages;
		// getView must therefore run first.
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperCoupon();
				
		mainCouponCityWindow =  mainInflater.inflate(R.layout.coupon_city_layout, viewFlipper, false);     
		buttonCouponCity = (Button) mainCouponCityWindow.findViewById(R.id.buttonCouponCity);
		 
		buttonCouponCity.setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v)
			   {
				  // The button reloads cities for the country name held on the activity.
				  api_get_city( ((MainActivity)parentMainActivity).getCountryName());
			   }
			}); 
		
		listViewCouponCity = (ListView) mainCouponCityWindow.findViewById(R.id.listViewCouponCity);
		
		// add event listener for city select
		listViewCouponCity.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
			{	
				//get the city for listview item selected
				JSONObject JSONCityObj = (JSONObject) gCityList.get(position);


				//get country name from parent activity 
				String country_name = ((MainActivity)parentMainActivity).getCountry();
				
				//get city name from the selected item
				String city_name = (String) JSONCityObj.get("deal_location");
				// Whitespace becomes underscores, e.g. "New York" becomes "New_York", and these
				// forms are both sent and saved.
				country_name = country_name.replaceAll("\\s", "_");
				city_name = city_name.replaceAll("\\s", "_");
				
				
				// The location flag only switches the main screen's mode; the request below always
				// uses country and city text.
				boolean locationSet = ((MainActivity) parentMainActivity).getLocationSet();
				
				if( locationSet ){
					((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).setCouponPageLocationAvailable();
				}
				else{
					((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).setCouponPageLocationNotAvailable();
				}
				
				((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).api_get_coupon_text(country_name, city_name);
				
				
				//save city and country for later use
				((MainActivity)parentMainActivity).setCityName(city_name);
				((MainActivity)parentMainActivity).setCountryName(country_name);  				
				
			}
		});
		
        return mainCouponCityWindow;
	}
	
	@Override
	public void responseProcess(JSONObject serverResponse){
		
		String messageAction = (String) serverResponse.get("message_action");
		
		// Any other message_action shows an error and returns to the country page, so the user can
		// choose again.
		if( messageAction.equals("DEAL_LOCATION_RETRIEVE_SUCCESSFUL") ){
			
			((MainActivity)parentMainActivity).screenCouponWWDialogObj.onSuccessResult();
	
			populateCityList(serverResponse);
		}
		
		else{
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display City Status", "There was an error retrieving your Cities, please try again later...");
			viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponCountry );
		}
	
	}
	
	
	public void populateCityList(JSONObject serverResponse){
		
		// gCityList is replaced on each successful reply, keeping the click handler and the
		// adapter on the same array.
		gCityList = (JSONArray) serverResponse.get("location_list");
		ArrayAdapter<JSONObject> couponCityArrayAdapter;
		couponCityArrayAdapter = new ArrayAdapterCouponCity(parentMainActivity, gCityList);
		
		listViewCouponCity = (ListView) mainCouponCityWindow.findViewById(R.id.listViewCouponCity);
		listViewCouponCity.setAdapter(couponCityArrayAdapter);	
		
	}
	
}
