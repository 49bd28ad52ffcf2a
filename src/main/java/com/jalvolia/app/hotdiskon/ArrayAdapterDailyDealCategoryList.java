/*
 * Renders a category list where each row shows a category name and a green tick or red cross
 * telling whether that category is selected. Selection state comes from MainActivity's shared
 * categoryMap, keyed "categorySelect" plus the row position, so the map needs an entry for every
 * position before the list is drawn. Rows are recycled through a ViewHolder stored in the view
 * tag.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ArrayAdapterDailyDealCategoryList extends ArrayAdapter<JSONObject>{

	private final Context context;
	private final JSONArray category_name_array;
	private JSONObject categoryMap;
	private LayoutInflater mInflater;
 
	public ArrayAdapterDailyDealCategoryList(Context context, JSONArray values) {
		super(context, R.layout.dailydeal_mainlist_category_row_layout, values);
		
		this.context = context;
		this.category_name_array = values;
		// The context must be a MainActivity or this cast throws; the field refers to the
		// activity's own map, so changes made there show on the next getView.
		categoryMap = ((MainActivity) context).categoryMap;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		// Each entry is itself an array whose index 1 holds the display name.
		JSONArray categoryObject = (JSONArray) category_name_array.get(position);
		String category_image = "";
		
		// Row 3 looks up "categorySelect3"; only the status "tick" gives the green tick, and any
		// other string gives the red cross.
		if(((String)((JSONObject) categoryMap.get("categorySelect"+position)).get("categoryStatus")).equals("tick")){
			category_image = "drawable/green_tick";
		}else{
			category_image = "drawable/red_cross";
		}
		
		// getIdentifier turns a name such as "drawable/green_tick" into this package's resource id
		// at runtime.
		int imageResource = context.getResources().getIdentifier(category_image, null, context.getPackageName());
		Drawable image = context.getResources().getDrawable(imageResource);

		ViewHolder holder;
		
		if(convertView == null) {

			convertView = mInflater.inflate(R.layout.dailydeal_mainlist_category_row_layout,parent, false);
			
			holder = new ViewHolder();
			
			holder.textViewCategoryItem = (TextView) convertView.findViewById(R.id.textViewCategoryItem);
			holder.imageViewSelectedStatus = (ImageView) convertView.findViewById(R.id.imageViewSelectedStatus);
			
			convertView.setTag(holder);
		}else{
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.textViewCategoryItem.setText((String) categoryObject.get(1));
		holder.imageViewSelectedStatus.setImageDrawable(image);
        
		return convertView;
	}
	
	static class ViewHolder {
		TextView textViewCategoryItem;
		ImageView imageViewSelectedStatus;
    }
}
