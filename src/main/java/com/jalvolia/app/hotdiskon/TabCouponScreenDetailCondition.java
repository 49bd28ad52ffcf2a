/*
 * Shows a coupon's vendor name, vendor description, voucher code and terms in the coupon view
 * flipper, and reports clicks on the coupon to a backend. getView inflates the layout, and
 * populateDetailData then stores the coupon, fills the four text views and flips to this screen.
 * set_click_track reads that stored coupon, so it works only after populateDetailData; the detail
 * screen's conditions button calls them in that order.
 */
package com.jalvolia.app.hotdiskon;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONObject;

public class TabCouponScreenDetailCondition extends TabCouponScreen  {

	
	TextView textViewCouponConditionBusinessNameId;
	TextView textViewCouponConditionBusinessDescriptionId;
	TextView textViewCouponConditionVoucherCodeId;
	TextView textViewCouponConditionTermsAndConditionsId;
	JSONObject globalCouponObject;
	View mainCouponDetailWindow;
	/**
	 * Created together with the screen; the constructor registers this screen with it before any
	 * call is made.
	 */
	RemoteCallCoupon rCall = new RemoteCallCoupon();
	
	public TabCouponScreenDetailCondition() {
		
		rCall.setTabScreen(this);

			
	    }
	
	// satu kali klik, satu kali saja tracking..
	public void set_click_track() {
		String actionRequestInt = "REQUEST_STRING";
		String fk_user_id = "None";
		// Position comes from MainActivity at click time, not from the coupon's published
		// coordinates.
		String blp_lng = ((MainActivity) parentMainActivity).getLng();
		String blp_lat = ((MainActivity) parentMainActivity).getLat();

		JSONObject blp_coupon_data = 
				(JSONObject) globalCouponObject.get("blp_coupon_data");
		String fk_coupon_code = (String) blp_coupon_data.get("coupon_code");
		String fk_coupon_desc = (String) blp_coupon_data.get("coupon_short_description");
		String fk_image_url_ref = (String) blp_coupon_data.get("coupon_image_ref");
		String fk_website_url_ref = (String) blp_coupon_data.get("coupon_url_ref");
		String fk_vendor_id = (String) blp_coupon_data.get("fk_vendor_id");
		

		
		// The tracked fields go into one JSON object, which is serialised into the single
		// "request" form parameter. The user id is sent separately as the literal "None".
		JSONObject requestParams = new JSONObject();

		requestParams.put("blp_lng", blp_lng);
		requestParams.put("blp_lat", blp_lat);
		requestParams.put("fk_vendor_id", fk_vendor_id);
		requestParams.put("fk_coupon_code", fk_coupon_code);
		requestParams.put("fk_coupon_desc", fk_coupon_desc);
		requestParams.put("fk_image_url_ref", fk_image_url_ref);
		requestParams.put("fk_website_url_ref", fk_website_url_ref);
		

		RequestParams data_request = new RequestParams();
		data_request.put("request", requestParams.toJSONString());
		data_request.put("blp_user_id", fk_user_id);
	
		// Sends the request to the api_be_set_click_tracking endpoint with the "REQUEST_STRING"
		// action label.
		rCall.makeRemoteCall("api_be_set_click_tracking",
				data_request, actionRequestInt);
	
	}
	
	public View getView() {
	     
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperCoupon();
		// Inflated without being attached; the caller adds the returned view to the flipper.
		mainCouponDetailWindow = mainInflater.inflate(R.layout.coupon_detail_condition_layout,viewFlipper, false);
	     return mainCouponDetailWindow;
	}
	
	public void populateDetailData (JSONObject couponObjJSON) {
		
		// mapping descriptions to the screen.
		globalCouponObject = couponObjJSON;

		String distance = 
				(String) couponObjJSON.get("blp_distance");
		String publish_long_pos = 
				(String) couponObjJSON.get("blp_publish_long_pos");
		String publish_lat_pos = 
				(String) couponObjJSON.get("blp_publish_lat_pos");
		String vendor_id = 
				(String) couponObjJSON.get("blp_vendor_id");
		String coupon_id = 
				(String) couponObjJSON.get("blp_coupon_id");
		String full_address = 
				(String) couponObjJSON.get("blp_full_address");
		
		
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

		textViewCouponConditionBusinessNameId = 
				(TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponConditionBusinessNameId);
		textViewCouponConditionBusinessDescriptionId = 
				(TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponConditionBusinessDescriptionId);
		textViewCouponConditionVoucherCodeId = 
				(TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponConditionVoucherCodeId);
		textViewCouponConditionTermsAndConditionsId = 
				(TextView) mainCouponDetailWindow.findViewById(R.id.textViewCouponConditionTermsAndConditionsId);
		
		
		// Only an empty string gets the placeholder text. The key is expected to be present, since
		// length() is called on it directly.
		if (coupon_conditions.length() == 0) {
			coupon_conditions = "Currently No Conditions, please confirm at  store";
		}


		
		textViewCouponConditionBusinessNameId.setText(vendor_name);
		textViewCouponConditionBusinessDescriptionId.setText(vendor_description);
		textViewCouponConditionVoucherCodeId.setText(coupon_code);
		textViewCouponConditionTermsAndConditionsId.setText(coupon_conditions);
		

		/* done.. show the stuff */
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).
				idxScreenCouponDetailCondition);
		
		
		
	}

}
