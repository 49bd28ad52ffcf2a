/*
 * Hosts the WebView page of the daily-deal flipper, which the detail screen uses to open purchase
 * and share links. getView must run first to inflate the page and configure the WebView. loadUrl
 * and loadWebpage each start loading and then flip to this page. JavaScript is on, and links load
 * inside the view.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.simple.JSONObject;

public class TabDailyDealScreenWebView extends TabDailyDealScreen {
	WebView webViewDailyDealBuy;
	View    mainDailyDealWebViewWindow;
	/* ============================================================ */
	public TabDailyDealScreenWebView() {
		super();
	}
	
	public WebView getWebView() {
		return webViewDailyDealBuy;
	}
	
	/* ============================================================ */
	@Override
	public View getView() {
		
		viewFlipper            = ((MainActivity)parentMainActivity).getViewFlipperDailyDeal();
		mainDailyDealWebViewWindow  = mainInflater.inflate(R.layout.dailydeal_detail_webview_layout, viewFlipper, false);
		
		webViewDailyDealBuy              = (WebView) mainDailyDealWebViewWindow.findViewById(R.id.webViewDailyDealBuy);
		webViewDailyDealBuy.getSettings().setJavaScriptEnabled(true);
		
		webViewDailyDealBuy.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url){
	            // Returning false keeps every navigation inside this WebView.
	            return false; // let the WebView load the url itself
	    }
		});
		
		return(mainDailyDealWebViewWindow);
	}
	
	/* ============================================================ */
	public void loadUrl(String url) {
		
		// The load starts before the flip, so the page appears while content is still arriving.
		webViewDailyDealBuy.loadUrl(url);
		
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWebView);
	}
	
	/* ============================================================ */
	public void loadWebpage(JSONObject globalDealObject) {
		// Builds the purchase link from the deal id. It uses s=3 where the share links use s=5.
		String blp_main_deal_id = (String)globalDealObject.get("blp_main_deal_id");
		
		String affiliate_append = "";
    	
        SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE); 
        String ssid =  tabpageMemory.getString("ssid", null);
        String affid =  tabpageMemory.getString("affid", null);
        // The affiliate suffix is added only when both ids are stored, the same way as in the
        // share links.
        if ((ssid != null) && (affid != null )) {
        	affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
        }
    	 
        
        
		String urlBuy      = "http://www.offerstore.example/site.php?link=" + blp_main_deal_id + "&s=3" + affiliate_append;
		
		webViewDailyDealBuy.loadUrl(urlBuy);
		
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealWebView);
	}
	
}
