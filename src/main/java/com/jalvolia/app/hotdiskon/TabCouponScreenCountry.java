/*
 * Lets the user fetch and pick a country for coupons. The button calls api_get_country, which
 * sends a worldwide country request, shows the wait page and records the country page as the wait
 * dialog's new page. responseProcess fills gCountryList and the list view. Picking a row saves the
 * country name, with spaces turned into underscores, on the activity and in the "appMemory"
 * preferences. It then hands the name to the city screen's api_get_city, which carries the flow
 * on.
 */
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

public class TabCouponScreenCountry extends TabCouponScreen{

	RemoteCallCoupon rCall;
	ListView listViewCouponCountry;
	boolean initialised = false;
	View mainCouponCountryWindow;
	Button buttonCouponCountry;
	JSONArray gCountryList; 
	ViewFlipper viewFlipperCoupon;
	
	public TabCouponScreenCountry(){
		rCall = new RemoteCallCoupon();
		rCall.setTabScreen(this);
	}
	
	/*
	 * 	api_get_country()
	 * 
	 * 	@function 	-- requests the country list on button click
	 * 	@param 		-- void
	 * 	@return		-- void
	 */
	
	public void api_get_country(){
		// The request, the wait page and the dialog targets are all skipped once initialised is
		// true.
		if(!initialised){
		String actionRequestInternal = "REQUEST_DISPLAY";
		RequestParams requestParams = new RequestParams();     
		requestParams.put("country", "worldwide");
		  
		rCall.makeRemoteCall("api_get_country", requestParams, actionRequestInternal) ;
		viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponWait );
		
		((MainActivity)parentMainActivity).screenCouponWWDialogObj.setPreviousPage( getPreviousPage() );
		((MainActivity)parentMainActivity).screenCouponWWDialogObj.setNewPage( ((MainActivity)parentMainActivity).idxScreenCouponCountry );	
		}
	}
	
	@Override
	public View getView(){
		
		// The coupon flipper is cached so that api_get_country and responseProcess can switch
		// pages; getView must run before them.
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperCoupon();
			
		
		mainCouponCountryWindow =  mainInflater.inflate(R.layout.coupon_country_layout, viewFlipper, false);
		buttonCouponCountry = (Button) mainCouponCountryWindow.findViewById(R.id.buttonCouponCountry);
		 
		buttonCouponCountry.setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v)
			   {
				  api_get_country();
			   }
			});  
		
		listViewCouponCountry = (ListView) mainCouponCountryWindow.findViewById(R.id.listViewCouponCountry);
		
		// add event listener for country select
		listViewCouponCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
			{	
				//get the country for listview item selected
				JSONObject JSONCountryObj = (JSONObject) gCountryList.get(position);
				String country_name = (String) JSONCountryObj.get("blp_main_deal_detail_country_location");
				// Whitespace becomes underscores, e.g. "South Africa" becomes "South_Africa",
				// before the name is stored or sent.
				country_name = country_name.replaceAll("\\s", "_");
				
				((MainActivity)parentMainActivity).setCountry(country_name);
				// The country is saved under "currentCountry" with a synchronous commit before the
				// city request starts.
				SharedPreferences appMemory = parentMainActivity.getSharedPreferences("appMemory", Context.MODE_PRIVATE);
	  			SharedPreferences.Editor edit = appMemory.edit();     				
				edit.putString("currentCountry",country_name);
				edit.commit();
				((TabCouponScreenCity)((MainActivity)parentMainActivity).screenCouponCityObj).api_get_city(country_name);
			}
		});
		
        return mainCouponCountryWindow;
	}
	
	
	
	@Override
	public void responseProcess(JSONObject serverResponse){
		
		String messageAction = (String) serverResponse.get("message_action");
		
		// On any other message_action an alert is shown and the flipper returns to the country
		// page.
		if( messageAction.equals("COUNTRY_RETRIEVE_SUCCESS") ){
			
			((MainActivity)parentMainActivity).screenCouponWWDialogObj.onSuccessResult();	
			 
			populateCountryList(serverResponse);
		}
		
		else{
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display Country Status", "There was an error retrieving your Country, please try again later...");
			viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponCountry );
		}
	}
	
	public void populateCountryList(JSONObject serverResponse){
		// The list is replaced on each successful reply, so row clicks index the array currently
		// shown.
		gCountryList = (JSONArray) serverResponse.get("country_list");
		ArrayAdapter<JSONObject> CouponCountryArrayAdapter;
		CouponCountryArrayAdapter = new ArrayAdapterCouponCountry(parentMainActivity, gCountryList);
		listViewCouponCountry = (ListView) mainCouponCountryWindow.findViewById(R.id.listViewCouponCountry);
		listViewCouponCountry.setAdapter(CouponCountryArrayAdapter);	
	}
	
	
}
