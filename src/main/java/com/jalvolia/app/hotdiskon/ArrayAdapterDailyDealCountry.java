/*
 * Lists countries by reading "blp_main_deal_detail_country_location" from each entry, replacing
 * underscores with spaces and lowercasing before capitalizing.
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

public class ArrayAdapterDailyDealCountry extends ArrayAdapter<JSONObject>{

	private final Context context;
	private final JSONArray option_name_array;
	
	public ArrayAdapterDailyDealCountry(Context context, JSONArray values) {
		super(context, R.layout.account_watchlist_layout, values);
		
		this.context = context;
		this.option_name_array = values;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so no tag or holder
		// is involved; the layout given to the superclass is not used for rows.
		View rowView = inflater.inflate(R.layout.dailydeal_country_row_layout, parent, false);
		
		TextView textViewCityLabel = (TextView) rowView.findViewById(R.id.textViewCityLabel);
		
		JSONObject cityNameObject = (JSONObject) option_name_array.get(position);
		
		String city_name = ((String) cityNameObject.get("blp_main_deal_detail_country_location")).replaceAll("_", " ");
		textViewCityLabel.setText(UtilityFunction.capitalize(city_name.toLowerCase()));
		
		return rowView;
	}
}
