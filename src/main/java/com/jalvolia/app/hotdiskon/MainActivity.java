/*
 * Builds a four-tab screen (deals, coupons, maps, account) in which each tab's content is a
 * ViewFlipper whose children are screen views, and holds the activity-wide state those screens
 * share: location, chosen country and city, current tab and a Twitter request token. onCreate sets
 * up the tabs, then the create*Tab methods ask each tab helper for its screen objects by name.
 * They insert the views at fixed child indexes, record each object in a per-tab map under the same
 * index, and link each object to the index Back should return to. onKeyUp reads that map and link
 * to rewind the visible tab's flipper. Coordinates arrive through setLngLatLocation, which starts
 * coupon and deal lookups or falls back to the country list, and Twitter and Facebook callbacks
 * are passed on to the login screen and the active Facebook session.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.Session;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;

import org.json.simple.JSONObject;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Each tab helper and wait dialog is built with this activity as its context, so the public
 * getters and setters below are the surface those helpers have to the shared state.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The TabHost whose current tab (0 deals, 1 coupons, 2 maps, 3 account, in the order added in
	 * onCreate) decides which flipper Back rewinds.
	 */
	TabHost tabs;
	
	TabDailyDeal tabDailyDeal;
	TabCoupon tabCoupon;
	TabMap tabMap;
	TabAccount tabAccount;
	
	/**
	 * One flipper per tab. onCreate fills these fields before the create*Tab methods run, because
	 * those methods hand the fields, not their vF parameter, to the wait dialogs.
	 */
	ViewFlipper viewFlipperDailyDeal;
	ViewFlipper viewFlipperCoupon;
	ViewFlipper viewFlipperMap;
	ViewFlipper viewFlipperAccount;
	
	/**
	 * Static, so the request token belongs to the class rather than to one activity instance and
	 * outlives a recreated activity while the process lives; it is read and written only through
	 * getRequestToken and setRequestToken here.
	 */
	private static RequestToken globalTwitterToken = null;
	
	/**
	 * Becomes true once setLngLatLocation receives both coordinates; nothing in this class sets it
	 * back to false.
	 */
	boolean globalLocationSet = false;
	/**
	 * Tab index that onKeyUp uses to pick a flipper. Both the tab change listener and
	 * setPageMarker write it, so whichever ran last wins; a value outside 0 to 3 makes Back do
	 * nothing but still consume the key.
	 */
	int globalCurrentPage = 0;
	int globalCurrentPageIndex = 0;
	
	/**
	 * Per-tab registries keyed by flipper child index (autoboxed Integer), holding the screen
	 * object shown at that index. onKeyUp looks up the displayed child here to find its previous
	 * page, so the keys must match the indexes passed to addView, or the lookup returns null.
	 */
	HashMap globalAccountMap = new HashMap();
	HashMap globalDailyDealMap = new HashMap();
	HashMap globalCouponMap = new HashMap();
	HashMap globalLocationMap = new HashMap();
	
	JSONObject categoryMap = new JSONObject();
	
	// Map view of the main activity, not used
	GoogleMap googleMap;
    /**
     * Views of the deal screens, taken from their screen objects in createDailyDealTab; the wait
     * view comes from a WaitWindowDialog rather than from the tab helper.
     */
    View screenDailyDealCountry;
    View screenDailyDealCity;
    View screenDailyDealMain;
    View screenDailyDealDetail;
	View screenDailyDealWebView;
	View screenDailyDealCategorySelect;
	View screenDailyDealWWDialog;
	WaitWindowDialog screenDailyDealWWDialogObj;
	
    /**
     * Child positions in the deal flipper. Each is used as an addView index, as a map key and as a
     * previous-page target, so changing one means keeping the addView calls ascending and the map
     * entries and links in step.
     */
    int idxScreenDailyDealCountry = 0;
    int idxScreenDailyDealCity = 1;
    int idxScreenDailyDealMain = 2;
    int idxScreenDailyDealDetail = 3;
	int idxScreenDailyDealWebView = 4;
	int idxScreenDailyDealCategory = 5;
	int idxScreenDailyDealWait = 6;
	
    /**
     * Coupon screen views; this tab has an extra condition-detail screen that links back to the
     * coupon detail screen.
     */
    View screenCouponCountry;
    View screenCouponCity;
    View screenCouponMain;
    View screenCouponDetail;
    View screenCouponWebView;
    View screenCouponCategorySelect;
    View screenCouponDetailCondition;
	WaitWindowDialog screenCouponWWDialogObj;
	View screenCouponWWDialog;
	
    /**
     * Coupon flipper positions. Unlike the deal tab, the wait screen sits at 5 before the category
     * screen at 6, and the addView calls in createCouponTab follow this numbering.
     */
    int idxScreenCouponCountry = 0;
    int idxScreenCouponCity = 1;
    int idxScreenCouponMain = 2;
    int idxScreenCouponDetail = 3;
	int idxScreenCouponWebView = 4;
	int idxScreenCouponWait = 5;
	int idxScreenCouponCategory = 6;
	int idxScreenCouponDetailCondition = 7;
	
	/**
	 * Map tab views; the point list is the screen filled on the first visit to the Maps tab.
	 */
	View screenMap;
	View screenPointlist;
	View screenMapDirection;
	View screenMapWWDialog;
	WaitWindowDialog screenMapWWDialogObj;
	
	/**
	 * Map flipper positions; the wait screen at 2 sits between the point list and the direction
	 * web view.
	 */
	int idxScreenMap = 0;
	int idxScreenPointlist = 1;
	int idxScreenMapWait = 2;
	int idxScreenMapDirection = 3;
	
	/**
	 * Account screen views, including a login-creation screen and a web view reached from
	 * watchlist detail.
	 */
	View screenAccountLogin;
	View screenAccountMainMenu;
	View screenAccountWatchlist;
	View screenAccountCouponSave;
	View screenAccountSetting;
	View screenAccountWatchlistDetail;
	View screenAccountCouponSaveDetail;
	View screenAccountCreateLogin;
	View screenAccountWebView;
	
	View screenAccountWWDialog;
	WaitWindowDialog screenAccountWWDialogObj;
	
	/**
	 * Account flipper positions; login (0) and main menu (1) are the two possible start screens,
	 * chosen in createAccountTab from saved preferences.
	 */
	int idxScreenAccountLogin = 0;
	int idxScreenAccountMainMenu = 1;
	int idxScreenAccountWatchlist = 2;
	int idxScreenAccountCouponSave = 3;
	int idxScreenAccountSetting = 4;
	int idxScreenAccountWatchlistDetail = 5;
	int idxScreenAccountCouponSaveDetail = 6;
	int idxScreenAccountCreateLogin = 7;
	int idxScreenAccountWebView = 8;
	int idxScreenAccountWait = 9;
	
	/**
	 * Country and city chosen within the app, starting at "WorldWide". They are separate from
	 * globalCountry and globalCity, which have their own accessors (setCountryName,
	 * getCountryName).
	 */
	String currentCountry = "WorldWide";
	String currentCity = "WorldWide";

	/**
	 * Screen objects returned by the tab helpers, typed by their tab base class. They are cast to
	 * a concrete screen class wherever this activity calls a screen-specific method, so each name
	 * passed to getScreen must yield that class or the cast throws.
	 */
	TabDailyDealScreen screenDailyDealCountryObj = null;
	TabDailyDealScreen screenDailyDealCityObj = null;
	TabDailyDealScreen screenDailyDealMainObj = null;
	TabDailyDealScreen screenDailyDealDetailObj = null;
	TabDailyDealScreen screenDailyDealWebViewObj = null;
	TabDailyDealScreen screenDailyDealCategorySelectObj = null;
	
	// Coupon objs
	TabCouponScreen screenCouponCountryObj = null;
	TabCouponScreen screenCouponCityObj = null;
	TabCouponScreen screenCouponMainObj = null;
	TabCouponScreen screenCouponDetailObj = null;
	TabCouponScreen screenCouponWebViewObj = null;
	TabCouponScreen screenCouponCategorySelectObj = null;
	TabCouponScreen screenCouponDetailConditionObj = null;
	
	// MAP objs
	TabMapScreen screenMapObj = null;
	TabMapScreen screenPointlistObj = null;
	TabMapScreen screenMapDirectionObj = null;
	
	// Accounts objs
	TabAccountScreen screenAccountCouponSaveObj = null;
	TabAccountScreen screenAccountCouponSaveDetailObj = null;
	TabAccountScreen screenAccountLoginObj = null;
	TabAccountScreen screenAccountMainMenuObj = null;
	TabAccountScreen screenAccountSettingObj = null;
	TabAccountScreen screenAccountWatchlistObj = null;
	TabAccountScreen screenAccountWatchlistDetailObj = null;
	TabAccountScreen screenAccountCreateLoginObj = null;
	TabAccountScreen screenAccountWebViewObj = null;
	
	
	// Location helper
	UtilityGEOLocation globalUGEOLoc = null;
	
	
	// Is this the first time you loading it ?
	// or has this already been loaded before ?
	boolean isFirstTimeLoad = true;
	
	/**
	 * Coordinates as strings, null until setLngLatLocation stores them; onResume and
	 * setLngLatLocation both test the pair for null.
	 */
	public String globalLatitude = null;
	public String globalLong = null;
	public String globalCountry = null;
	public String globalCity = null;
	
	/**
	 * Kept in a field so the Cancel listener created inside exitQuestion can reach the dialog;
	 * each call to exitQuestion replaces it.
	 */
	AlertDialog gAlertExitDialog = null;
	
    /**
     * Builds the tabs and fills the flippers, then starts the location lookup and handles any
     * Twitter callback carried by the starting intent. The order matters: the flipper fields must
     * be assigned before the create*Tab calls, and the account tab must exist before the login
     * screen object is used at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setup() must run before tabs are added when the TabHost is found by id rather than
        // hosted by a TabActivity.
        tabs=(TabHost)findViewById(R.id.MainBlipADealTab);
        tabs.setup();
        
        // Records the new tab index and, the first time the Maps tab (index 2) opens, turns on
        // population of the point list and asks it for the closest locations. Clearing
        // isFirstTimeLoad here also stops onResume from requesting a position again afterwards.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {

                globalCurrentPage = tabs.getCurrentTab();
                
                if(globalCurrentPage == 2 && isFirstTimeLoad == true){
                	isFirstTimeLoad = false;
                	((TabMapScreenPointList) screenPointlistObj).setPopulate(true);
                	((TabMapScreenPointList) screenPointlistObj).api_get_closest_location();
                	
                }
            }
        });
        
    	// Tabs are added in this order, and that order gives the indexes 0 to 3 that onKeyUp and
    	// the change listener compare against; each content id is one of the flippers looked up
    	// below.
    	TabHost.TabSpec spec = tabs.newTabSpec("tag1");

        spec.setContent(R.id.viewFlipperDailyDeal);
        spec.setIndicator("Deals");
        tabs.addTab(spec);
        
        spec = tabs.newTabSpec("tag2");
        spec.setContent(R.id.viewFlipperCoupon);
        spec.setIndicator("Coupons");
        tabs.addTab(spec);  
       
        spec = tabs.newTabSpec("tag3");
        spec.setContent(R.id.viewFlipperMap);
        spec.setIndicator("Maps");
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag4");
        spec.setContent(R.id.viewFlipperAccount);
        spec.setIndicator("Account");
        tabs.addTab(spec);
       
        
        // The lookups go through the tab content view, which holds the four flippers once their
        // tabs have been added.
        viewFlipperAccount = (ViewFlipper) tabs.getTabContentView().findViewById(R.id.viewFlipperAccount);
        viewFlipperDailyDeal = (ViewFlipper) tabs.getTabContentView().findViewById(R.id.viewFlipperDailyDeal);
        viewFlipperMap = (ViewFlipper) tabs.getTabContentView().findViewById(R.id.viewFlipperMap);
        viewFlipperCoupon = (ViewFlipper) tabs.getTabContentView().findViewById(R.id.viewFlipperCoupon);
        
        // Create the page
        createCouponTab(viewFlipperCoupon);
        // Each call inserts its screens at fixed indexes, fills its map and picks the screen its
        // tab starts on.
        createDailyDealTab(viewFlipperDailyDeal);
        createMapTab(viewFlipperMap);
        createAccountTab(viewFlipperAccount);
        
        // Shrinks the title text of the tab indicators; getChildTabViewAt(0) to (3) rely on
        // exactly four tabs having been added above.
        TabWidget widget = (TabWidget) tabs.findViewById(android.R.id.tabs);
        View tabView = widget.getChildTabViewAt(0);
        TextView tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setTextSize(10f);
        tabView = widget.getChildTabViewAt(1);
        tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setTextSize(10f);
        tabView = widget.getChildTabViewAt(2);
        tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setTextSize(10f);
        tabView = widget.getChildTabViewAt(3);
        tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setTextSize(10f);
        
        // Setup GEO location page
        globalUGEOLoc = new UtilityGEOLocation();
        // The location helper gets this activity as its context before getGEOposition is called.
        globalUGEOLoc.setContext(this);
        // Starts the position lookup once at creation; onResume repeats it only under its own
        // conditions.
        globalUGEOLoc.getGEOposition();
        
        // Handle a Twitter callback the activity may have been started with
    	Intent intent = getIntent();
    	((TabAccountScreenLogin)screenAccountLoginObj).handleWithTwitterResponse(intent);

    }

    /**
     * Delegates to the login screen object, which createAccountTab must already have created; the
     * same holds for the two methods below.
     */
    public void setTwitterId(String twitter_id, String twitter_name){
    	((TabAccountScreenLogin)screenAccountLoginObj).setTwitterId(twitter_id, twitter_name);
    }
    
    public void saveAccessToken(AccessToken at){
    	((TabAccountScreenLogin)screenAccountLoginObj).saveAccessToken(at);
    }
    
    public void setRequestTokenStrings(String token, String secret){
    	((TabAccountScreenLogin)screenAccountLoginObj).setRequestTokenStrings(token, secret);
    }

    /**
     * Runs when an intent is delivered to the already running activity rather than starting a new
     * one. It goes to the login screen the same way the starting intent does in onCreate.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // pass the new intent on to the login screen
        Log.i("onNewIntent","New Intent Arrived in MainActivity: "+intent);
    	((TabAccountScreenLogin)screenAccountLoginObj).handleWithTwitterResponse(intent);
      
    }

    public RequestToken getRequestToken() {
        return globalTwitterToken;
    }
    
    /**
     * Overwrites the single static token shared by all instances of this class.
     */
    public void setRequestToken(RequestToken lrToken) {
        globalTwitterToken = lrToken;
    }
    
    /**
     * Writes globalCountry; setCountry below writes the separate currentCountry.
     */
    public void setCountryName(String country){
    	globalCountry = country;
    }
    
    public void setCityName(String city){
    	globalCity = city;
    }
    
    public String getCountryName(){
    	return globalCountry;
    }
    
    public String getCityName(){
    	return globalCity;
    }

    /**
     * On each resume while isFirstTimeLoad is still true, shows a status alert and requests a
     * position again, but only when both coordinates are already known. Once the Maps tab has been
     * opened this does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        if(isFirstTimeLoad == true) {
            // Check location
            if(globalLatitude != null && globalLong != null){
                UtilityFunction.alertDisplayShow(this, "Location Status", "Establishing your current location. Click 'OK' to close...");
                globalUGEOLoc.getGEOposition();
                
            }}
    }

    // Only the longitude and latitude are set here, not the country and city name
    public void setLngLatLocation(String lng, String lat){

    	// Stores the coordinates and, only when both are non-null, starts the location-based
    	// coupon and deal requests; otherwise the deal tab loads the plain country list. The
    	// coupon call takes latitude first while the deal call takes longitude first, so the
    	// argument order differs between them.
    	globalLong = lng;
    	globalLatitude = lat;
    	
        if(globalLong != null && globalLatitude != null) {
            globalLocationSet = true;
        	((TabCouponScreenMain)screenCouponMainObj).api_get_coupon_geo(lat, lng);
        	((TabCouponScreenMain)screenCouponMainObj).setCouponPageLocationAvailable();
        	((TabDailyDealScreenMain) screenDailyDealMainObj).api_geocord_get_closest_location(globalLong, globalLatitude, 200);
        }
    	else {
            // No location available, fall back to the country list
    		((TabDailyDealScreenCountry)screenDailyDealCountryObj).api_get_country();
    	}
    }

    /**
     * Reports whether both coordinates have been received at least once through setLngLatLocation.
     */
    public boolean getLocationSet(){
    	return globalLocationSet;
    }

    public String getLng(){
    	return globalLong;
    }

    public String getLat(){
    	return globalLatitude;
    }

    public TabHost getTabHost(){
    	return tabs;
    }

    /**
     * Lets a screen set which tab onKeyUp treats as current. currentPage must be 0 to 3 to match a
     * flipper, and a later tab change overwrites it.
     */
    public void setPageMarker(int currentPage, int currentPageIndex){
    	
    	globalCurrentPage = currentPage;
    	globalCurrentPageIndex = currentPageIndex;
    }

    /**
     * Builds and shows a two-button dialog on the given context. The positive button is labelled
     * Cancel and only closes the dialog; the negative button, labelled OK, finishes this activity
     * whatever context the dialog was shown on. Because the dialog is cancelable, Back also
     * dismisses it.
     */
    public void exitQuestion(Context parentActivity, String title, String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
	 
	        // set title
	        alertDialogBuilder.setTitle(title);

	        // set dialog message
	        alertDialogBuilder
	        	.setMessage(msg)
	                .setCancelable(true)
	                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
	        	// Closes through the stored field, which at click time refers to this dialog
	        	// unless exitQuestion was called again in between.
	        	public void onClick(DialogInterface dialog,int id) {
	                    // if this button is clicked, just close
	                    // the dialog box and do nothing
	        		gAlertExitDialog.cancel();
	                }
	            })
	                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
	            // finish() ends MainActivity itself, since this listener is an inner class of it.
	            public void onClick(DialogInterface dialog,int id) {
	                    // if this button is clicked, close
	                    // current activity
	                	 finish();
	                }
	            });
	 
	        // create alert dialog
	        gAlertExitDialog = alertDialogBuilder.create();
	 
	        // show it
	        gAlertExitDialog.show();
    }

    /**
     * Handles only Back on key release and passes every other key to the superclass. For Back it
     * rewinds the current tab's flipper to the displayed screen's previous page, letting a web
     * view go back through its own history first. It returns true on every Back path, so the
     * default Back handling never runs. Example: on the coupon tab showing detail (3), the map
     * gives the detail object, whose previous page is main (2), so main is shown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            {
            	int childIndex = 0;
      		  	int previousChildIndex = 0;

      		  	// On a tab's root screen the quit dialog is shown, and the flipper is then set to
      		  	// that screen's own previous page, which is itself, so the screen stays in place
      		  	// behind the dialog.
      		  	if(globalCurrentPage == 0){
      		  		// daily deal card
 
                    childIndex = viewFlipperDailyDeal.getDisplayedChild();

                    // Once createDailyDealTab has filled the map it holds every index from 0 to 6,
                    // the wait screen included.
                    TabScreen TabScreenObj = (TabScreen) globalDailyDealMap.get(childIndex);
                    
                    // With history, the web view goes back and the break leaves the switch with
                    // result true, skipping the flipper change. Without history it loads a blank
                    // page and clears its history so the next visit starts empty, then falls
                    // through to flip back to the detail screen.
                    if(childIndex == idxScreenDailyDealWebView) {
                        WebView wvBackPage = ((TabDailyDealScreenWebView)TabScreenObj).getWebView();
                        // Test back
                        if(wvBackPage.canGoBack()){
                        	wvBackPage.goBack();
                        	result = true;
                        	break; // let the web view go back instead of leaving the screen
                        }
                        else{
                        	wvBackPage.loadUrl("http://m.dealsite.example/mobileweb/empty-page.html");
                        	wvBackPage.clearView();
                        	wvBackPage.clearHistory();
                        }
                    }
                    else if(childIndex == idxScreenDailyDealCountry){
                    	// On the first card, ask the user if he wants to exit or not
                    	exitQuestion(this, "Quit ?", "Are you sure you want to quit ?");
                    }

                    // Country goes to itself, city to country, main to city, detail to main, web
                    // view to detail, category to main and wait to country, as linked in
                    // createDailyDealTab.
                    viewFlipperDailyDeal.setDisplayedChild(TabScreenObj.getPreviousPage());
      		  	}
      		  	else if(globalCurrentPage == 1){
      		  		// coupon card

      	            // Check the current page of the coupon screen
      	            childIndex = viewFlipperCoupon.getDisplayedChild();
                    
      	            // Same rewind as the deal tab; here both the web view and the condition screen
      	            // return to coupon detail.
      	            TabScreen TabScreenObj = (TabScreen) globalCouponMap.get(childIndex);

                    if(childIndex == idxScreenCouponWebView) {
                        WebView wvBackPage = ((TabCouponScreenWebView)TabScreenObj).getWebView();
                        // Test back
                        if(wvBackPage.canGoBack()){
                        	wvBackPage.goBack();
                        	result = true;
                        	break;
                        }
                        else{
                        	wvBackPage.loadUrl("http://m.dealsite.example/mobileweb/empty-page.html");
                        	wvBackPage.clearView();
                        	wvBackPage.clearHistory();
                        }
                    }
                    else if(childIndex == idxScreenCouponCountry){
                    	// We are asking to quit when we arrive at the country card
                    	exitQuestion(this, "Quit ?", "Are you sure you want to quit ?");

                    }

      	            previousChildIndex = TabScreenObj.getPreviousPage();
      	            viewFlipperCoupon.setDisplayedChild(previousChildIndex);
      		  	}
      		  	else if(globalCurrentPage == 2){
      		  		// map card
      		  		
                    childIndex = viewFlipperMap.getDisplayedChild();
                    // The direction web view has no history check: it is always blanked, and the
                    // flipper returns to index 0, since the map, point list and direction screens
                    // all link back to the map screen.
                    TabScreen TabScreenObj = (TabScreen) globalLocationMap.get(childIndex);
                    	
                    if(childIndex == idxScreenMapDirection) {
                        WebView wvBackPage = ((TabMapScreenDirectionWebView)TabScreenObj).getWebView();
                    	wvBackPage.loadUrl("http://m.dealsite.example/mobileweb/empty-page.html");
                    	wvBackPage.clearView();
                    	wvBackPage.clearHistory();
                    }
                    else if(childIndex == idxScreenMap){
                    	// we have been asked to quit from the main map page
                    	// Just do a quit Dialog
                    	exitQuestion(this, "Quit ?", "Are you sure you want to quit ?");
                    }
                    	
      	            previousChildIndex = TabScreenObj.getPreviousPage();
      	            viewFlipperMap.setDisplayedChild(previousChildIndex);
      		  	}
      		  	else if(globalCurrentPage == 3){
      		  		// account card
      		  		childIndex = viewFlipperAccount.getDisplayedChild();
                    // Login is the root here, so Back on it asks to quit. The web view returns to
                    // watchlist detail, detail screens return to their lists, lists to the main
                    // menu and the main menu to login.
                    TabScreen TabScreenObj = (TabScreen) globalAccountMap.get(childIndex);
                    
                    if(childIndex == idxScreenAccountWebView) {
                        WebView wvBackPage = ((TabAccountScreenWebView)TabScreenObj).getWebView();
                        // Test back
                        if(wvBackPage.canGoBack()){
                        	wvBackPage.goBack();
                        	result = true;
                        	break;
                        }
                        else{
                        	wvBackPage.loadUrl("http://m.dealsite.example/mobileweb/empty-page.html");
                        	wvBackPage.clearView();
                        	wvBackPage.clearHistory();
                        }
                    }
                    else if(childIndex == idxScreenAccountLogin){
                    	exitQuestion(this, "Quit ?", "Are you sure you want to quit ?");
                    }

                    viewFlipperAccount.setDisplayedChild(TabScreenObj.getPreviousPage());
      		  	}
            }
            // Reached by every Back that did not break out earlier, including a tab index outside
            // 0 to 3.
            result = true;
            break;

            default:
                result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

   
    /**
     * Writes currentCountry, which is separate from globalCountry set through setCountryName.
     */
    public void setCountry(String country){
    	currentCountry = country;
    }
    
    public void setCity(String city){
    	currentCity = city;
    }
    
    public String getCountry(){
    	return currentCountry;
    }
    
    public String getCity(){
    	return currentCity;
    }
   
    // Get the View Flippers
    public ViewFlipper getViewFlipperDailyDeal(){
    	return viewFlipperDailyDeal;
    }

    public ViewFlipper getViewFlipperCoupon(){
    	return viewFlipperCoupon;
    }
    
    public ViewFlipper getViewFlipperMap(){
    	return viewFlipperMap;
    }
    
    public ViewFlipper getViewFlipperAccount(){
    	return viewFlipperAccount;
    }

    /**
     * Asks TabDailyDeal for each screen by name, prepares a wait dialog on the deal flipper and,
     * only if all six screen views exist, inserts them, registers them in globalDailyDealMap and
     * links their previous pages. If any of those views is null, nothing is added and no request
     * starts. The tab starts on the wait screen while the raw country list is requested.
     */
    public void createDailyDealTab(ViewFlipper vF){

        tabDailyDeal = new TabDailyDeal(this);

    	screenDailyDealCountryObj = tabDailyDeal.getScreen("screenDailyDealCountry");
    	screenDailyDealCityObj = tabDailyDeal.getScreen("screenDailyDealCity");
    	screenDailyDealMainObj = tabDailyDeal.getScreen("screenDailyDealMain");
    	screenDailyDealDetailObj = tabDailyDeal.getScreen("screenDailyDealDetail");
    	screenDailyDealWebViewObj = tabDailyDeal.getScreen("screenDailyDealWebView");
    	screenDailyDealCategorySelectObj = tabDailyDeal.getScreen("screenDailyDealCategorySelect");
    	
    	// The wait dialog uses the viewFlipperDailyDeal field, which is the same flipper that
    	// onCreate passes in as vF.
    	screenDailyDealWWDialogObj = new WaitWindowDialog();
    	screenDailyDealWWDialogObj.setContext(this);
    	screenDailyDealWWDialogObj.setViewFlipper(viewFlipperDailyDeal);
    	
        // Then we get the Views and add them to the ViewFlipper
    	screenDailyDealCountry = screenDailyDealCountryObj.getView();
    	screenDailyDealCity = screenDailyDealCityObj.getView();
    	screenDailyDealMain = screenDailyDealMainObj.getView();
    	screenDailyDealDetail = screenDailyDealDetailObj.getView();	
    	screenDailyDealWebView = screenDailyDealWebViewObj.getView();
    	screenDailyDealCategorySelect = screenDailyDealCategorySelectObj.getView();
    	screenDailyDealWWDialog = screenDailyDealWWDialogObj.getView();
    	
        // The wait view is not part of this check.
        if(screenDailyDealCountry != null && screenDailyDealCity != null &&
           screenDailyDealMain != null && screenDailyDealDetail != null &&
           screenDailyDealWebView != null && screenDailyDealCategorySelect != null){
        	
        	// addView with an index inserts at that position, and an index past the current child
        	// count fails. These calls must therefore run in ascending index order for each view
        	// to end up at its constant.
        	vF.addView(screenDailyDealCountry, idxScreenDailyDealCountry);
            vF.addView(screenDailyDealCity, idxScreenDailyDealCity);
            vF.addView(screenDailyDealMain, idxScreenDailyDealMain);
            vF.addView(screenDailyDealDetail, idxScreenDailyDealDetail);
            vF.addView(screenDailyDealWebView, idxScreenDailyDealWebView);
            vF.addView(screenDailyDealCategorySelect, idxScreenDailyDealCategory);
            vF.addView(screenDailyDealWWDialog, idxScreenDailyDealWait);
            
          	// The wait screen is in this map too, so Back while it shows goes to its previous page.
          	globalDailyDealMap.put(idxScreenDailyDealCountry, screenDailyDealCountryObj); // put a reference to the object also into the MainActivity
          	globalDailyDealMap.put(idxScreenDailyDealCity, screenDailyDealCityObj);
          	globalDailyDealMap.put(idxScreenDailyDealMain, screenDailyDealMainObj);
          	globalDailyDealMap.put(idxScreenDailyDealDetail, screenDailyDealDetailObj);
          	globalDailyDealMap.put(idxScreenDailyDealWebView, screenDailyDealWebViewObj);
          	globalDailyDealMap.put(idxScreenDailyDealCategory, screenDailyDealCategorySelectObj);
          	globalDailyDealMap.put(idxScreenDailyDealWait, screenDailyDealWWDialogObj);

          	screenDailyDealCountryObj.setPreviousPage(idxScreenDailyDealCountry); // previous page would be the current page from the go-back of the deal page
          	screenDailyDealCityObj.setPreviousPage(idxScreenDailyDealCountry); // go back should always to to preview page
          	screenDailyDealMainObj.setPreviousPage(idxScreenDailyDealCity);
          	screenDailyDealDetailObj.setPreviousPage(idxScreenDailyDealMain);
          	screenDailyDealWebViewObj.setPreviousPage(idxScreenDailyDealDetail);
          	screenDailyDealCategorySelectObj.setPreviousPage(idxScreenDailyDealMain);
          	
            // Shows the wait screen first. Both its previous and new pages point at the country
            // screen, so Back while it shows also lands on country.
            vF.setDisplayedChild(idxScreenDailyDealWait);
            screenDailyDealWWDialogObj.setPreviousPage(idxScreenDailyDealCountry);
            screenDailyDealWWDialogObj.setNewPage(idxScreenDailyDealCountry);

            // Show the wait screen while the country list is loaded
            ((TabDailyDealScreenCountry)screenDailyDealCountryObj).api_get_country_raw();
            
        }
    }
   
    /**
     * Same pattern as the deal tab, with seven screens plus a wait view; unlike the deal tab it
     * starts directly on the country screen and then requests the country list.
     */
    public void createCouponTab(ViewFlipper vF){
    	
        tabCoupon = new TabCoupon(this);
             
        // Do a repeatable mapping of the various objects for this screen
    	screenCouponCountryObj = tabCoupon.getScreen("screenCouponCountry");
    	screenCouponCityObj = tabCoupon.getScreen("screenCouponCity");
    	screenCouponMainObj = tabCoupon.getScreen("screenCouponMain");
    	screenCouponDetailObj = tabCoupon.getScreen("screenCouponDetail");
    	screenCouponWebViewObj = tabCoupon.getScreen("screenCouponWebView");
    	screenCouponCategorySelectObj = tabCoupon.getScreen("screenCouponCategorySelect");
    	screenCouponDetailConditionObj = tabCoupon.getScreen("screenCouponDetailCondition");
 
    	// The wait dialog is bound to the viewFlipperCoupon field, which onCreate assigns before
    	// calling this method.
    	screenCouponWWDialogObj = new WaitWindowDialog();
    	screenCouponWWDialogObj.setContext(this);
    	screenCouponWWDialogObj.setViewFlipper(viewFlipperCoupon);
    	
    	screenCouponCountry = screenCouponCountryObj.getView();
    	screenCouponCity = screenCouponCityObj.getView();
    	screenCouponMain = screenCouponMainObj.getView();
    	screenCouponDetail = screenCouponDetailObj.getView();
    	screenCouponWebView = screenCouponWebViewObj.getView();
    	screenCouponWWDialog = screenCouponWWDialogObj.getView();
    	screenCouponCategorySelect = screenCouponCategorySelectObj.getView();
    	screenCouponDetailCondition = screenCouponDetailConditionObj.getView();

        if(screenCouponCountry != null && screenCouponCity != null &&
           screenCouponMain != null && screenCouponDetail != null &&
           screenCouponWebView != null && screenCouponCategorySelect != null &&
           screenCouponDetailCondition != null){
        	
            // Views are added in index order 0 to 7, which is why the wait view comes before the
            // category screen here.
            vF.addView(screenCouponCountry, idxScreenCouponCountry);
            vF.addView(screenCouponCity, idxScreenCouponCity);
            vF.addView(screenCouponMain, idxScreenCouponMain);
            vF.addView(screenCouponDetail, idxScreenCouponDetail);
            vF.addView(screenCouponWebView, idxScreenCouponWebView);
            vF.addView(screenCouponWWDialog, idxScreenCouponWait);
            vF.addView(screenCouponCategorySelect, idxScreenCouponCategory);
            vF.addView(screenCouponDetailCondition, idxScreenCouponDetailCondition);
            
          	globalCouponMap.put(idxScreenCouponCountry, screenCouponCountryObj); // put a reference to the object also into the MainActivity
          	globalCouponMap.put(idxScreenCouponCity, screenCouponCityObj);
          	globalCouponMap.put(idxScreenCouponMain, screenCouponMainObj);
          	globalCouponMap.put(idxScreenCouponDetail, screenCouponDetailObj);
          	globalCouponMap.put(idxScreenCouponWebView, screenCouponWebViewObj);
          	globalCouponMap.put(idxScreenCouponCategory, screenCouponCategorySelectObj);
          	globalCouponMap.put(idxScreenCouponDetailCondition, screenCouponDetailConditionObj);
          	globalCouponMap.put(idxScreenCouponWait, screenCouponWWDialogObj);
          	
          	screenCouponCountryObj.setPreviousPage(idxScreenCouponCountry); // previous page would be the current page from the go-back of the deal page
          	screenCouponCityObj.setPreviousPage(idxScreenCouponCountry); // go back should always to to preview page
          	screenCouponMainObj.setPreviousPage(idxScreenCouponCity);
          	screenCouponDetailObj.setPreviousPage(idxScreenCouponMain);
          	screenCouponWebViewObj.setPreviousPage(idxScreenCouponDetail);
          	screenCouponCategorySelectObj.setPreviousPage(idxScreenCouponMain);
          	screenCouponDetailConditionObj.setPreviousPage(idxScreenCouponDetail);
          	
        	vF.setDisplayedChild(idxScreenCouponCountry); // always start out with the Country Coupon Card
            ((TabCouponScreenCountry) screenCouponCountryObj).api_get_country(); // pull the country list ..
        }
    }
  
    /**
     * Builds three map screens plus a wait view, all linking back to the map screen. Point list
     * data is not requested here but on the first visit to the Maps tab.
     */
    public void createMapTab(ViewFlipper vF){
    	
        tabMap = new TabMap(this);
 
    	screenMapObj = tabMap.getScreen("screenMap");
    	screenPointlistObj = tabMap.getScreen("screenPointlist");
    	screenMapDirectionObj = tabMap.getScreen("screenMapDirection");
    	screenMapWWDialogObj = new WaitWindowDialog();
    	screenMapWWDialogObj.setContext(this);
    	screenMapWWDialogObj.setViewFlipper(viewFlipperMap);
    	
    	screenMap = screenMapObj.getView();
    	screenPointlist = screenPointlistObj.getView();
    	screenMapWWDialog = screenMapWWDialogObj.getView();
    	screenMapDirection = screenMapDirectionObj.getView();
    	
        // We do this as a sanity check to make sure everything is alright, prior to putting it into view
        if(screenMap !=null && screenPointlist != null && screenMapDirection != null){
        	
        	// The wait view at 2 must be added before the direction view at 3, because addView
        	// positions are limited by the current child count.
        	vF.addView(screenMap, idxScreenMap);
        	vF.addView(screenPointlist, idxScreenPointlist);        	
        	vF.addView(screenMapWWDialog, idxScreenMapWait);
        	vF.addView(screenMapDirection, idxScreenMapDirection);

          	globalLocationMap.put(idxScreenMap, screenMapObj); // put a reference to the object also into the MainActivity
          	globalLocationMap.put(idxScreenPointlist, screenPointlistObj);
          	// Every tab's map registers its wait dialog, so Back while it is
          	// showing has a screen object to ask for a previous page.
          	globalLocationMap.put(idxScreenMapWait, screenMapWWDialogObj);
          	globalLocationMap.put(idxScreenMapDirection, screenMapDirectionObj);

          	screenMapObj.setPreviousPage(idxScreenMap); // previous page would be the current page from the go-back of the deal page
          	screenPointlistObj.setPreviousPage(idxScreenMap); // go back should always to to preview page
          	screenMapDirectionObj.setPreviousPage(idxScreenMap);
          	
        	vF.setDisplayedChild(idxScreenMap);
        }  
    }

    /**
     * Builds nine account screens plus a wait view and links them into a tree rooted at login (web
     * view to watchlist detail to watchlist to main menu to login). It then picks the start screen
     * from saved login data.
     */
    public void createAccountTab(ViewFlipper vF){

        tabAccount = new TabAccount(this);
     
    	screenAccountCouponSaveObj = tabAccount.getScreen("screenAccountCouponSave");
    	screenAccountCouponSaveDetailObj = tabAccount.getScreen("screenAccountCouponSaveDetail");
    	screenAccountLoginObj = tabAccount.getScreen("screenAccountLogin");
    	screenAccountMainMenuObj = tabAccount.getScreen("screenAccountMainMenu");
    	screenAccountSettingObj = tabAccount.getScreen("screenAccountSetting");
    	screenAccountWatchlistObj = tabAccount.getScreen("screenAccountWatchlist");
    	screenAccountWatchlistDetailObj = tabAccount.getScreen("screenAccountWatchlistDetail");
    	screenAccountCreateLoginObj = tabAccount.getScreen("screenAccountCreateLogin");
    	screenAccountWebViewObj = tabAccount.getScreen("screenAccountWebView");

    	screenAccountWWDialogObj = new WaitWindowDialog();
    	screenAccountWWDialogObj.setContext(this);
    	screenAccountWWDialogObj.setViewFlipper(viewFlipperAccount);
    	
    	screenAccountLogin = screenAccountLoginObj.getView();
    	screenAccountMainMenu = screenAccountMainMenuObj.getView();
    	screenAccountWatchlist = screenAccountWatchlistObj.getView();
    	screenAccountCouponSave = screenAccountCouponSaveObj.getView();
    	screenAccountSetting = screenAccountSettingObj.getView();
    	screenAccountWatchlistDetail = screenAccountWatchlistDetailObj.getView();
    	screenAccountCouponSaveDetail = screenAccountCouponSaveDetailObj.getView();
    	screenAccountCreateLogin = screenAccountCreateLoginObj.getView();
    	screenAccountWebView = screenAccountWebViewObj.getView();
    	screenAccountWWDialog = screenAccountWWDialogObj.getView();
        if(screenAccountCouponSave != null && screenAccountCouponSaveDetail !=null && screenAccountLogin != null &&
           screenAccountMainMenu != null && screenAccountSetting != null && screenAccountWatchlist != null &&
           screenAccountSetting != null && screenAccountCreateLogin != null && screenAccountWebView != null){
        	
        	
        	vF.addView(screenAccountLogin, idxScreenAccountLogin);
            vF.addView(screenAccountMainMenu, idxScreenAccountMainMenu);
            vF.addView(screenAccountWatchlist, idxScreenAccountWatchlist);
            vF.addView(screenAccountCouponSave, idxScreenAccountCouponSave);
            vF.addView(screenAccountSetting, idxScreenAccountSetting);
            vF.addView(screenAccountWatchlistDetail, idxScreenAccountWatchlistDetail);
            vF.addView(screenAccountCouponSaveDetail, idxScreenAccountCouponSaveDetail);
            vF.addView(screenAccountCreateLogin, idxScreenAccountCreateLogin);
            vF.addView(screenAccountWebView, idxScreenAccountWebView);
            vF.addView(screenAccountWWDialog, idxScreenAccountWait);
            
          	globalAccountMap.put(idxScreenAccountLogin, screenAccountLoginObj); // put a reference to the object also into the MainActivity
          	globalAccountMap.put(idxScreenAccountMainMenu, screenAccountMainMenuObj);
          	globalAccountMap.put(idxScreenAccountWatchlist, screenAccountWatchlistObj);
          	globalAccountMap.put(idxScreenAccountCouponSave, screenAccountCouponSaveObj);
          	globalAccountMap.put(idxScreenAccountSetting, screenAccountSettingObj);
          	globalAccountMap.put(idxScreenAccountWatchlistDetail, screenAccountWatchlistDetailObj);
          	globalAccountMap.put(idxScreenAccountCouponSaveDetail, screenAccountCouponSaveDetailObj);
          	globalAccountMap.put(idxScreenAccountCreateLogin, screenAccountCreateLoginObj);
          	globalAccountMap.put(idxScreenAccountWebView, screenAccountWebViewObj);
          	globalAccountMap.put(idxScreenAccountWait, screenAccountWWDialogObj);
          	
          	screenAccountLoginObj.setPreviousPage(idxScreenAccountLogin); // previous page would be the current page from the go-back of the deal page
          	screenAccountMainMenuObj.setPreviousPage(idxScreenAccountLogin); // go back should always to to preview page
          	screenAccountWatchlistObj.setPreviousPage(idxScreenAccountMainMenu);
          	screenAccountCouponSaveObj.setPreviousPage(idxScreenAccountMainMenu);
          	screenAccountSettingObj.setPreviousPage(idxScreenAccountMainMenu);
          	screenAccountWatchlistDetailObj.setPreviousPage(idxScreenAccountWatchlist);
          	screenAccountCouponSaveDetailObj.setPreviousPage(idxScreenAccountCouponSave);
          	screenAccountCreateLoginObj.setPreviousPage(idxScreenAccountLogin);
          	screenAccountWebViewObj.setPreviousPage(idxScreenAccountWatchlistDetail);

          	// Check if we do have a log in or not -- just check for the preference  tabpageMemory for the user_id 
        	SharedPreferences tabpageMemory = getSharedPreferences("tabpageMemory", MODE_PRIVATE);
        	// Both user_id and username must be stored in the private "tabpageMemory" preferences
        	// for the main menu to show; if either is missing, the login screen is shown.
        	String user_id = tabpageMemory.getString("user_id", null);
        	String username = tabpageMemory.getString("username", null);
        	
        	if(user_id != null && username != null)
        		vF.setDisplayedChild(idxScreenAccountMainMenu);
        	else
        	    vF.setDisplayedChild(idxScreenAccountLogin);
        }
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	// Passes activity results on to the Facebook session
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards every activity result to the active Facebook session, which handles results of
	    // requests it started.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
}
