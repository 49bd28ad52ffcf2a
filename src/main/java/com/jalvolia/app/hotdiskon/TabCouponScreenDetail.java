/*
 * Shows one coupon's details inside the coupon view flipper and sends the user's taps on it to the
 * other screens held by MainActivity. getView inflates the layout and wires the address, buy,
 * conditions, Facebook and Twitter handlers. populateDetailData must then run with a coupon JSON
 * object before any handler fires, because it stores the coupon and the location text those
 * handlers read. Each handler does one of three things: it switches to the map tab, hands the
 * coupon to the conditions screen, or builds a URL and loads it in the shared web-view screen.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.simple.JSONObject;

public class TabCouponScreenDetail extends TabCouponScreen {

	TextView textCouponInfoDisplay;
	ImageView imageViewCouponDetailImage;

	TextView textViewCouponDetailCompanyName; 
	TextView textViewCouponDetailSummary;
	TextView textViewCouponDetailCode;
	TextView textViewCouponDetailAddress;
	TextView textViewCouponDetailVendor;
	TextView textViewCouponDetailTimeLeft;
	TextView textViewCouponDetailCondition;
	ImageView imageViewFacebookShare;
	ImageView imageViewTwitterShare;
	Button buttonBuyThisCoupon;
	Button buttonDisplayPDF;
	/**
	 * Coupon last passed to populateDetailData. Its nested blp_coupon_data object supplies the ids
	 * and texts used by the share, PDF and click-tracking paths.
	 */
	JSONObject globalCouponObject;
	View mainCouponDetailWindow;
	
	String gBlp_publish_lat_pos;
	String gBlp_publish_long_pos;
	/**
	 * Holds "Online" when the coupon's full address is "NA", and the address itself otherwise.
	 * addressClickAction uses it to choose between an alert and the map.
	 */
	String gLocationString;
	
	public TabCouponScreenDetail() {
	}
	
	/**
	 * Needs populateDetailData to have run first, because gLocationString stays null until then.
	 * For an online coupon it only shows an alert. Otherwise it switches the tab host to tab 2 and
	 * asks the map screen to position itself on the stored coupon.
	 */
	public void addressClickAction () {
		if (gLocationString.equals("Online") == true) {
			UtilityFunction.alertDisplayShow(parentMainActivity , "Location Status", "This is an online coupon. This can not be displayed on a map");
		} else {
			// berarti ada !
			((MainActivity) parentMainActivity).getTabHost().setCurrentTab(2);
			((TabMapScreenMainMap) ((MainActivity) parentMainActivity).screenMapObj).setPositionOnMap(globalCouponObject);
		}
		
	}
	
	/**
	 * Resets the detail image to the loading drawable before going back. The next coupon then
	 * shows this placeholder, not the previous picture, until its own download replaces it.
	 */
	public int getPreviousPage () {
		
		imageViewCouponDetailImage.setImageResource(R.drawable.blue_loading);
		return super.getPreviousPage();
	}
	
	public View getView() {
	     
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperCoupon();
		// Inflated against the flipper so the layout gets its parameters, but not attached to it;
		// the caller adds the returned view.
		mainCouponDetailWindow = mainInflater.inflate(R.layout.coupon_detail_v2_layout,viewFlipper, false);
		textViewCouponDetailAddress = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailAddress);
		
		textViewCouponDetailAddress.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				addressClickAction();
				
		    }});
		
		buttonBuyThisCoupon = (Button) mainCouponDetailWindow.findViewById(R.id.buttonBuyThisCoupon);
		
		buttonBuyThisCoupon.setOnClickListener(new View.OnClickListener(){
		    	public void onClick(View v) {
		    		((TabCouponScreenWebView) ((MainActivity) parentMainActivity).screenCouponWebViewObj).loadWebpage(globalCouponObject);
		    		
		    	}});
		
		buttonDisplayPDF = (Button) mainCouponDetailWindow.findViewById(R.id.buttonDisplayPDF);
		
		buttonDisplayPDF.setOnClickListener(new View.OnClickListener(){
		    	public void onClick(View v) {
		    		
		    		// The conditions screen must be populated first, because set_click_track reads
		    		// the coupon that populateDetailData stores there. Reversing these two calls
		    		// would track the previous coupon, or none at all.
		    		showDisplayCoupon();
		    		((TabCouponScreenDetailCondition) ((MainActivity) parentMainActivity).screenCouponDetailConditionObj).set_click_track();
		    		
		    	}});
		
		imageViewFacebookShare = (ImageView) mainCouponDetailWindow.findViewById(R.id.imageViewFacebookShare);
		imageViewFacebookShare.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v) {
	    		handleFacebookShare();
	    		
	    	}});
		
		imageViewTwitterShare = (ImageView) mainCouponDetailWindow.findViewById(R.id.imageViewTwitterShare);
		imageViewTwitterShare.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v) {
	    		handleTwitterShare();
	    		
	    	}});
	    
		return mainCouponDetailWindow;
    }
	
	
	public void showDisplayCoupon() {
		((TabCouponScreenDetailCondition) ((MainActivity) parentMainActivity).screenCouponDetailConditionObj).populateDetailData(globalCouponObject);
		
		
	}
	public void pdfShowCoupon() {
		
		String coupon_primid =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_primid");
		String coupon_code =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_code");
		String coupon_country =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_country");
		String coupon_city =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_city");
		// Query values are joined in raw form. The whole URL is then encoded once so that it
		// travels intact as the single url parameter of the viewer link.
		String url_to_open = "http://frontend.coupons.example/api_coupon_generate_pdf_coupon" + "?"
				  + "coupon_code=" + coupon_code 
				  + "&coupon_primid=" + coupon_primid
				  + "&country=" + coupon_country
				  + "&city=" + coupon_city; 
		
		Log.d ("CouponListActivity:setOnClickListener", 
				"setOnClickListener: " + url_to_open);
		
		// the generated PDF is shown through the Google Docs viewer
		String urlencoded = URLEncoder.encode(url_to_open);
		((TabCouponScreenWebView) ((MainActivity) parentMainActivity).screenCouponWebViewObj).loadUrl("https://docs.google.com/viewer?url="+
						urlencoded);

	} // pdfShowCoupon
	
	/**
	 * Builds a Twitter share URL and opens it in the web-view screen. The affiliate pair is added
	 * only when both ssid and affid are stored, so a single stored value is dropped.
	 */
	public void handleTwitterShare () {
		String affiliate_append = "";
		
		// The Facebook share reads ssid and affid from this same preferences file.
		SharedPreferences fileMainTab = parentMainActivity.getSharedPreferences(
				"tabpageMemory", Context.MODE_PRIVATE);
					
		String ssid = fileMainTab.getString("ssid", null);
		String affid = fileMainTab.getString("affid", null);
		if ((ssid != null) && (affid != null)) {
			affiliate_append += "&affid="+affid+"&ssid="+ssid;
			
		}
		
		String deal_value_id =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_primid");
		String deal_summary =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_short_description");
		
		// Caps the tweet text. A 120-character summary keeps its first 90 characters plus "...",
		// 93 in all, while a summary of 90 or fewer passes unchanged. The text parameter below
		// appends one more "..." before encoding.
		if (deal_summary.length() > 90) {
			deal_summary = deal_summary.substring(0,90)+"...";
		}
		// The inner link is encoded so its own "&" parameters stay inside the url value instead of
		// splitting the outer query.
		String tracking_url= "https://twitter.com/share?_=1303343006919&count=none&original_referer=http://www.deals.example&text="+
								URLEncoder.encode(deal_summary+"...")+
								"&url="+URLEncoder.encode("http://www.deals.example/couponpopup.php?link="+deal_value_id+"&s=5"
								+affiliate_append);
		
		((TabCouponScreenWebView) ((MainActivity) parentMainActivity).screenCouponWebViewObj).loadUrl(tracking_url);

		
	} // handle share
	
	/**
	 * Uses the same affiliate handling as the Twitter share. Only the coupon id goes into the
	 * link, which is encoded whole as the sharer's u parameter.
	 */
	public void handleFacebookShare () {
		// affiliate ids are appended when both are stored
		String affiliate_append = "";
		
		SharedPreferences fileMainTab = parentMainActivity.getSharedPreferences(
				"tabpageMemory", Context.MODE_PRIVATE);
					
		String ssid = fileMainTab.getString("ssid", null);
		String affid = fileMainTab.getString("affid", null);
		if ((ssid != null) && (affid != null)) {
			affiliate_append += "&affid="+affid+"&ssid="+ssid;
			
		}
		
		String deal_value_id =
				(String) ((JSONObject) globalCouponObject.get("blp_coupon_data")).get("coupon_primid");
		
		String tracking_url= "http://www.facebook.com/sharer.php?u="+URLEncoder.encode("http://www.deals.example/site.php?link="+
				deal_value_id+
				"&s=5"+affiliate_append);
		
		((TabCouponScreenWebView) ((MainActivity) parentMainActivity).screenCouponWebViewObj).loadUrl(tracking_url);

		
	} // handle share
	
	/**
	 * Must run after getView, because it looks the views up in mainCouponDetailWindow. It stores
	 * the coupon for the handlers, fills the code, vendor, summary, address and time-left fields,
	 * starts the image download and then flips to this screen.
	 */
	public void populateDetailData (JSONObject couponObjJSON) {
		
		// mapping descriptions to the screen.
		globalCouponObject = couponObjJSON;

		String distance = 
				(String) couponObjJSON.get("blp_distance");
		String blp_publish_long_pos = 
				(String) couponObjJSON.get("blp_publish_long_pos");
		String blp_publish_lat_pos = 
				(String) couponObjJSON.get("blp_publish_lat_pos");
		String vendor_id = 
				(String) couponObjJSON.get("blp_vendor_id");
		String coupon_id = 
				(String) couponObjJSON.get("blp_coupon_id");
		String blp_full_address = 
				(String) couponObjJSON.get("blp_full_address");
		
		gBlp_publish_long_pos = blp_publish_long_pos;
		gBlp_publish_lat_pos = blp_publish_lat_pos;
		
/* fill in coupon first Data */
		JSONObject blp_coupon_data = (JSONObject) couponObjJSON.get("blp_coupon_data");
		String vendor_logo = 
				(String) blp_coupon_data.get("vendor_logo");
		String vendor_name = 
				(String) blp_coupon_data.get("vendor_name");
		String vendor_business_category = 
				(String) blp_coupon_data.get("vendor_business_category");
		String vendor_website_url = 
				(String) blp_coupon_data.get("vendor_website_url");
		String vendor_description = 
				(String) blp_coupon_data.get("vendor_description");
		String coupon_code = 
				(String) blp_coupon_data.get("coupon_code");
		String coupon_short_description = 
				(String) blp_coupon_data.get("coupon_short_description");
		String coupon_long_description = 
				(String) blp_coupon_data.get("coupon_long_description");
		String coupon_conditions = 
				(String) blp_coupon_data.get("coupon_conditions");
		String coupon_category = 
				(String) blp_coupon_data.get("coupon_category");
		String coupon_type = 
				(String) blp_coupon_data.get("coupon_type");
		String coupon_image_ref = 
				(String) blp_coupon_data.get("coupon_image_ref");
		String coupon_url_ref = 
				(String) blp_coupon_data.get("coupon_url_ref");
		String coupon_expiry_date = 
				(String) blp_coupon_data.get("coupon_expiry_date");
		String coupon_primid = 
				(String) blp_coupon_data.get("coupon_primid");
		String coupon_unique_id = 
				(String) blp_coupon_data.get("coupon_unique_id");
		String coupon_fk_location_id = 
				(String) blp_coupon_data.get("coupon_fk_location_id");

		// Views are looked up again on each call. imageViewCouponDetailImage is first set here, so
		// getPreviousPage depends on at least one call.
		imageViewCouponDetailImage = (ImageView) mainCouponDetailWindow.findViewById(R.id.imageViewCouponDetailImage);
		textViewCouponDetailCompanyName = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailCompanyName);
		textViewCouponDetailSummary = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailSummary);
		textViewCouponDetailCode = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailCode);
		textViewCouponDetailAddress = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailAddress);
		textViewCouponDetailVendor = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailVendor);
		textViewCouponDetailTimeLeft = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailTimeLeft);
		textViewCouponDetailCondition = (TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponDetailCondition);
		
		String displayTime;
		// An expiry of "0" shows "No Expiry". Any other value must parse as a long, or
		// Long.parseLong throws NumberFormatException; the parsed number is then formatted by
		// UtilityFunction.calculate_time.
		if (coupon_expiry_date.equals("0") == false) {
			displayTime = UtilityFunction.calculate_time(Long.parseLong(coupon_expiry_date));
		} else {
			displayTime = "No Expiry";
		}
		
		String locationString;
		// The address value "NA" means the coupon has no place, so both the shown text and
		// gLocationString become "Online".
		if (blp_full_address.equals("NA") == true) {
			locationString = "Online";
			gLocationString = "Online";
		} else {
			locationString = blp_full_address;
			gLocationString = blp_full_address;
		}
		
		if (coupon_conditions.equals("") == false) {
			// be opened by term info
		}
		
		textViewCouponDetailCode.setText("Code: " + coupon_code);
		
		textViewCouponDetailCompanyName.setText(vendor_name);
		textViewCouponDetailSummary.setText(coupon_short_description);
		textViewCouponDetailAddress.setText(locationString);
		textViewCouponDetailTimeLeft.setText(displayTime);
		
		
		
		// The downloader receives the image URL and the target view before execute starts it.
		// Until it finishes, the view keeps its current image, such as the loading drawable set by
		// getPreviousPage.
		final ImageViewDownloader imgDownloaderView = new ImageViewDownloader();
    	imgDownloaderView.setImageURL(coupon_image_ref);
    	imgDownloaderView.setImageViewDisplay(imageViewCouponDetailImage);

    	imgDownloaderView.execute();
		
		// The flipper switches to the detail screen only after every view has been filled.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).
				idxScreenCouponDetail);
		
		
	}
	
	
}
