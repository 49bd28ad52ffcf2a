/*
 * Base of the map tab's screens. It holds the activity and its LayoutInflater, both set by
 * setMainContext, and getView returns null unless a subclass overrides it.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class TabMapScreen extends TabScreen{
	Context parentMainActivity;
	LayoutInflater mainInflater;

	@Override
	public View getView(){
		return null;
	}

	/**
	 * Must be called before a subclass's getView, since mainInflater is taken from this context.
	 */
	@Override
	public void setMainContext(Context mainActivity){
		parentMainActivity = mainActivity;
		mainInflater= (LayoutInflater)parentMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
