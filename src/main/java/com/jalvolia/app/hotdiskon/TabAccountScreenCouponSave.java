/*
 * Shows the user's saved coupons in a list on the account tab. getView inflates the layout, wires
 * the refresh button to api_be_get_coupon and sends row taps to the detail screen. A fetch sends
 * the stored user id to the server and shows the wait screen. responseProcess then either fills
 * the list through populateCouponWallet or shows an error and returns to the main menu. getView
 * must run before a fetch or a reply, because both use viewFlipper and the list view that it sets.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabAccountScreenCouponSave extends TabAccountScreen {

	ArrayList   gSavedCoupons;
	ListView 	listViewAccountWalletList;
	View	    mainAccountWalletWindow;
	Button 	buttonWalletRefresh;
	RemoteCallAccount rCall = new RemoteCallAccount();	
	
	public TabAccountScreenCouponSave() {
		rCall.setTabScreen(this);
	}
	
	public void api_be_get_coupon() {

        final String actionRequestInternal = "REQUEST_DISPLAY";
		final RequestParams requestParams = new RequestParams();	       
	    JSONObject jsonRequestObj = new JSONObject(); 
        jsonRequestObj.put("order_method", "rec_timestamp");
          	        
		// user_id comes from the private "tabpageMemory" preferences; getString returns its null
		// default when no user id was saved.
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences(
				"tabpageMemory", Context.MODE_PRIVATE);			
		tabpageMemory.getString("username", null);
        String blp_user_id =  tabpageMemory.getString("user_id", null);
				
		String jsonRequestStr = jsonRequestObj.toJSONString(); 
		requestParams.put("request", jsonRequestStr );
		requestParams.put("blp_user_id", blp_user_id );
		rCall.makeRemoteCall( "api_be_get_coupon", 
				      requestParams, actionRequestInternal);
		// The wait screen is shown right after sending. The wait dialog object is then told which
		// page to return to (this screen's previous page) and which page to open on success (the
		// coupon list).
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenAccountWait);  
            
		
		((MainActivity)parentMainActivity).screenAccountWWDialogObj.
		setPreviousPage( this.getPreviousPage());
		((MainActivity)parentMainActivity).screenAccountWWDialogObj.
		setNewPage(((MainActivity)parentMainActivity).idxScreenAccountCouponSave);  
		}
	

	
	@Override
	public View getView()
	{
        viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperAccount();		
        
        mainAccountWalletWindow = 
		mainInflater.inflate(R.layout.account_wallet_layout, viewFlipper, false);
        
        // add refresh function
		buttonWalletRefresh = (Button)
				  mainAccountWalletWindow.findViewById(R.id.buttonWalletRefresh);
		buttonWalletRefresh.setOnClickListener( new View.OnClickListener() {  
										@Override
										public void onClick(View v) {
											api_be_get_coupon() ;							
										}				
									});	
		
		listViewAccountWalletList = (ListView)
				mainAccountWalletWindow.findViewById(R.id.listViewDisplayWalletList);    
		
        listViewAccountWalletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		          	 // Positions map one-to-one onto gSavedCoupons, because populateCouponWallet
		          	 // gives the adapter that same array; for example, tapping the third row
		          	 // passes element 2 to the detail screen.
		          	 JSONObject walletObj = (JSONObject) gSavedCoupons.get( position );
		       		 ((TabAccountScreenCouponSaveDetail) ((MainActivity)
		       			parentMainActivity).screenAccountCouponSaveDetailObj)
		       				.populateWalletDetail( walletObj);
		      }
		}); 	     
        
		return mainAccountWalletWindow;
	}

	
	@Override
	public void responseProcess(JSONObject serverResponse) {

		// A reply without message_action throws NullPointerException here. Any action other than
		// the success code shows the alert and goes back to the main menu.
		if( ((String)serverResponse.get("message_action")).equals(
					"GETTING_COUPON_LIST_SUCCESS"))
		{
		     ((MainActivity)parentMainActivity).screenAccountWWDialogObj.onSuccessResult();	
			 populateCouponWallet( serverResponse);

		} else
		{

			UtilityFunction.alertDisplayShow(parentMainActivity, "Saved Coupons Status", 
					"There was an error retrieving your saved coupons, please try again later...");
			viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenAccountMainMenu);			
		}
	}
	
	
	public void populateCouponWallet( JSONObject serverResponse)
	{
		
	 	JSONArray walletList = (JSONArray) serverResponse.get("coupon_list");
        
	 	// Kept so the item-click listener can look up the tapped row's coupon object by position.
	 	gSavedCoupons = walletList;
	  	
		ArrayAdapter<JSONObject> accountArrayAdapter =
				new ArrayAdapterAccountCouponSave( parentMainActivity, 
								walletList );
	    listViewAccountWalletList.setAdapter(accountArrayAdapter);		
	}
	
	

}
