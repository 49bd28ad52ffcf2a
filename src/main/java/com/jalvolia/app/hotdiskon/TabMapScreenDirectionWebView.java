/*
 * Holds one JavaScript-enabled WebView in the map tab's flipper. loadUrl loads a page into it and
 * then flips to the directions card, so callers such as the main map only pass a URL.
 */
package com.jalvolia.app.hotdiskon;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Map-tab screen showing the directions page. getView must run before loadUrl.
 */
public class TabMapScreenDirectionWebView extends TabMapScreen {

	WebView webViewDailyDealBuy;
	View mainMapDirectionWindow;

	public WebView getWebView(){
		return webViewDailyDealBuy;
	}

	public void loadUrl(String url){
		webViewDailyDealBuy.loadUrl(url);
		// Flips after starting the load, so the card appears while the page is still loading.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenMapDirection);
	}

	@Override
	public View getView(){
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperMap();
		mainMapDirectionWindow = mainInflater.inflate(R.layout.dailydeal_detail_webview_layout, viewFlipper, false);
		webViewDailyDealBuy = (WebView) mainMapDirectionWindow.findViewById(R.id.webViewDailyDealBuy);

		webViewDailyDealBuy.getSettings().setJavaScriptEnabled(true);
		webViewDailyDealBuy.setWebViewClient(new WebViewClient(){
			// returning false keeps links loading within this webview
			@Override
			public boolean shouldOverrideUrlLoading(WebView viewActivity, String url) {
				return false;
			}
		});

		return mainMapDirectionWindow;
	}
}
