/*
 * Shows coupon purchase pages in an embedded WebView with JavaScript on, and switches the coupon
 * flipper to that page. getView must run before loadUrl or loadWebpage, since it creates the
 * WebView and assigns viewFlipper. loadWebpage chooses between two URLs stored in a coupon's
 * blp_coupon_data.
 */
package com.jalvolia.app.hotdiskon;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.simple.JSONObject;

public class TabCouponScreenWebView extends TabCouponScreen {

    WebView webViewCouponBuy;
    View mainCouponWebViewWindow;
 
    public WebView getWebView()
    {
    	return webViewCouponBuy;
    }
    
    public void loadUrl(String url)
    {
    	webViewCouponBuy.loadUrl(url);
    	viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponWebView);
    }
	
	public View getView()
	{    
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperCoupon();
		mainCouponWebViewWindow = mainInflater.inflate(R.layout.coupon_detail_webview_layout, viewFlipper, false);
		
        webViewCouponBuy	= (WebView) mainCouponWebViewWindow.findViewById(R.id.webViewCouponBuy);
        
        webViewCouponBuy.getSettings().setJavaScriptEnabled(true);
        
        webViewCouponBuy.setWebViewClient(new WebViewClient() {   
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
              //Don't open webpages in external browser.
              return false;
            }
        });           

		return mainCouponWebViewWindow;
	}
	
	

	/**
	 * Prefers vendor_website_url and falls back to coupon_url_ref when the vendor value is empty,
	 * shorter than 8 characters, or exactly "na". Example: a 5-character vendor value is replaced
	 * by the backup.
	 */
	public void loadWebpage(JSONObject globalCouponObject){
		String coupon_url_ref_backup = (String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_url_ref"); 
		String coupon_url_ref = (String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("vendor_website_url"); 

		if (coupon_url_ref.equals("")){
			coupon_url_ref = coupon_url_ref_backup;
		}
		
		Log.d("coupon_url_ref length: ", "  "+coupon_url_ref.length());
		if (coupon_url_ref.length() < 8 || coupon_url_ref.equals("na")){
			coupon_url_ref = coupon_url_ref_backup;
		} 		 

		if (coupon_url_ref.indexOf("http://") == -1 && coupon_url_ref.indexOf("https://") == -1){
			coupon_url_ref = "http://"+coupon_url_ref;
		}
		
		webViewCouponBuy.loadUrl(coupon_url_ref);
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenCouponWebView);
	}
}
