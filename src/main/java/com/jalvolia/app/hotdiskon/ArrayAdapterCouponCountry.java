/*
 * Lists the country choices for the coupon pop-up from a JSONArray of JSONObjects. Each getView
 * call inflates a fresh coupon_country_row_layout, with no row reuse, and writes the country from
 * "blp_main_deal_detail_country_location" into the row's textViewCityLabel, with underscores
 * turned into spaces and the text lowercased before UtilityFunction.capitalize.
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
 * Array adapter for the country list (pop up)
* 
 */
public class ArrayAdapterCouponCountry extends ArrayAdapter<JSONObject> {
	// Context 
	private final Context context;
	
	// Array that will store the items
	private final JSONArray option_name_array;
	
	// Constructor
	public ArrayAdapterCouponCountry(Context context, JSONArray values) {
		super(context, R.layout.account_watchlist_layout, values);
		this.context = context;
		this.option_name_array = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the stored context on each call because no inflater field
		// is kept.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Create DOM structure for this dynamic list view item
		View rowView = inflater.inflate(R.layout.coupon_country_row_layout, parent, false);
		
		// Get handles to the individual parts of the list item
		TextView textViewCityLabel = (TextView) rowView.findViewById(R.id.textViewCityLabel);
		
		// Get a handle to the country item
		JSONObject cityNameObject = (JSONObject) option_name_array.get(position);
		
		// For example "NEW_ZEALAND" becomes "new zealand" before capitalize; a missing key throws
		// NullPointerException at replaceAll.
		String country_name = ((String) cityNameObject.get("blp_main_deal_detail_country_location")).replaceAll("_", " ");

		textViewCityLabel.setText(UtilityFunction.capitalize(country_name.toLowerCase()));

		// Return the Amended DOM structure
		return rowView;
	}
}
