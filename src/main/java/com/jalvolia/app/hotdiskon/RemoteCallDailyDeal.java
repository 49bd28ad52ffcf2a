/*
 * Sends a GET request through CommsConnectServer and routes the outcome to the daily-deal tab
 * screen. A reply that parses as a JSON object goes to that screen's responseProcess. A parse
 * error or a network failure shows an alert and flips the daily-deal ViewFlipper back to the
 * screen's previous page. setTabScreen must be called before makeRemoteCall, because both
 * callbacks dereference gTabDailyDealScreen.
 */
package com.jalvolia.app.hotdiskon;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RemoteCallDailyDeal extends RemoteCall {
	TabDailyDealScreen gTabDailyDealScreen;
	
	@Override
	public void makeRemoteCall(String function_call,	
			RequestParams params, final String actionRequestInternal) {
		
		CommsConnectServer.get( function_call, params, new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
		        // called before request is started
		    }

		    @Override
		    public void onSuccess(String jsonResponse) {
		        try {
					// Only ParseException is caught here; it is passed to onFailure so that a
					// malformed reply takes the same alert-and-go-back path as a network error.
					JSONObject objJSONResponse= (JSONObject) new JSONParser().parse(jsonResponse);
					gTabDailyDealScreen.responseProcess(objJSONResponse);	
				} catch (ParseException e) {
					e.printStackTrace();
					onFailure(e);
				}			
		    }

		    @Override
		    public void onFailure(Throwable error) {
		   	     MainActivity parentMainActivity = (MainActivity) gTabDailyDealScreen.parentMainActivity;
		    	
		    	 UtilityFunction.alertDisplayShow(parentMainActivity, "Network Status", 
		    			 "Network connection error has occured, please try again...");
		         parentMainActivity.getViewFlipperDailyDeal().setDisplayedChild(gTabDailyDealScreen.getPreviousPage());
		    }

		    @Override
		    public void onFinish() {
		        // completed the request (either success or failure)
		    }
		});    	
		
	}
	
	public void setTabScreen( TabDailyDealScreen lTabDailyDealScreen) {	
		this.gTabDailyDealScreen = lTabDailyDealScreen;
	}

	
}
