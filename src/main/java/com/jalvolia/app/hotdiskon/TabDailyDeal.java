/*
 * Builds daily deal screens by name. getScreen compares the name with six fixed strings, creates a
 * new screen for the match and gives it the parent Context. Any other name returns null.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;

	public class TabDailyDeal extends TabMain {
  	
    boolean initialised;
    
	TabDailyDealScreenMain tabDailyDealScreenMain;
	TabDailyDealScreenDetail tabDailyDealScreenDetail;
	TabDailyDealScreenCountry tabDailyDealScreenCountry;
	TabDailyDealScreenCity tabDailyDealScreenCity;



	public TabDailyDeal(Context lParentActivity)
	{
		initialised = false;
		parentActivity = lParentActivity;
		setupTools();
	}
	
	public void configure()
	{
	}
	
	/**
	 * Every call returns a new instance, so two calls with the same name give separate screens.
	 * The match uses equals, so it is case-sensitive.
	 */
	public TabDailyDealScreen getScreen(String screenName)
	{
		TabDailyDealScreen tabDDScreen = null;
		
		if( screenName.equals("screenDailyDealCountry") )
		{
			tabDDScreen = new TabDailyDealScreenCountry();
			tabDDScreen.setMainContext(parentActivity);
		}
		else if( screenName.equals("screenDailyDealCity") )
		{
			tabDDScreen = new TabDailyDealScreenCity();
			tabDDScreen.setMainContext(parentActivity);
		}
		
		else if( screenName.equals("screenDailyDealDetail") )
		{
			tabDDScreen = new TabDailyDealScreenDetail();
			tabDDScreen.setMainContext(parentActivity);

		}
		else if( screenName.equals("screenDailyDealMain") )
		{
			tabDDScreen = new TabDailyDealScreenMain();
			tabDDScreen.setMainContext(parentActivity);
		}
		else if( screenName.equals("screenDailyDealWebView") )
		{
			tabDDScreen = new TabDailyDealScreenWebView();
			tabDDScreen.setMainContext(parentActivity);
		}
		else if( screenName.equals("screenDailyDealCategorySelect") )
		{
			tabDDScreen = new TabDailyDealScreenCategorySelect();
			tabDDScreen.setMainContext(parentActivity);
		}
		return tabDDScreen;
	}
}
