/*
 * Asks the server for the closest location around the user's current latitude and longitude within
 * radiusDistance, using the "REQUEST_DISPLAY" action. Any reply given to responseProcess is passed
 * on to populateCountryList. getView inflates the country list layout into the coupon flipper.
 */
package com.jalvolia.app.hotdiskon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabCouponScreenNearestOffer extends TabCouponScreen {

	boolean initialised = false;
  
	ListView listViewCouponCountry;
	View mainCouponCountryWindow;
	RemoteCallCoupon rCall;
	/**
	 * Sent as the "distance" parameter, as a decimal string such as "500".
	 */
	int radiusDistance  = 500;
    
	JSONArray gClosestOffers; 
    
	public TabCouponScreenNearestOffer()
	{
		rCall = new RemoteCallCoupon();
		rCall.setTabScreen(this);
	}
  
	public void api_get_closest_location( )
	{   
		String actionRequestInternal = "REQUEST_DISPLAY";
		// Both coordinates are read fresh from MainActivity on every call, so the request uses the
		// latest known position.
		String lng = ((MainActivity) parentMainActivity).getLng();
		String lat = ((MainActivity) parentMainActivity).getLat();
  
		RequestParams requestParam = new RequestParams();
		requestParam.put("lng", "" + lng);
		requestParam.put("lat", "" + lat);
		requestParam.put("distance", "" + radiusDistance);

		rCall.makeRemoteCall("api_get_closest_location", requestParam, actionRequestInternal);  
	}
    
   	public View getView()
   	{   
   		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperCoupon();
   		// Inflated without attaching, with viewFlipper as the parent for layout parameters.
   		mainCouponCountryWindow = mainInflater.inflate(R.layout.coupon_country_layout, viewFlipper, false);
   		
   		listViewCouponCountry = (ListView) mainCouponCountryWindow.findViewById(R.id.listViewCouponCountry);
   		listViewCouponCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() 
   		{          
   			@Override
   			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
   			{
   			}
   		});
   		return mainCouponCountryWindow;
   	}
   
   	public void responseProcess(JSONObject serverResponse)
   	{ 
   		populateCountryList(serverResponse);
   	}
   	
   	
   	
   	
    public void populateCountryList(JSONObject serverResponse)
    {
    }
}
