/*
 * Renders the category pop-up list, where each entry is itself a JSONArray whose element 1 is the
 * category name. Whether a category is selected is not read from the entry but from gCategoryMap
 * of the TabCouponScreenMain held by MainActivity, under the key "categorySelect" plus the row
 * position. getView resolves a green tick or red cross drawable from that status, then inflates or
 * reuses a row through a ViewHolder and sets the name and icon. Since the map object is
 * referenced, not copied, a status toggled there shows on the next getView for that row.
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

/**
 * Array adapter for the category list (pop up on right hand side)
* 
 */
public class ArrayAdapterCouponCategoryList extends ArrayAdapter<JSONObject> {
	// Context 
	private final Context context;
	
	// Array that will store the items
	private final JSONArray category_name_array;
	private LayoutInflater mInflater;
	private JSONObject categoryMap;

	// Constructor
	public ArrayAdapterCouponCategoryList(Context context, JSONArray values) {
		// The array passed to super sets the row count, and getView expects one categorySelect
		// entry in the map for every index below it.
		super(context, R.layout.dailydeal_mainlist_category_row_layout, values);
		this.context = context;
		this.category_name_array = values;
		// The context must be a MainActivity whose screenCouponMainObj is a TabCouponScreenMain,
		// otherwise construction fails with ClassCastException.
		this.categoryMap = ((TabCouponScreenMain) ((MainActivity)context).screenCouponMainObj).gCategoryMap;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Get a handle to the category item
		JSONArray categoryObject = (JSONArray) category_name_array.get(position);
		
		int imageResource;
		Drawable image;
		// For position 2 the status is read from categoryMap key "categorySelect2", field
		// "categoryStatus"; a missing entry or missing status throws NullPointerException.
		String category_selected_status="";
		String category_image;
		
		// Retrieve the status from appropriate position in map. This 
		// covers the case where the category is toggled.
		category_selected_status = (String) ((JSONObject)categoryMap.get("categorySelect"+position)).get("categoryStatus");
		
		// Draw image based on status
		if (category_selected_status.equals("tick")) {
			// Only the exact status "tick" gives the green tick; any other string gives the red
			// cross.
			category_image = "drawable/green_tick";
		} else {
			category_image = "drawable/red_cross";		
		}
		
		// The "drawable/name" form with a null type resolves the resource in the app's own
		// package; an unknown name returns 0, and getDrawable(0) throws
		// Resources.NotFoundException.
		imageResource = context.getResources().getIdentifier(category_image, null,
				context.getPackageName());
		image = context.getResources().getDrawable(imageResource);
		
		ViewHolder holder;
		
		// Row views are looked up once per inflated row and kept in the holder for reuse.
		if (convertView == null) {
			// Create DOM structure for this dynamic list view item
			convertView = mInflater.inflate(R.layout.dailydeal_mainlist_category_row_layout, parent, false);
			
			// Set up the view holder
			holder = new ViewHolder();
			// Get handles to the individual parts of the list item
			holder.textViewCategoryItem = (TextView) convertView.findViewById(R.id.textViewCategoryItem);
			holder.imageViewSelectedStatus = (ImageView) convertView.findViewById(R.id.imageViewSelectedStatus);
			
			// store the holder with the view
			convertView.setTag(holder);
		} else {
			// just get the holder with the item
			holder = (ViewHolder) convertView.getTag();
		}

		// Set the values dynamically
		holder.textViewCategoryItem.setText((String) categoryObject.get(1));
		// The icon is reset on every call so a recycled row, or a toggled category, shows the
		// current status.
		holder.imageViewSelectedStatus.setImageDrawable(image);
			
		// Return the Amended DOM structure
		return convertView;
	}
	
	/**
	 * Caches the name TextView and status ImageView of one category row.
	 */
	static class ViewHolder {
		TextView textViewCategoryItem;
		ImageView imageViewSelectedStatus;
	}
	
}
