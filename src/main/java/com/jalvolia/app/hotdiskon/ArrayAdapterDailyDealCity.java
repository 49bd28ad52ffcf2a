/*
 * Shows one row per deal location, turning the raw location key into a readable city label. Rows
 * are recycled with a ViewHolder kept in the view tag, and the label is set on every call so that
 * a reused row shows the city of its new position.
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

public class ArrayAdapterDailyDealCity extends ArrayAdapter<JSONObject>{

	private final Context context;
	private final JSONArray option_name_array;
	private LayoutInflater mInflater;
	
	public ArrayAdapterDailyDealCity(Context context, JSONArray values) {
		super(context, R.layout.account_watchlist_layout, values);
		
		this.context = context;
		this.option_name_array = values;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		JSONObject cityNameObject = (JSONObject) option_name_array.get(position);
		ViewHolder holder;
		
		// first time a single row is loaded, no view on screen yet
		// create the view holder object
		if(convertView == null) {

			convertView = mInflater.inflate(R.layout.dailydeal_city_row_layout,parent, false);
			
			holder = new ViewHolder();
			
			holder.textViewCityLabel = (TextView) convertView.findViewById(R.id.textViewCityLabel);
			
			// Underscores become spaces and the name is lowercased before
			// UtilityFunction.capitalize, so "NEW_YORK" is passed in as "new york".
			String city_name = ((String) cityNameObject.get("deal_location")).replaceAll("_", " ");
			
			holder.textViewCityLabel.setText(UtilityFunction.capitalize(city_name.toLowerCase()));
			
			convertView.setTag(holder);
		}else{
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
 
		// This runs for fresh and recycled rows alike; a recycled view still shows its previous
		// city until this line.
		String city_name = ((String) cityNameObject.get("deal_location")).replaceAll("_", " ");
		
		holder.textViewCityLabel.setText(UtilityFunction.capitalize(city_name.toLowerCase()));
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView textViewCityLabel;
    }
}
