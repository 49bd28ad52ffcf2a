/*
 * Sends an account request through CommsConnectServer, parses the JSON reply and hands it to the
 * linked TabAccountScreen. Any network or parse failure shows an error alert and sets the account
 * view flipper back to that screen's previous page. setTabScreen must be called first, because
 * every callback uses that screen.
 */
package com.jalvolia.app.hotdiskon;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RemoteCallAccount extends RemoteCall{
	TabAccountScreen gTabAccountScreen;
	
	public void makeRemoteCall(String function_call,RequestParams params, String actionRequestInternal){
		
		try{
			CommsConnectServer.get(function_call, params, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					// Initiated the request
	            }		
							   
				@Override
				public void onFinish() {
					// Completed the request (either success or failure)
	            }
							 
				@Override
				public void onSuccess(String jsonResponse) {
					try {
						
						// The reply must be a JSON object at the top level; malformed text goes to
						// onFailure, so it gets the same alert and page rollback.
						JSONObject objJSONResponse = (JSONObject) new JSONParser().parse(jsonResponse);
						
							gTabAccountScreen.responseProcess(objJSONResponse);
					} catch (ParseException e) {
						e.printStackTrace();
						onFailure(e);
					}
				}
			   
					@Override
					public void onFailure(Throwable error){
						
						MainActivity parentMainActivity = (MainActivity) gTabAccountScreen.parentMainActivity;
						
						UtilityFunction.alertDisplayShow(parentMainActivity, "Network Status", "Network connection error has occured, please try again...");

						parentMainActivity.getViewFlipperAccount().setDisplayedChild(gTabAccountScreen.getPreviousPage());
		         }
		      });
		}catch(Exception e1){
			
			// Handles exceptions thrown while starting the request, before any callback runs, with
			// the same alert and rollback as onFailure.
			MainActivity parentMainActivity = (MainActivity) gTabAccountScreen.parentMainActivity;
			
			UtilityFunction.alertDisplayShow(parentMainActivity, "Network Status", "Network connection error has occured, please try again...");

			parentMainActivity.getViewFlipperAccount().setDisplayedChild(gTabAccountScreen.getPreviousPage());
		}
	}
	
	public void setTabScreen(TabAccountScreen lTabAccountScreen){
		gTabAccountScreen = lTabAccountScreen;
	}

}
