/*
 * Binds deal objects to rows showing summary, price with currency symbol, vendor, discount
 * percentage, remaining time and a remotely loaded image. The constructor configures the Universal
 * Image Loader singleton, and getView reads every field from the deal's JSON first, formats price
 * and time, then fills a new or recycled row through its ViewHolder. Image fetching is
 * asynchronous, with bitmaps cached in memory and on disk under MD5-hashed file names.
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ArrayAdapterDailyDealMain extends ArrayAdapter<JSONObject>{

	private final Context context;
	private final JSONArray option_name_array;
	private LayoutInflater mInflater;
	/**
	 * getInstance returns one process-wide loader, so this configuration and its caches are shared
	 * with any other code that uses it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
 
	/**
	 * Images fade in over 20 ms and are kept in both memory and disk caches after the first
	 * download.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory()
	.cacheOnDisc()
	.displayer(new FadeInBitmapDisplayer(20))
	.build();
	
	public ArrayAdapterDailyDealMain(Context context, JSONArray values) {
		super(context, R.layout.account_watchlist_layout, values);
		
		// Uses a 2 MB memory cache, lowered thread priority, one cached size per image, and LIFO
		// ordering so the most recently requested images, usually the rows just scrolled into
		// view, load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.memoryCacheSize(2 * 1024 * 1024)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
				
		imageLoader.init(config);
		
		this.context = context;
		this.option_name_array = values;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		JSONObject dealObject = (JSONObject) option_name_array.get(position);
		
		String blp_main_deal_summary = (String) dealObject.get("blp_main_deal_summary");
		String blp_main_deal_deal_price = (String) dealObject.get("blp_main_deal_deal_price");
		String blp_main_deal_discount_percent = (String) dealObject.get("blp_main_deal_discount_percent");
		String blp_main_deal_vendor_id = (String) dealObject.get("blp_main_deal_vendor_id");
		String blp_main_deal_img_ref = (String) dealObject.get("blp_main_deal_img_ref");
		String blp_main_deal_time_left = (String) dealObject.get("blp_main_deal_time_left");
		String blp_main_currency_symbol = (String) dealObject.get("blp_currency_symbol");
		
		// Pads a one-decimal price to two decimals, so "12.0" is shown as "12.00".
		if((blp_main_deal_deal_price.indexOf(".0")!=-1)){
			blp_main_deal_deal_price = blp_main_deal_deal_price+"0";
		}
		
		// The time-left value must be a whole number in a decimal string; otherwise parseLong
		// throws NumberFormatException and the row is never built.
		String displayTime = UtilityFunction.calculate_time(Long.parseLong(blp_main_deal_time_left));
		ViewHolder holder;
		
		// first time a single row is loaded, no view on screen yet
		// create the view holder object
		if(convertView == null) {

			// The fields set inside this branch are set again below, so every value appears
			// whether the row is new or recycled.
			convertView = mInflater.inflate(R.layout.dailydeal_mainlist_row_layout,parent, false);
			
			holder = new ViewHolder();
			
			holder.textViewDealSummaryLabel = (TextView) convertView.findViewById(R.id.textViewDealSummary);
			holder.textViewDealSummaryLabel.setText(blp_main_deal_summary);
			
			holder.textViewDealPriceLabel = (TextView) convertView.findViewById(R.id.textViewDealPrice);
			holder.textViewDealPriceLabel.setText(blp_main_currency_symbol+blp_main_deal_deal_price);
			
			holder.textViewDealVendorLabel = (TextView) convertView.findViewById(R.id.textViewDealVendor);
			holder.textViewDealVendorLabel.setText(blp_main_deal_vendor_id);
			
			holder.textViewDealDiscountLabel = (TextView) convertView.findViewById(R.id.textViewDealDiscount);
			holder.textViewDealDiscountLabel.setText(blp_main_deal_discount_percent+"%");
			
			holder.textViewDealTimeLeftLabel = (TextView) convertView.findViewById(R.id.textViewDealTimeLeft);
			holder.textViewDealTimeLeftLabel.setText(displayTime);

			holder.imageViewDealImage = (ImageView) convertView.findViewById(R.id.imageViewDealImage);
			imageLoader.displayImage(blp_main_deal_img_ref,holder.imageViewDealImage,options);
			
			// associate the holder with the view for later reuse
			convertView.setTag(holder);
		}else{
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.textViewDealSummaryLabel.setText(blp_main_deal_summary);
		holder.textViewDealPriceLabel.setText(blp_main_currency_symbol+blp_main_deal_deal_price);
		holder.textViewDealVendorLabel.setText(blp_main_deal_vendor_id);
		holder.textViewDealDiscountLabel.setText(blp_main_deal_discount_percent+"%");
		holder.textViewDealTimeLeftLabel.setText(displayTime);
		
		// displayImage also runs for recycled rows, so the loader replaces the image left by the
		// previous deal that used this view.
		imageLoader.displayImage(blp_main_deal_img_ref,holder.imageViewDealImage,options);
		
		return convertView;
	}
	
	static class ViewHolder { 
		TextView textViewDealSummaryLabel; 
		TextView textViewDealPriceLabel;
		TextView textViewDealVendorLabel;
		TextView textViewDealDiscountLabel;
		TextView textViewDealTimeLeftLabel;
		ImageView imageViewDealImage;
    }
}
