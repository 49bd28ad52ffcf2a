/*
 * Watchlist page of the account tab: the refresh button calls api_be_favourite_get, which sends
 * the sort request and switches to the wait page, and the reply comes back in responseProcess. On
 * success the "favourite_list" array is kept in gWatchlist and shown through
 * ArrayAdapterAccountWatchlist; tapping a row passes the matching JSON object to the detail
 * screen, which fills and shows itself. getView must run first, since it sets viewFlipper and the
 * list view used by both paths.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TabAccountScreenWatchlist extends TabAccountScreen {

	View mainAccountScreenWatchlistWindow;
	Button buttonWatchlistRefresh;
	ListView listViewAccountWatchlistList;
	
	/**
	 * Last list received; it is the same array given to the adapter, so row positions index
	 * directly into it.
	 */
	JSONArray gWatchlist;
	RemoteCallAccount rCall = new RemoteCallAccount();
	
	public TabAccountScreenWatchlist() {
		
		rCall.setTabScreen(this);
		
	}
	
	/**
	 * Requests favourites sorted by "rec_timestamp", with the user id sent beside the JSON body as
	 * "blp_user_id". The detail screen also calls this after a successful delete to reload the
	 * list.
	 */
	@SuppressWarnings("unchecked")
	public void api_be_favourite_get() {
    	
    	String actionRequestInternal = "REQUEST_DISPLAY";
    	
    	RequestParams requestParams = new RequestParams();
		JSONObject jsonRequestObj = new JSONObject();
		String jsonRequestStr;
		
		jsonRequestObj.put("blp_sorting_method", "rec_timestamp");
		
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		tabpageMemory.getString("username", null);
		String blp_user_id = tabpageMemory.getString("user_id", null);
				
		jsonRequestStr = jsonRequestObj.toJSONString();
		
		requestParams.put("request", jsonRequestStr);
		requestParams.put("blp_user_id", blp_user_id);
		
		// Nothing here catches exceptions, so a failure in makeRemoteCall reaches the caller and
		// the wait page is not shown.
		rCall.makeRemoteCall("api_be_favourite_get", requestParams, actionRequestInternal);
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountWait);
		
		((MainActivity) parentMainActivity).screenAccountWWDialogObj.setPreviousPage(this.getPreviousPage());
		((MainActivity) parentMainActivity).screenAccountWWDialogObj.setNewPage(((MainActivity) parentMainActivity).idxScreenAccountWatchlist);
		
    }
    
	@Override
	public View getView() {
		
		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperAccount();
		
		mainAccountScreenWatchlistWindow = mainInflater.inflate(R.layout.account_watchlist_layout, viewFlipper, false);
		
		buttonWatchlistRefresh = (Button) mainAccountScreenWatchlistWindow.findViewById(R.id.buttonWatchlistRefresh);
		buttonWatchlistRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        
				api_be_favourite_get();
		        
			}
			
		});
		
		listViewAccountWatchlistList = (ListView) mainAccountScreenWatchlistWindow.findViewById(R.id.listViewDisplayWatchList);
		listViewAccountWatchlistList.setOnItemClickListener(
				
				new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						// position is the tapped row index, e.g. the third row reads
						// gWatchlist.get(2); rows exist only after populateWatchlist has set
						// gWatchlist.
						JSONObject watchlistObj = (JSONObject) gWatchlist.get(position);
						 
						((TabAccountScreenWatchlistDetail) ((MainActivity) parentMainActivity).screenAccountWatchlistDetailObj).populateWatchlistDetail(watchlistObj);
						
					}
					
				});
		
		return mainAccountScreenWatchlistWindow;
		
	}
	    
    /**
     * Only "FAVOURITE_LIST_RETURNED_SUCCESSFUL" fills the list; any other action shows an error
     * alert and returns to the account main menu, so the wait page is not left on screen.
     */
    @Override
    public void responseProcess(JSONObject serverResponse) {
    	
    	String message_action = (String) serverResponse.get("message_action");
    	if (message_action.equals("FAVOURITE_LIST_RETURNED_SUCCESSFUL")) {
    		
    		((MainActivity) parentMainActivity).screenAccountWWDialogObj.onSuccessResult();
    		
    		populateWatchlist(serverResponse);
    		
    	} else {
    		UtilityFunction.alertDisplayShow(parentMainActivity, "Display Watchlist Status", "There was an error retrieving your watchlist, please try again later...");
        	viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountMainMenu);
    	}
		
    }
    
    /**
     * "favourite_list" must be a JSONArray of JSONObject rows; the same reference goes into
     * gWatchlist and into the adapter.
     */
    public void populateWatchlist(JSONObject serverResponse) {
    	
    	JSONArray watchlistDeals = (JSONArray) serverResponse.get("favourite_list");
    	gWatchlist = watchlistDeals;
    	
    	ArrayAdapter<JSONObject> accountArrayAdapter = new ArrayAdapterAccountWatchlist(parentMainActivity, watchlistDeals);
    	
    	listViewAccountWatchlistList.setAdapter(accountArrayAdapter);
    	
    }

}
