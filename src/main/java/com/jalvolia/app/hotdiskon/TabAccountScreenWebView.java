/*
 * Inflates a deal-purchase web page into the account view flipper and loads deal URLs into its
 * WebView. getView must run first, because it fetches the flipper and creates the WebView that
 * both loadUrl and loadWebpage use. loadWebpage builds the purchase URL from the deal id, adds
 * affiliate values read from the "tabpageMemory" preferences when both are stored, then shows the
 * account web-view page.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.simple.JSONObject;

public class TabAccountScreenWebView extends TabAccountScreen {
	WebView webViewDailyDealBuy;
	View mainDailyDealWebViewWindow;
	public WebView getWebView(){
		return webViewDailyDealBuy;
	}
		
	@Override
	public View getView(){
		// The account flipper is cached in the inherited field so that later loadUrl and
		// loadWebpage calls can switch pages with it.
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperAccount();
		mainDailyDealWebViewWindow =  mainInflater.inflate(R.layout.dailydeal_detail_webview_layout, viewFlipper, false);
		webViewDailyDealBuy = (WebView) mainDailyDealWebViewWindow.findViewById(R.id.webViewDailyDealBuy);
            
		webViewDailyDealBuy.getSettings().setJavaScriptEnabled(true);
		webViewDailyDealBuy.setWebViewClient(new WebViewClient(){
			// returning false keeps links loading within this webview instead of another window
			@Override
			public boolean shouldOverrideUrlLoading(WebView viewActivity, String url)    {
				return false;
			}
		});
		
		return mainDailyDealWebViewWindow;
	}
	
	
	public void loadUrl(String url, int switchPage){
		
		webViewDailyDealBuy.loadUrl(url);
		// The page switch follows the load call, so the flipper shows the WebView while the page
		// fetches; switchPage must be a valid child index of the account flipper.
		viewFlipper.setDisplayedChild(switchPage);
	}
	
	
	public void loadWebpage(JSONObject globalDealObject){

		String blp_main_deal_id = (String) globalDealObject.get("blp_main_deal_id");
		
		String affiliate_append = "";
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);

        String ssid = tabpageMemory.getString("ssid", null);
        String affid = tabpageMemory.getString("affid", null);
                
        // Both values must be stored; if only one exists, neither is appended. Example: affid "a1"
        // and ssid "s9" add "&affid=a1&ssid=s9" after "&s=3".
        if( ssid != null && affid != null ){
        	affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
        }
        
		String urlBuy = "https://www.dealshop.example/site.php?link=" + blp_main_deal_id  +"&s=3";
				
		urlBuy += affiliate_append ;
		
		 
		webViewDailyDealBuy.loadUrl(urlBuy);
		   
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenAccountWebView);
	}
	
}
