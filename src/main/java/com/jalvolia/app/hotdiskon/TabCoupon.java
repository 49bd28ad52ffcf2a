/*
 * Creates coupon-tab screen objects by name for the hosting activity. getScreen maps each of seven
 * fixed screen names to a new screen instance. It hands that instance the parent context, so the
 * screen has an inflater before its getView is called. An unknown name yields null. The
 * constructor stores the context before calling setupTools.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;

public class TabCoupon extends TabMain{
	TabCouponScreenCountry tabCouponScreenCountry;
	TabCouponScreenCity tabCouponScreenCity;
	TabCouponScreenDetail tabCouponScreenDetail;
	TabCouponScreenMain tabCouponScreenMain;
	int currentDisplayPage = 0;
		
	public TabCoupon(Context lParentActivity){
		parentActivity = lParentActivity;
		setupTools();
	}

	@Override
	public void configure(){
	}
		
	@Override
	public TabCouponScreen getScreen(String screenName){
		
		// This stays null when no name matches, so callers get null for an unrecognised name.
		// Names compare case-sensitively through equals, and a null screenName throws at the first
		// comparison.
		TabCouponScreen tCouponScreen = null;
		
		if( screenName.equals("screenCouponCountry") ){
			tCouponScreen = new TabCouponScreenCountry();
			tCouponScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenCouponCity") ){
			tCouponScreen = new TabCouponScreenCity();
			tCouponScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenCouponDetail") ){
			tCouponScreen = new TabCouponScreenDetail();
			tCouponScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenCouponMain") ){
			tCouponScreen = new TabCouponScreenMain();
			tCouponScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenCouponWebView") ){
			tCouponScreen = new TabCouponScreenWebView();
			tCouponScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenCouponCategorySelect") ){
			tCouponScreen = new TabCouponScreenCategorySelect();
			tCouponScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenCouponDetailCondition") ){
			tCouponScreen = new TabCouponScreenDetailCondition();
			tCouponScreen.setMainContext(parentActivity);
		}
		
		return tCouponScreen;
		
	}
	

	
}
