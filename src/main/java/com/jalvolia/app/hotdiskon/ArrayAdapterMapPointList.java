/*
 * Lists nearby coupon points, each row showing the full address, the coupon's short description
 * and the distance. Each entry is read as a map holding "blp_full_address", "blp_distance" and a
 * nested "blp_coupon_data" map that supplies "coupon_short_description". Rows are recycled through
 * a ViewHolder in the view tag, and their text is rebound on every call.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ArrayAdapterMapPointList extends ArrayAdapter<JSONObject>{

	private final Context context;
	private final JSONArray option_name_array;
	private LayoutInflater inflater;

	public ArrayAdapterMapPointList(Context context, JSONArray values) {
		super(context, R.layout.map_main_closest_offer_layout, values);
		
		this.context = context;
		this.option_name_array = values;
		inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Entries are read as HashMap; json-simple's JSONObject extends HashMap, so parsed objects
		// pass this cast.
		HashMap couponJSON = (HashMap) option_name_array.get(position);
		// If "blp_coupon_data" is missing, this yields null and the description lookup below
		// throws NullPointerException.
		HashMap couponDetail = (HashMap) couponJSON.get("blp_coupon_data");
		String address = (String) couponJSON.get("blp_full_address");
		String distance = (String) couponJSON.get("blp_distance");
		
		String description = (String)couponDetail.get("coupon_short_description");
		ViewHolder holder; 
		
		// first time a single row is loaded, no view on screen yet create the view holder object
		if(convertView == null) {

			convertView = inflater.inflate(R.layout.map_main_closest_offer_row_layout,parent, false);
			holder = new ViewHolder();
				
			holder.textViewGeoCouponAddress = (TextView) convertView.findViewById(R.id.textViewGeoCouponAddress);
			holder.textViewGeoCouponDescription = (TextView) convertView.findViewById(R.id.textViewGeoCouponDescription);
			holder.textViewCouponDistance = (TextView) convertView.findViewById(R.id.textViewCouponDistance);
			
			// associate the holder with the view for later reuse
			convertView.setTag(holder);
		}else{
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
 
		// These are set outside the inflate branch, so a recycled row drops the text of the coupon
		// it showed before.
		holder.textViewGeoCouponAddress.setText(address);
		holder.textViewGeoCouponDescription.setText(description);
		holder.textViewCouponDistance.setText(distance);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView textViewGeoCouponAddress;
		TextView textViewGeoCouponDescription;
		TextView textViewCouponDistance;
    }
}
