/*
 * Builds list rows for saved coupons from a JSONArray of JSONObjects, showing each coupon's vendor
 * name and email subject. The constructor grabs a layout inflater and configures the process-wide
 * ImageLoader singleton. getView reads the two strings for the requested position, then either
 * inflates a new row and caches its TextViews in a ViewHolder stored as the view's tag, or reuses
 * the holder of a recycled row. The texts are always written last, so a reused row never keeps
 * another position's data.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ArrayAdapterAccountCouponSave extends ArrayAdapter<JSONObject> {
	// Context 
	private final Context context;
	private int current_list_display_count;
	
	// Array that will store the items
	private final JSONArray option_name_array;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	// Constructor
	public ArrayAdapterAccountCouponSave(Context context, JSONArray values) {
		// The layout id handed to super only feeds ArrayAdapter's default row building; because
		// getView is overridden, rows come from account_wallet_row_layout instead, and the passed
		// array sets getCount.
		super(context, R.layout.account_watchlist_layout, values);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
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

		// Each element must be a JSONObject and the two values Strings, or the casts throw
		// ClassCastException; a missing key yields null, which TextView.setText shows as empty
		// text.
		JSONObject couponJSON = (JSONObject) option_name_array.get(position);
		String vendorName = (String) couponJSON.get("vendor_name");
		String vendorSubject = (String) couponJSON.get("email_subject");
		
		ViewHolder holder;
		
		// A new row is inflated only when ListView offers no recycled view, so findViewById runs
		// once per row view rather than once per call.
		if (convertView == null) {
			// Create DOM structure for this dynamic list view item
			convertView = mInflater.inflate(R.layout.account_wallet_row_layout, parent, false);
			
			// set up the ViewHolder
			holder = new ViewHolder();
			holder.textViewWalletCouponVendor = (TextView) convertView
					.findViewById(R.id.textViewWalletCouponVendor);
			holder.textViewWalletCouponSubject = (TextView) convertView
					.findViewById(R.id.textViewWalletCouponSubject);
			
			// Set the values dynamically
			holder.textViewWalletCouponVendor.setText(vendorName);
			holder.textViewWalletCouponSubject.setText(vendorSubject);
			
			// store the holder with the view
			convertView.setTag(holder);
		} else {
			// just get the holder with the item
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set the values on the fly
		holder.textViewWalletCouponVendor.setText(vendorName);
		// Applied on both paths because a recycled convertView still shows the texts of whichever
		// position it displayed before.
		holder.textViewWalletCouponSubject.setText(vendorSubject);

		// Return the Amended DOM structure
		return convertView;
	}

	/**
	 * Caches the row's two TextViews; getView's getTag cast relies on every convertView having
	 * been inflated and tagged by this adapter.
	 */
	static class ViewHolder {
		TextView textViewWalletCouponVendor;
		TextView textViewWalletCouponSubject;
	}

}
