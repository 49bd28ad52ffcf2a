/*
 * Shows the fixed settings options as list rows, one AccountOptionItems per position. Every
 * getView call inflates a fresh account_option_row_layout, without reusing convertView, then
 * copies the item's title, description and image resource id into the heading, description and
 * image views. Because nothing is cached, the adapter holds no state beyond the context and the
 * array given to the constructor.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *  Array adapter for the settings option list
 * 
 */
public class ArrayAdapterAccountOptionList extends ArrayAdapter<AccountOptionItems> {
	// Context 
	private final Context context;
	
	// Array that will store the options
	private final AccountOptionItems[] option_name_array;
	
	// Constructor
	public ArrayAdapterAccountOptionList(Context context, AccountOptionItems[] values) {
		// Passing the same array to super makes getCount equal values.length, so position always
		// indexes inside option_name_array.
		super(context, R.layout.account_option_row_layout, values);
		this.context = context;
		this.option_name_array = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is looked up from the stored context on every call, since this adapter
		// keeps no inflater field.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Create DOM structure for this dynamic list view item
		View rowView = inflater.inflate(R.layout.account_option_row_layout, parent, false);
		
		// Note: the actual list view (rather than the phone's context) needs to be passed in findViewById for this to work :)
		// Get handles to the individual parts of the list item
		TextView textViewOptionDescription = (TextView) rowView.findViewById(R.id.textViewOptionDescription);
		TextView textViewOptionHeading = (TextView) rowView.findViewById(R.id.textViewOptionHeading);
		ImageView imageViewOptionImage = (ImageView) rowView.findViewById(R.id.imageViewOptionImage);
		
		// Get a handle to the option item
		AccountOptionItems optionName = option_name_array[position];

		// Set the values dynamically
		textViewOptionHeading.setText(optionName.title);
		textViewOptionDescription.setText(optionName.desc);
		// imageReference is used directly as a drawable resource id, so each item must carry an id
		// from the app's resources.
		imageViewOptionImage.setImageResource(optionName.imageReference);

		// Return the Amended DOM structure
		return rowView;
	}
	
	
}
