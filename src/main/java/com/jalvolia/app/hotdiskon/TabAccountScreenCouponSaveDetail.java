/*
 * Shows one saved coupon inside a WebView. populateWalletDetail stores the coupon object, loads
 * its email view and flips the account ViewFlipper to this screen. The two buttons then switch the
 * same WebView between the email view and the PDF view. Both loaders read the coupon's unique_id
 * from globalWalletObject and the user id from the "tabpageMemory" preferences, so
 * populateWalletDetail must run first. getView must run before it, because getView creates the
 * WebView and sets viewFlipper.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.net.URLEncoder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabAccountScreenCouponSaveDetail extends TabAccountScreen {

	WebView webViewWalletPDFDisplay;
	View mainWalletDetailWindow;
	JSONObject globalWalletObject;
	Button    buttonWalletViewEmail;
	Button    buttonWalletViewCoupon;

	@Override
	public View getView()
	{
	   	viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperAccount();		
		
    
    	mainWalletDetailWindow = 
    			mainInflater.inflate(R.layout.account_wallet_detail_layout, viewFlipper, false);
      
   	    webViewWalletPDFDisplay = (WebView) mainWalletDetailWindow.
    		  		findViewById(R.id.webViewWalletPDFDisplay);
    	webViewWalletPDFDisplay.getSettings().setJavaScriptEnabled(true); 
    	// Returning false lets the WebView itself load any link the page follows, instead of
    	// handing the link to another app.
    	webViewWalletPDFDisplay.setWebViewClient(new WebViewClient() {
    	    @Override
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	        return false;
    	    }
    	});
    	
 
		buttonWalletViewEmail = (Button)
				mainWalletDetailWindow.findViewById(R.id.buttonWalletViewEmail);
		buttonWalletViewEmail.setOnClickListener( new View.OnClickListener() {  

									@Override
									public void onClick(View v) {
										showCouponEmail();							
									}				
								});	    	

		buttonWalletViewCoupon  = (Button)
				mainWalletDetailWindow.findViewById(R.id.buttonWalletViewCoupon);
		buttonWalletViewCoupon.setOnClickListener( new View.OnClickListener() {  

										@Override
										public void onClick(View v) {
											showCouponPDF();							
										}				
									});			
		
		
		return mainWalletDetailWindow;
	}

	public void showCouponEmail() {

		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences(
				"tabpageMemory", Context.MODE_PRIVATE);			
		
	    String blp_user_id =  tabpageMemory.getString("user_id", null);
        String unique_id = (String) globalWalletObject.get("unique_id");    	        
        // The whole inner address, query included, is URL-encoded so its ? and & stay inside the
        // url parameter of the viewer address rather than being read as that address's own
        // parameters.
        String urlencoded = 
        		URLEncoder.encode("http://mobile.coupon-host.example:80/blip_coupon_email_viewer"
        				+ "?coupon=" + unique_id 
        				+ "&user_id=" + blp_user_id);    	        
        String url_call = "https://docs.google.com/viewer?url=" + urlencoded;
    	webViewWalletPDFDisplay.loadUrl(url_call); 
	}
	
	public void showCouponPDF() {

		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences(
				"tabpageMemory", Context.MODE_PRIVATE);			
		
	    String blp_user_id =  tabpageMemory.getString("user_id", null);
        String unique_id = (String) globalWalletObject.get("unique_id");           	
	    Object attachments = globalWalletObject.get("attachments");
	    
        // A String attachments value means there is nothing to show, so the method returns without
        // touching the WebView. An empty array likewise loads nothing; only a non-empty array
        // loads the viewer address with required_attachment=0.
        if( attachments instanceof java.lang.String) {
        	return;
        }
    
		JSONArray attachmentsArray = (JSONArray) attachments;
		int size_array = attachmentsArray.size();
		if( size_array > 0) {
	        String urlencoded = 
	        		URLEncoder.encode("http://mobile.coupon-host.example:80/blip_coupon_viewer"
	        				+ "?coupon=" + unique_id 
	        				+ "&user_id=" + blp_user_id
	        				+ "&required_attachment=0");
	        String url_call = "https://docs.google.com/viewer?url=" + urlencoded;
        	webViewWalletPDFDisplay.loadUrl(url_call); 
		}
	}	
	
	public void populateWalletDetail( JSONObject walletObject) {
		
		globalWalletObject = walletObject;
		// The email view is loaded first, so the screen opens showing it before the coupon button
		// is pressed.
		showCouponEmail();
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenAccountCouponSaveDetail);  

	}
}
