/*
 * Screen factory for the map tab. Each getScreen call builds a fresh screen and gives it
 * parentActivity, so the screen can inflate its layout. configure has nothing to set up here.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;

public class TabMap extends TabMain{

	public TabMap(Context lParentActivity){
		parentActivity = lParentActivity;
		setupTools();
	}

	@Override
	public void configure(){
	}

	/**
	 * Maps a screen name to a new screen bound to parentActivity. An unknown name returns null.
	 */
	@Override
	public TabMapScreen getScreen(String screenName){

		TabMapScreen tMapScreen = null;

		// Names are matched exactly, including case, and a null name throws.
		if( screenName.equals("screenMap") ){
			tMapScreen = new TabMapScreenMainMap();
			tMapScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenPointlist") ){
			tMapScreen = new TabMapScreenPointList();
			tMapScreen.setMainContext(parentActivity);
		} else if( screenName.equals("screenMapDirection") ){
			tMapScreen = new TabMapScreenDirectionWebView();
			tMapScreen.setMainContext(parentActivity);
		}

		return tMapScreen;
	}
}
