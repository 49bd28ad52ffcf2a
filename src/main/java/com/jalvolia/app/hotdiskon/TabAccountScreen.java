/*
 * Base for account-tab screens: setMainContext keeps the hosting context and obtains its
 * LayoutInflater for subclasses' getView, while this base getView returns null.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class TabAccountScreen extends TabScreen {
	Context parentMainActivity;
	LayoutInflater mainInflater;
	
	@Override
	public View getView()
	{
		return null;
	}
	
	@Override
	public void setMainContext( Context mainActivity) {
		this.parentMainActivity = mainActivity;
		this.mainInflater = (LayoutInflater)parentMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
}
