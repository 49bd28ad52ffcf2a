/*
 * Shows one deal's details inside the daily-deal view flipper and lets the user buy it, save it to
 * a watchlist or share it. getView must run first, because it inflates the layout, keeps the root
 * view and wires the four click handlers. populateDetailData then stores the deal JSON in
 * globalDealObject, fills the labels, starts the image download and flips to this page. Every
 * handler reads globalDealObject. Buying and sharing hand a URL or the deal to the web-view screen
 * held by MainActivity. Saving to the watchlist posts a request through this screen's own
 * RemoteCallDailyDeal. Share links carry an affiliate suffix built from the "tabpageMemory"
 * preferences.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.json.simple.JSONObject;

public class TabDailyDealScreenDetail extends TabDailyDealScreen {
	/**
	 * The deal currently on display. It is assigned only in populateDetailData and is null until
	 * then, so the buy, share and watchlist handlers depend on a deal having been shown first.
	 */
	JSONObject		globalDealObject;
	/**
	 * Each screen owns its own remote-call helper, and the constructor registers this screen with
	 * it.
	 */
	RemoteCallDailyDeal rCall = new RemoteCallDailyDeal();
	
	Button 	buttonBuyThisDeal;
	ImageView imageViewTwitterShare;
	ImageView imageViewFacebookShare;
	Button	buttonAddToWatchlist;
	
	View    mainDailyDealDetailWindow;
	
	/* ============================================================ */
	public TabDailyDealScreenDetail() {
		super();
		
		// set remote call parent
		rCall.setTabScreen(this);
	}
	
	/* ============================================================ */
	@Override
	public View getView() {
	

		// Stored in the inherited viewFlipper field, which populateDetailData later uses to switch
		// to this page.
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperDailyDeal();
		
		// Inflated with attachToRoot false: the flipper only supplies layout parameters, and the
		// returned view is not added to it here.
		mainDailyDealDetailWindow = mainInflater.inflate(R.layout.dailydeal_detail_v2_layout, viewFlipper, false);
		 
		// attach handlers
		
		buttonBuyThisDeal  = (Button) mainDailyDealDetailWindow.findViewById(R.id.buttonBuyThisDeal);
        buttonBuyThisDeal.setOnClickListener(new View.OnClickListener() {     	
            public void onClick(View view) {            	 
            	
    
            	((TabDailyDealScreenWebView)((MainActivity)parentMainActivity).screenDailyDealWebViewObj).loadWebpage(globalDealObject);
           	                
            }
        });
		
        buttonAddToWatchlist = (Button) mainDailyDealDetailWindow.findViewById(R.id.buttonAddToWatchlist);  
        buttonAddToWatchlist.setOnClickListener(new View.OnClickListener() {     	
            public void onClick(View view) {
            	save_watchlist_deal();
            }
        });
            
		

		imageViewTwitterShare  = (ImageView) mainDailyDealDetailWindow.findViewById(R.id.imageViewDealDetailTwitterShare);
	    imageViewTwitterShare.setOnClickListener(new View.OnClickListener() {     	
	        public void onClick(View view) {
	        	handleTwitterShare();
	        }
	    });
       
	    
		
		imageViewFacebookShare  = (ImageView) mainDailyDealDetailWindow.findViewById(R.id.imageViewDealDetailFacebookShare);
	    imageViewFacebookShare.setOnClickListener(new View.OnClickListener() {     	
	        public void onClick(View view) {
	        	handleFacebookShare();
	        }
	    });
			    
		
		return(mainDailyDealDetailWindow);
	}
	

	public void handleFacebookShare() {
		
		// handle affiliate id 
    	String affiliate_append = "";
    	
        // The affiliate suffix is added only when both ssid and affid are stored. For example,
        // affid "a1" and ssid "s9" give "&affid=a1&ssid=s9". If either is missing, the suffix
        // stays empty.
        SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE); 
        String ssid =  tabpageMemory.getString("ssid", null);
        String affid =  tabpageMemory.getString("affid", null);
        if ((ssid != null) && (affid != null )) {
        	affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
        }
    	
		String deal_value_id           = (String) globalDealObject.get("blp_main_deal_id");
		
		// The deal link and its suffix are encoded as one value, so their own & and = characters
		// stay inside the sharer's u parameter instead of splitting its query.
		String urlShareFacebook = "http://www.facebook.com/sharer.php?u=" + Uri.encode("http://www.bargainhub.example/site.php?link="+ deal_value_id + "&s=5" + affiliate_append);
        
        ((TabDailyDealScreenWebView)((MainActivity)parentMainActivity).screenDailyDealWebViewObj).loadUrl(urlShareFacebook);
	}
	
	public void handleTwitterShare() {
		// handle affiliate id 
    	String affiliate_append = "";
    	
        SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE); 
        String ssid =  tabpageMemory.getString("ssid", null);
        String affid =  tabpageMemory.getString("affid", null);
        if ((ssid != null) && (affid != null )) {
        	affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
        }
    	
		// The same id as the Facebook link, plus the summary used as the tweet text.
		String deal_value_id           = (String) globalDealObject.get("blp_main_deal_id");
		String deal_value_summary           = (String) globalDealObject.get("blp_main_deal_summary");
		
		// truncate the text
		if (deal_value_summary.length() > 90) {
			deal_value_summary = deal_value_summary.substring(0, 90) + "...";
		}
		
		// Summary and deal link are encoded separately, so each stays within its own text or url
		// parameter.
		String urlShareTwitter_full = "https://twitter.com/share?_=1303343006919&count=none&original_referer=http://www.bargainhub.example&text=" + Uri.encode(deal_value_summary) + "...&url=" + Uri.encode("http://www.bargainhub.example/site.php?link="+ deal_value_id + "&s=5" + affiliate_append);
	 
		
		((TabDailyDealScreenWebView)((MainActivity)parentMainActivity).screenDailyDealWebViewObj).loadUrl(urlShareTwitter_full);
		
	}
	
	private void save_watchlist_deal() {
	
		// retrieve the user id
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE); 
        String country_detected =  tabpageMemory.getString("country_select", null);
        // A stored user id is the only condition for saving. When it is absent, the user is told
        // to log in and no request is sent.
        String fk_user_id =  tabpageMemory.getString("user_id", null);
        String actionRequest = "REQUEST_DISPLAY";
        
        if (fk_user_id != null) {
            // retrieve the blp_deal_single_id
            Date dateObject      = new Date();
            // Integer division gives whole seconds, so 5,999 ms becomes 5.
            long time_saved = dateObject.getTime() / 1000;	        
	        // Uses the record's single id, not blp_main_deal_id, which the share and buy links
	        // use.
	        String blp_deal_single_id = (String)globalDealObject.get("blp_main_deal_record_single_id");
	        // Spaces become underscores, so "New Zealand" is sent as "New_Zealand".
	        String country_info = ((MainActivity)parentMainActivity).getCountryName().replaceAll(" ", "_");
	        
	        
            // create the json request in string form
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("blp_deal_single_id", blp_deal_single_id);
            jsonRequest.put("blp_time_saved"	, time_saved);
            jsonRequest.put("country_info", country_info);
	  		
	  		// make the api call
            RequestParams favRequestJSON = new RequestParams();
            favRequestJSON.put("request", jsonRequest.toJSONString() );
            favRequestJSON.put("blp_user_id", fk_user_id);
            // Issued as "REQUEST_DISPLAY". This class's responseProcess does nothing with the
            // reply.
            rCall.makeRemoteCall("api_be_favourite_add", favRequestJSON, actionRequest);
            
            // let the user know about the action
            
            
            Context context = parentMainActivity.getApplicationContext();
			// The toast appears as soon as the call is issued, without waiting for the server's
			// answer.
			CharSequence text = "Deal has been saved to watchlist";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
	        
        } else {
        	Context context = parentMainActivity.getApplicationContext();
			CharSequence text = "You must first login from the accounts tab or create an account before you can save your favourites";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
        }
	}
	
	
	@Override
	public void responseProcess(JSONObject serverResponse) {
			
	}
	
	/* ============================================================ */
	public void populateDetailData(JSONObject dealObject) {
		// initialise the detail page
		globalDealObject = dealObject;
		// extract and populate data
        String blp_main_deal_summary          = (String) dealObject.get("blp_main_deal_summary");
        // Every field is cast to String, so the deal JSON must hold these values as strings.
        // blp_main_deal_time_left must be a numeric string, because it is parsed below.
        String blp_main_deal_deal_price       = (String) dealObject.get("blp_main_deal_deal_price");
        String blp_main_deal_discount_prnt    = (String) dealObject.get("blp_main_deal_discount_percent");
        String blp_main_deal_vendor_id        = (String) dealObject.get("blp_main_deal_vendor_id");
        String blp_main_deal_img_ref          = (String) dealObject.get("blp_main_deal_img_ref");
        String blp_main_deal_time_left        = (String) dealObject.get("blp_main_deal_time_left");
        String blp_main_currency_symbol       = (String) dealObject.get("blp_currency_symbol");
        String blp_main_deal_company_name     = (String) dealObject.get("blp_main_deal_company_name");
        String blp_main_deal_location     = (String) dealObject.get("blp_main_deal_location");

        TextView 	textViewCompanyNameLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewCompanyName);		
		textViewCompanyNameLabel.setText(blp_main_deal_company_name);

		TextView 	textViewDealSummaryLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewDealDetailSummary);		
		// truncate the summary
		int summary_length = blp_main_deal_summary.length(); 
		// Caps the summary at 200 characters. "..." is appended in every case, so a 250-character
		// summary shows 200 characters plus "...", and a short one shows whole plus "...".
		if (summary_length > 200) {
			blp_main_deal_summary = blp_main_deal_summary.substring(0, 200);
		}
		textViewDealSummaryLabel.setText(blp_main_deal_summary + "...");
		
		
		TextView 	textViewPriceTextLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewPriceText);		
		// The currency symbol goes directly before the price, so "$" and "19.99" read "Price
		// $19.99".
		textViewPriceTextLabel.setText("Price " + blp_main_currency_symbol + blp_main_deal_deal_price );
		
		TextView 	textViewDiscountTextLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewDiscountText);		
		textViewDiscountTextLabel.setText(blp_main_deal_discount_prnt + "%");
		
		TextView 	textViewLocationTextLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewLocationText);		
		textViewLocationTextLabel.setText(blp_main_deal_location);
		
		TextView 	textViewVendorTextLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewVendorText);		
		
		TextView 	textViewExpireTextLabel = (TextView) mainDailyDealDetailWindow.findViewById(R.id.textViewExpireText);	
		// The time left is parsed as a long and formatted by UtilityFunction.calculate_time.
		String displayTime = UtilityFunction.calculate_time(Long.parseLong(blp_main_deal_time_left));
		textViewExpireTextLabel.setText(displayTime);
		
		// load the deal image
        ImageView imageViewDealImage          = (ImageView) mainDailyDealDetailWindow.findViewById(R.id.imageViewDealDetailImage);
        // The target URL and the ImageView must both be set before execute() starts the download.
        ImageViewDownloader imgDownloaderView = new ImageViewDownloader();
        imgDownloaderView.setImageURL(blp_main_deal_img_ref);
        imgDownloaderView.setImageViewDisplay(imageViewDealImage);
        imgDownloaderView.execute();
		
		// switch on to detail 
		viewFlipper.setDisplayedChild(((MainActivity)parentMainActivity).idxScreenDailyDealDetail);
	}
}
