/*
 * Builds the main coupon list rows from an ArrayList of coupon JSONObjects, each holding blp_*
 * fields at the top level and the coupon details in a nested "blp_coupon_data" object. getView
 * derives four display strings before touching any view: the expiry or "No Expiry", the distance
 * in km or "Online", a short description capped at 85 characters and a vendor name capped at 16.
 * It then inflates and caches the row views in a ViewHolder or reuses a recycled row's holder,
 * writes the strings and starts an asynchronous load of the coupon image through the shared
 * ImageLoader singleton configured in the constructor.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public class ArrayAdapterCouponMain extends ArrayAdapter<JSONObject> {
	// Context
	private final Context context;

	// Array that will store the items
	private final ArrayList<JSONObject> option_name_array;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private int current_list_display_count;

	// Constructor
	public ArrayAdapterCouponMain(Context context,
			ArrayList<JSONObject> values) {

		// The layout id passed to super only affects ArrayAdapter's default getView; rows come
		// from coupon_mainlist_row_layout, while the list given here sets the row count.
		super(context, R.layout.account_watchlist_layout, values);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are cached in memory and on disk and fade in over 20 milliseconds once loaded.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new FadeInBitmapDisplayer(20))
				.build();
		// Loader threads run at priority 3, the memory cache holds at most 2,097,152 bytes with
		// one decoded size per image, disk files are named by the MD5 of the URI, and LIFO order
		// loads the newest requests, the rows on screen, first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(2 * 1024 * 1024) // 2 Mb
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		imageLoader.init(config);
		this.context = context;
		this.option_name_array = values;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The list is read directly, so position must stay below its size, which ArrayAdapter
		// guarantees because the same list was handed to super.
		JSONObject couponObjJSON = option_name_array.get(position);
		
		String blp_distance = (String) couponObjJSON.get("blp_distance");
		String publishLongPos = (String) couponObjJSON.get("blp_publish_long_pos");
		String publishLatPos = (String) couponObjJSON.get("blp_publish_lat_pos");
		String vendorId = (String) couponObjJSON.get("blp_vendor_id");
		String couponId = (String) couponObjJSON.get("blp_coupon_id");
		String fullAddress = (String) couponObjJSON.get("blp_full_address");
		// Every coupon must carry a "blp_coupon_data" object; without it the next read throws
		// NullPointerException.
		JSONObject blp_coupon_data = (JSONObject) couponObjJSON.get("blp_coupon_data");
		
		String vendorLogo = (String) blp_coupon_data.get("vendor_logo");
		String vendor_name = (String) blp_coupon_data.get("vendor_name");
		String vendorBusinessCategory = (String) blp_coupon_data.get("vendor_business_category");
		String vendorWebsiteUrl = (String) blp_coupon_data.get("vendor_website_url");
		String vendorDescription = (String) blp_coupon_data.get("vendor_description");
		String couponCode =(String) blp_coupon_data.get("coupon_code");
		String coupon_short_description =(String) blp_coupon_data.get("coupon_short_description");
		String couponLongDescription = (String) blp_coupon_data.get("coupon_long_description");
		String couponConditions = (String) blp_coupon_data.get("coupon_conditions");
		String couponCategory =(String) blp_coupon_data.get("coupon_category");
		String couponType = (String) blp_coupon_data.get("coupon_type");
		String coupon_image_ref = (String) blp_coupon_data.get("coupon_image_ref");
		String couponUrlRef = (String) blp_coupon_data.get("coupon_url_ref");
		String coupon_expiry_date = (String) blp_coupon_data.get("coupon_expiry_date");
		String couponPrimId = (String) blp_coupon_data.get("coupon_primid");
		String couponUniqueId = (String) blp_coupon_data.get("coupon_unique_id");
		
		
		// Display Time left helper function
		String displayTime;
		// An expiry of "0" means the coupon never expires; any other value must parse as a long
		// for UtilityFunction.calculate_time, and a null expiry throws NullPointerException here.
		if (coupon_expiry_date.equals("0")) {
			displayTime = "No Expiry";
		} else {
			displayTime = UtilityFunction.calculate_time(Long
					.parseLong(coupon_expiry_date));	
		}
		
		String distanceText;
		// Deal with XXXkm distance units
		if (blp_distance.equals("NA")) {
			distanceText = "Online";
		} else {
			distanceText = blp_distance.substring(0, Math.min(4, blp_distance.length())) + "km";
		}

		String coupon_short_description_display;
		// Descriptions longer than 85 characters keep their first 85 plus "...", giving at most 88
		// characters; exactly 85 is shown unchanged, and a null description throws
		// NullPointerException.
		if (coupon_short_description.length() > 85){
			coupon_short_description_display = coupon_short_description.substring(0, 85)+"...";
		} else {
			coupon_short_description_display = coupon_short_description;
		}

		// Deal with business names (cap at 16 characters)
		String vendorNameDisplay = "Online Merchant";
		// A null name keeps the "Online Merchant" default; a 20-character name becomes its first
		// 16 characters plus "...", 19 in total, while 16 or fewer are shown whole.
		if (vendor_name != null){
			if (vendor_name.length() > 16){
				vendorNameDisplay = vendor_name.substring(0, 16)+"...";
			} else {
				vendorNameDisplay = vendor_name;
			}
		}
		
		ViewHolder holder;
		// Views are looked up only when a row is inflated; reused rows get them from the tagged
		// holder.
		if (convertView == null) {
			// Create DOM structure for this dynamic list view item
			convertView = mInflater.inflate(
					R.layout.coupon_mainlist_row_layout, parent, false);

			// set up the ViewHolder
			holder = new ViewHolder();

			holder.textViewCouponDaysLeftLabel = (TextView) convertView
					.findViewById(R.id.textViewCouponDaysLeft);
			holder.textViewCouponDaysLeftLabel.setText(displayTime);

			holder.textViewCouponDistanceLabel = (TextView) convertView
					.findViewById(R.id.textViewCouponDistance);
			holder.textViewCouponDistanceLabel.setText(distanceText);
			
			holder.textViewCouponSummaryLabel = (TextView) convertView
					.findViewById(R.id.textViewCouponSummary);
			holder.textViewCouponSummaryLabel.setText(coupon_short_description_display);
			
			holder.textViewCompanyNameLabel = (TextView) convertView
					.findViewById(R.id.textViewCouponCompanyName);
			holder.textViewCompanyNameLabel.setText(vendorNameDisplay);

			// Capture the image view
			holder.imageViewDealImage = (ImageView) convertView
					.findViewById(R.id.imageViewCouponImage);
			imageLoader.displayImage(coupon_image_ref,
					holder.imageViewDealImage, options);

			// store the holder with the view
			convertView.setTag(holder);
		} else {
			// just get the holder with the item
			holder = (ViewHolder) convertView.getTag();
		}

		// All labels and the image are set again on both paths, because a recycled convertView
		// still shows the coupon it held before.
		holder.textViewCouponDaysLeftLabel.setText(displayTime);
		holder.textViewCouponDistanceLabel.setText(distanceText);
		holder.textViewCouponSummaryLabel.setText(coupon_short_description_display);
		holder.textViewCompanyNameLabel.setText(vendorNameDisplay);
		imageLoader.displayImage(coupon_image_ref, holder.imageViewDealImage,
				options);

		// Return the Amended DOM structure
		return convertView;

	}

	/**
	 * Caches the four labels and the image view of one coupon row for reuse through the view's
	 * tag.
	 */
	static class ViewHolder {
		TextView textViewCouponDaysLeftLabel;
		TextView textViewCouponDistanceLabel;
		TextView textViewCouponSummaryLabel;
		TextView textViewCompanyNameLabel;
		ImageView imageViewDealImage;
	}
}
