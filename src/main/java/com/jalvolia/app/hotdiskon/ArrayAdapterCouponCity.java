/*
 * Lists the city choices for the coupon pop-up from a JSONArray of JSONObjects, each carrying a
 * city under "deal_location". getView turns underscores into spaces, lowercases the text and
 * passes it through UtilityFunction.capitalize before showing it. Rows are reused through a
 * ViewHolder borrowed from ArrayAdapterDailyDealCity, and the label is always rewritten after
 * either path so a recycled row shows its new city.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Array adapter for the city list (pop up on right hand side)
 * 
 */
public class ArrayAdapterCouponCity extends ArrayAdapter<JSONObject> {
	// Context 
	private final Context context;
	
	// Array that will store the items
	private final JSONArray option_name_array;
	LayoutInflater mInflater;
	
	// Constructor
	public ArrayAdapterCouponCity(Context context, JSONArray values) {
		// Rows are built by getView from coupon_city_row_layout; the layout id given to super only
		// matters to ArrayAdapter's default getView.
		super(context, R.layout.account_watchlist_layout, values);
		this.context = context;
		this.option_name_array = values;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		JSONObject cityNameObject = (JSONObject) option_name_array.get(position);
		String city_name;
		
		// The holder type belongs to ArrayAdapterDailyDealCity, so the getTag cast holds only for
		// rows inflated by this getView.
		ArrayAdapterDailyDealCity.ViewHolder holder;
		
		if (convertView == null) {
			// Create DOM structure for this dynamic list view item
			convertView = mInflater.inflate(R.layout.coupon_city_row_layout, parent, false);
			
			// sets up the viewholder
			holder = new ArrayAdapterDailyDealCity.ViewHolder();
			 
			// Get handles to the individual parts of the list item
			holder.textViewCityLabel = (TextView) convertView.findViewById(R.id.textViewCityLabel);
			
			// Set value
			city_name = ((String) cityNameObject.get("deal_location")).replaceAll("_", " ");
			// A stored "KUALA_LUMPUR" becomes "kuala lumpur" before capitalize; a missing
			// "deal_location" throws NullPointerException at replaceAll.
			holder.textViewCityLabel.setText(UtilityFunction.capitalize(city_name.toLowerCase()));
			
			// Store the holder with the view
			convertView.setTag(holder);
		} else {
			// just get the holder with the item
			holder = (ArrayAdapterDailyDealCity.ViewHolder) convertView.getTag();
		}
		
		// Set the values dynamically
		city_name = ((String) cityNameObject.get("deal_location")).replaceAll("_", " ");
		// Rewritten on both paths because a recycled row still shows its previous city.
		holder.textViewCityLabel.setText(UtilityFunction.capitalize(city_name.toLowerCase()));

		// Return the Amended DOM structure
		return convertView;
	}
}
