/*
 * Shows the user's watchlist of favourite deals from a JSONArray of JSONObjects whose values are
 * all Strings under blp_favourite_* keys. The constructor builds image display options and
 * initialises the shared ImageLoader singleton, which ArrayAdapterCouponMain also configures.
 * getView reads every field and formats the time left before touching any view, then inflates a
 * row and caches its five TextViews and ImageView in a ViewHolder, or reuses a recycled row's
 * holder. It finally rewrites all texts and starts an asynchronous image load for the deal's image
 * reference, so recycled rows show the current deal.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Array adapter for the watchlist of deals
 * 
 */
public class ArrayAdapterAccountWatchlist extends ArrayAdapter<JSONObject> {
	// Context
	private final Context context;

	// Array that will store the items
	private final JSONArray option_name_array;
	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// Constructor
	public ArrayAdapterAccountWatchlist(Context context, JSONArray values) {
		// The layout id given to super is only used by ArrayAdapter's default getView; rows here
		// are inflated from account_watchlist_row_layout.
		super(context, R.layout.account_watchlist_layout, values);
		this.context = context;
		this.option_name_array = values;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are cached both in memory and on disk and drawn with corners rounded by a radius
		// of 20 pixels.
		this.options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), the memory cache is capped
		// at 2,097,152 bytes, only one decoded size per image is kept in memory, disk cache files
		// are named by the MD5 of the image URI, and LIFO order loads the most recently requested
		// images first, which favours rows just scrolled into view.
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
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The element must be a JSONObject and each read value a String, otherwise the casts throw
		// ClassCastException.
		JSONObject dealObject = (JSONObject) option_name_array.get(position);

		String blp_main_deal_summary = (String) dealObject
				.get("blp_favourite_summary");
		String blp_main_deal_deal_price = (String) dealObject
				.get("blp_favourite_price");
		String blp_main_deal_discount_percent = (String) dealObject
				.get("blp_favourite_discount_pcnt");
		String blp_main_deal_vendor_id = (String) dealObject
				.get("blp_favourite_vendor");
		String blp_main_deal_img_ref = (String) dealObject
				.get("blp_favourite_imgref");
		// The time-left value must be a decimal long: Long.parseLong throws NumberFormatException
		// on a null, empty or non-numeric string before any row is built; the parsed number is
		// formatted by UtilityFunction.calculate_time.
		String blp_main_deal_time_left = (String) dealObject
				.get("blp_favourite_timeleft");
		String blp_main_currency_symbol =(String) dealObject
				.get("blp_favourite_currency_symbol");
		
		// Display Time left helper function
		String displayTime = UtilityFunction.calculate_time(Long
				.parseLong(blp_main_deal_time_left));
		
		ViewHolder holder;
		// Views are looked up only when a new row is inflated; the holder keeps them for every
		// later reuse of that row view.
		if (convertView == null) {
			// Create DOM structure for this dynamic list view item
			convertView = mInflater.inflate(R.layout.account_watchlist_row_layout, parent, false);
			
			// set up the ViewHolder
			holder = new ViewHolder();
			
			holder.textViewDealSummaryLabel = (TextView) convertView
					.findViewById(R.id.textViewDealSummary);
			holder.textViewDealSummaryLabel.setText(blp_main_deal_summary);
			
			holder.textViewDealPriceLabel = (TextView) convertView
					.findViewById(R.id.textViewDealPrice);
			// The price label is the currency symbol followed by the price, for example "$" and
			// "19.99" giving "$19.99"; a missing value concatenates as the text "null".
			holder.textViewDealPriceLabel.setText(blp_main_currency_symbol+
					blp_main_deal_deal_price);
			
			holder.textViewDealVendorLabel = (TextView) convertView
					.findViewById(R.id.textViewDealVendor);
			holder.textViewDealVendorLabel.setText(blp_main_deal_vendor_id);
			
			holder.textViewDealDiscountLabel = (TextView) convertView
					.findViewById(R.id.textViewDealDiscount);
			// A stored discount of "30" is shown as "30%".
			holder.textViewDealDiscountLabel.setText(blp_main_deal_discount_percent+"%");
			
			holder.textViewDealTimeLeftLabel = (TextView) convertView
					.findViewById(R.id.textViewDealTimeLeft);
			holder.textViewDealTimeLeftLabel.setText(displayTime);

			// Capture the image view
			holder.imageViewDealImage = (ImageView) convertView
					.findViewById(R.id.imageViewDealImage);
			// displayImage loads the image asynchronously with the caching and rounded-corner
			// options built in the constructor.
			imageLoader.displayImage(blp_main_deal_img_ref,
					holder.imageViewDealImage, options);

			// store the holder with the view
			convertView.setTag(holder);
		} else {
			// just get the holder with the item
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rewritten on both paths, because a recycled convertView still shows the
		// deal it held before.
		holder.textViewDealSummaryLabel.setText(blp_main_deal_summary);
		holder.textViewDealPriceLabel.setText(blp_main_currency_symbol+
				blp_main_deal_deal_price);
		holder.textViewDealVendorLabel.setText(blp_main_deal_vendor_id);
		holder.textViewDealDiscountLabel.setText(blp_main_deal_discount_percent+"%");
		holder.textViewDealTimeLeftLabel.setText(displayTime);
		imageLoader.displayImage(blp_main_deal_img_ref,
				holder.imageViewDealImage, options);

		// Return the Amended DOM structure
		return convertView;

	}
	
	/**
	 * Holds the row's views so getView can refill a recycled row without calling findViewById
	 * again.
	 */
	static class ViewHolder {
		TextView textViewDealSummaryLabel;
		TextView textViewDealPriceLabel;
		TextView textViewDealVendorLabel;
		TextView textViewDealDiscountLabel;
		TextView textViewDealTimeLeftLabel;
		ImageView imageViewDealImage;
	}

}
