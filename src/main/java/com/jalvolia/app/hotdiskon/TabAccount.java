/*
 * Maps a screen name to a freshly built account-tab screen. The constructor stores the hosting
 * context in parentActivity before setupTools runs. getScreen later gives that same context to
 * each screen through setMainContext, so the screen can inflate its layout. configure does nothing
 * for this tab.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;

public class TabAccount	extends TabMain {
	
	TabAccountScreenCouponSave tabAccountScreenCouponSave;
	TabAccountScreenCouponSaveDetail tabAccountScreenCouponSaveDetail;
	TabAccountScreenLogin tabAccountScreenLogin;
	TabAccountScreenMainMenu tabAccountScreenMainMenu;
	TabAccountScreenSettings tabAccountScreenSettings;
	TabAccountScreenWatchlist tabAccountScreenWatchlist;
	TabAccountScreenWatchlistDetail tabAccountScreenWatchlistDetail;
	
    public TabAccount( Context lParentActivity ) {
        parentActivity = lParentActivity;
        
        setupTools();
    }
	
    @Override
    public void configure()
    {
    }
    
    // creates the account screen registered under the given name, or null if unknown
    @Override
    public TabAccountScreen getScreen( String screenName)
    {
    	// A new instance is built on every call, so asking twice for the same name yields two
    	// separate screens. A null screenName throws NullPointerException at the first equals, and
    	// an unmatched name falls through every branch and leaves this null.
    	TabAccountScreen tabAccountScreen = null;
    	
    	if( screenName.equals("screenAccountCouponSave"))
    	{	
    		tabAccountScreen = new TabAccountScreenCouponSave();
    		tabAccountScreen.setMainContext(parentActivity);
    	} else  		
    	if( screenName.equals("screenAccountCouponSaveDetail"))
    	{	
    		tabAccountScreen = new TabAccountScreenCouponSaveDetail();
    		tabAccountScreen.setMainContext(parentActivity);
    	}else  	
    	if( screenName.equals("screenAccountLogin"))
    	{	
    		tabAccountScreen = new TabAccountScreenLogin();
    		tabAccountScreen.setMainContext(parentActivity);
    	}else  	  
    	if( screenName.equals("screenAccountMainMenu"))
    	{	
    		tabAccountScreen = new TabAccountScreenMainMenu();
    		tabAccountScreen.setMainContext(parentActivity);
    	} else  	  
    	if( screenName.equals("screenAccountSetting"))
    	{	
    		// The key is "screenAccountSetting" without a trailing s, so asking for
    		// "screenAccountSettings" matches nothing and returns null.
    		tabAccountScreen = new TabAccountScreenSettings();
    		tabAccountScreen.setMainContext(parentActivity);
    	} else  	
    	if( screenName.equals("screenAccountWatchlist"))
    	{	
    		tabAccountScreen = new TabAccountScreenWatchlist();
    		tabAccountScreen.setMainContext(parentActivity);
    	} else
    	if( screenName.equals("screenAccountWatchlistDetail"))
    	{	
    		tabAccountScreen = new TabAccountScreenWatchlistDetail();
    		tabAccountScreen.setMainContext(parentActivity);
    	} else  	
    	if( screenName.equals("screenAccountCreateLogin"))
    	{	
    		tabAccountScreen = new TabAccountScreenCreateLogin();
    		tabAccountScreen.setMainContext(parentActivity);
    	}else   	
    	if( screenName.equals("screenAccountWebView"))
    	{	
    		tabAccountScreen = new TabAccountScreenWebView();
    		tabAccountScreen.setMainContext(parentActivity);
    	}
    
    	return tabAccountScreen;

    }
}
