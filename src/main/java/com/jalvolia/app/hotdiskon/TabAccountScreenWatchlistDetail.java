/*
 * Detail page for one watchlist entry: populateWatchlistDetail stores the chosen JSON object in
 * globalFavObject, fills the labels, starts the image download and flips to this page. The buy,
 * delete and share handlers all read that stored object, so populateWatchlistDetail must have run
 * before they are used. Buy and share build a deal link, add the stored "affid" and "ssid" only
 * when both exist, and open the result in the account web view; delete sends a request and, on a
 * success reply, makes the watchlist screen fetch its list again.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONObject;

public class TabAccountScreenWatchlistDetail extends TabAccountScreen {

	View mainWatchlistDetailWindow;
	
	Button buttonDeleteWatchlistDeal;
	Button buttonBuyWatchlistDeal;
	ImageView imageViewTwitterShare;
	ImageView imageViewFacebookShare;
	
	/**
	 * Entry currently shown; set only by populateWatchlistDetail and read by every button handler.
	 */
	JSONObject globalFavObject;
	
	RemoteCallAccount rCall = new RemoteCallAccount();
	
	public TabAccountScreenWatchlistDetail() {
		
		rCall.setTabScreen(this);
		
	}
	
	@Override
	public View getView() {
		
		viewFlipper=((MainActivity) parentMainActivity).getViewFlipperAccount();
		
		mainWatchlistDetailWindow = mainInflater.inflate(R.layout.account_watchlist_detail_layout, viewFlipper, false);
		
		buttonBuyWatchlistDeal = (Button) mainWatchlistDetailWindow.findViewById(R.id.buttonWatchlistBuyThisDeal);
		buttonBuyWatchlistDeal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        
				buyWatchlistDeal();
		        
			}
			
		});
		
		buttonDeleteWatchlistDeal = (Button) mainWatchlistDetailWindow.findViewById(R.id.buttonWatchlistDeleteDeal);
		buttonDeleteWatchlistDeal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        
				deleteWatchlistDeal();
		        
			}
			
		});
		
		imageViewTwitterShare = (ImageView) mainWatchlistDetailWindow.findViewById(R.id.imageViewWatchlistTwitterShare);
		imageViewTwitterShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleTwitterShare();
		        
			}
			
		});
		
		imageViewFacebookShare = (ImageView) mainWatchlistDetailWindow.findViewById(R.id.imageViewWatchlistFacebookShare);
		imageViewFacebookShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				handleFacebookShare();
		        
			}
			
		});
		
		return mainWatchlistDetailWindow;
	
	}
	
	/**
	 * Sends the entry's "blp_favourite_deal_id" and its "index", the latter under both
	 * "blp_row_id" and "blp_row_index". Both values must be strings: the casts run before the try
	 * block, so a ClassCastException there skips the failure alert.
	 */
	@SuppressWarnings("unchecked")
	public void deleteWatchlistDeal() {
    	
    	SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String fk_user_id = tabpageMemory.getString("user_id", null);
    	
		String single_id = (String) globalFavObject.get("blp_favourite_deal_id");
		String fav_index = (String) globalFavObject.get("index");
		
		JSONObject jsonDeleteData = new JSONObject();
		
		jsonDeleteData.put("message_status", "SUCCESS");
		jsonDeleteData.put("blp_user_id", fk_user_id);
		jsonDeleteData.put("blp_deal_single_id", single_id);
		jsonDeleteData.put("blp_row_id", fav_index);
		jsonDeleteData.put("blp_row_index", fav_index);
			
		try {
		
			RequestParams delete_data_request 	= new RequestParams();
			delete_data_request.put("request",	jsonDeleteData.toJSONString());
			delete_data_request.put("blp_user_id",			 				fk_user_id);
			
			rCall.makeRemoteCall("api_favourite_delete", delete_data_request, "ACCOUNT_DELETE_FAVOURITE");
			
		} catch (Exception e) {
			// This alert only covers failures while building or sending the request; a server-side
			// failure comes back through responseProcess instead.
			UtilityFunction.alertDisplayShow(parentMainActivity, "Delete Watchlist Status", "Deleting deal failed, please try again...");
			e.printStackTrace();
		}
		
    }
    
    /**
     * Only the delete-success action reloads the watchlist screen, which shows its wait page and
     * requests the list again; any other action is ignored without a message.
     */
    @Override
    public void responseProcess(JSONObject serverResponse) {
    	
    	String message_action = (String) serverResponse.get("message_action");
    	if (message_action.equals("FAVOURITE_DELETE_FAVOURITE_SUCCESSFUL")) {
    		
    		((TabAccountScreenWatchlist)((MainActivity) parentMainActivity).screenAccountWatchlistObj).api_be_favourite_get();
    		
    	} 
		
    }
    
    /**
     * Opens the deal link with "s=3" in the account web view page; the share handlers use "s=5"
     * instead.
     */
    public void buyWatchlistDeal() {
    	
		String blp_main_deal_id 	= (String) globalFavObject.get("blp_main_deal_id");
		
		String affiliate_append = "";
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String ssid = tabpageMemory.getString("ssid", null);
		String affid = tabpageMemory.getString("affid", null);
		
		// Both ids must be stored: if only one is, e.g. affid set but ssid null, the link gets no
		// affiliate part at all.
		if (ssid != null && affid != null) {
			affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
		}
		
		String urlBuy = "http://www.dealsite.example/site.php?link=" + blp_main_deal_id + "&s=3" + affiliate_append;
		
		((TabAccountScreenWebView) ((MainActivity) parentMainActivity).screenAccountWebViewObj).loadUrl(urlBuy, ((MainActivity) parentMainActivity).idxScreenAccountWebView);
		
    }
	
	/**
	 * Builds the deal link with "s=5" and any affiliate part, then encodes it with Uri.encode so
	 * its own "?" and "&" stay inside the Facebook sharer's "u" value instead of splitting that
	 * URL's query.
	 */
	public void handleFacebookShare() {
		
		String affiliate_append = "";
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String ssid = tabpageMemory.getString("ssid", null);
		String affid = tabpageMemory.getString("affid", null);
		
		if (ssid != null && affid != null) {
			affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
		}
		
		String deal_value_id 	= (String) globalFavObject.get("blp_main_deal_id");
		
		String tracking_url = "http://www.facebook.com/sharer.php?u=" + Uri.encode("http://www.dealsite.example/site.php?link=" + deal_value_id + "&s=5" + affiliate_append);
		
		((TabAccountScreenWebView) ((MainActivity) parentMainActivity).screenAccountWebViewObj).loadUrl(tracking_url, ((MainActivity) parentMainActivity).idxScreenAccountWebView);
		
	}
	
	/**
	 * Shares the same deal link as the Facebook handler on Twitter, with tweet text taken from the
	 * entry's summary.
	 */
	public void handleTwitterShare() {
		
		String affiliate_append = "";
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String ssid = tabpageMemory.getString("ssid", null);
		String affid = tabpageMemory.getString("affid", null);
		
		if (ssid != null && affid != null) {
			affiliate_append = "&affid=" + affid + "&ssid=" + ssid;
		}
		
		String deal_value_id 	= (String) globalFavObject.get("blp_main_deal_id");
		String deal_summary 	= (String) globalFavObject.get("blp_favourite_summary");
		
		// A null summary throws here. Summaries over 90 characters are cut to 90 and given "...",
		// e.g. a 120-character summary becomes 93 characters.
		if (deal_summary.length() > 90) {
			deal_summary = deal_summary.substring(0, 90) + "...";
		}
		
		// Text and deal link are each passed through Uri.encode so each stays a single query value
		// of the share URL.
		String tracking_url = "https://twitter.com/share?_=1303343006919&count=none&original_referer=http://www.dealsite.example&text=" + 
								Uri.encode(deal_summary + "...") + "&url=" + Uri.encode("http://www.dealsite.example/site.php?link=" + deal_value_id + "&s=5" + affiliate_append);
		
		((TabAccountScreenWebView) ((MainActivity) parentMainActivity).screenAccountWebViewObj).loadUrl(tracking_url, ((MainActivity) parentMainActivity).idxScreenAccountWebView);
		
	}

	/**
	 * Labels are found through the activity's findViewById, so getView's result must already be in
	 * the activity's view tree or the lookups return null. Each field is cast to String, and
	 * "blp_favourite_timeleft" must hold a decimal integer, or Long.parseLong throws
	 * NumberFormatException before the page flips.
	 */
	public void populateWatchlistDetail(JSONObject dealObject) {
		
		globalFavObject = dealObject;
		
		String blp_main_deal_summary 	= (String) dealObject.get("blp_favourite_summary");
		String blp_main_deal_deal_price 	= (String) dealObject.get("blp_favourite_price");
		String blp_main_deal_discount_prnt 	= (String) dealObject.get("blp_favourite_discount_pcnt");
		String blp_main_deal_vendor_id 	= (String) dealObject.get("blp_favourite_vendor");
		String blp_main_deal_img_ref 	= (String) dealObject.get("blp_favourite_imgref");
		String blp_main_deal_time_left 	= (String) dealObject.get("blp_favourite_timeleft");
		String blp_main_currency_symbol = (String) dealObject.get("blp_favourite_currency_symbol");
		
		String blp_main_deal_company_name = (String) dealObject.get("blp_favourite_company");
		String blp_main_deal_location = (String) dealObject.get("blp_favourite_city");
		
		TextView textViewCompanyNameLabel = (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavCompanyName);  
		textViewCompanyNameLabel.setText(blp_main_deal_company_name);
		
		TextView textViewDealSummaryLabel = (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavDealSummary);
		int summary_length = blp_main_deal_summary.length();
		// Summaries longer than 92 characters are cut to 92, and "..." is always added: a
		// 50-character summary shows as 53 characters, a 200-character one as 95.
		if (summary_length > 92) {
			blp_main_deal_summary = blp_main_deal_summary.substring(0, 92);
		}
		textViewDealSummaryLabel.setText(blp_main_deal_summary + "...");
		
		TextView textViewPriceTextLabel 	= (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavPriceText);  
		// The symbol goes straight before the price, e.g. "$" and "25" show "$25".
		textViewPriceTextLabel.setText(blp_main_currency_symbol + blp_main_deal_deal_price);
		
		TextView textViewDiscountTextLabel 	= (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavDiscountText);  
		textViewDiscountTextLabel.setText(blp_main_deal_discount_prnt + "%");
		
		TextView textViewLocationTextLabel 	= (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavLocationText);  
		textViewLocationTextLabel.setText(blp_main_deal_location);
		
		TextView textViewVendorTextLabel 	= (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavVendorText);  
		textViewVendorTextLabel.setText(blp_main_deal_vendor_id);
		
		TextView textViewExpireTextLabel 	= (TextView) ((MainActivity) parentMainActivity).findViewById(R.id.textViewFavExpireText);  
		String displayTime 					= UtilityFunction.calculate_time(Long.parseLong(blp_main_deal_time_left));
		textViewExpireTextLabel.setText(displayTime);
		
		ImageView imageViewDealImage = (ImageView) ((MainActivity) parentMainActivity).findViewById(R.id.imageViewFavImageDisplay);
		ImageViewDownloader imgDownloaderView = new ImageViewDownloader();
		imgDownloaderView.setImageURL(blp_main_deal_img_ref);
		imgDownloaderView.setImageViewDisplay(imageViewDealImage); 
		imgDownloaderView.execute();
		
		// The page flips only after all labels are set and the image download has been started.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountWatchlistDetail);
		
	}
	
}
