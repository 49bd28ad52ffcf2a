/*
 * Provides the shared base for daily deal screens. setMainContext stores the Context and fetches
 * its LayoutInflater, so it must run before inflating anything; getView returns null here.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.json.simple.JSONObject;

public class TabDailyDealScreen extends TabScreen {
	
	boolean initialised = false;
	LayoutInflater mainInflater;	
	Context parentMainActivity;
	
	public void initialise()
	{
	}
	
    public View getView()
    {
    	return null;
    }

	public void setMainContext (Context mainActivity)
	{
		parentMainActivity = mainActivity;
        mainInflater = (LayoutInflater) parentMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
	}
	
	public void responseProcess(JSONObject serverResponse)
	{
		
	}
	
}
