/*
 * Lets the user tick or cross coupon categories and saves the choice. The state lives in
 * gCategoryMap on the main coupon screen, keyed "categorySelect0", "categorySelect1" and so on.
 * Each entry holds the raw category data and a "tick" or "cross" status. The map also holds
 * derived "arrayCouponSelectedCategory" and "mapCouponSelectedCategory" entries. A successful
 * category reply seeds the map from saved JSON or ticks every category, then fills the list. A row
 * tap flips one entry, and the save button stores the map and asks the main screen for coupons.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TabCouponScreenCategorySelect extends TabCouponScreen{

	/**
	 * Replies come back through responseProcess because the constructor registers this screen with
	 * rCall.
	 */
	RemoteCallCoupon rCall;
	ListView listViewCouponCategory;
	View mainCouponCategoryWindow;
	Button buttonSaveCategory;
	/**
	 * Raw server category list backing the adapter; the first item of each element's categoryData
	 * array becomes that category's selection key.
	 */
	JSONArray gCategoryList; 


	public TabCouponScreenCategorySelect(){
		rCall = new RemoteCallCoupon();
		rCall.setTabScreen(this);
	}
	
	/*
	 * 	api_get_all_category()
	 * 
	 * 	@function 	-- shows the category page directly when no category map exists,
	 * 				   otherwise requests the category list
	 * 	@param 		-- void
	 * 	@return		-- void
	 */
	
	public void api_get_all_category(){
		
		// With no category map on the main screen, this only flips to the category page and sends
		// no request. Otherwise it sends the request, shows the wait page and records the previous
		// page and the category page as the wait dialog's targets.
		JSONObject categoryMap = ((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap;
		if(categoryMap == null){
			viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponCategory );
		}
		else{
			String actionRequestInternal = "REQUEST_DISPLAY";
			RequestParams requestParams = new RequestParams();  
			rCall.makeRemoteCall("api_get_all_category", requestParams, actionRequestInternal) ;
			
			viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponWait );
			((MainActivity)parentMainActivity).screenCouponWWDialogObj.setPreviousPage( getPreviousPage() );
			((MainActivity)parentMainActivity).screenCouponWWDialogObj.setNewPage( ((MainActivity)parentMainActivity).idxScreenCouponCategory );	
			
		}
	}
	
	@Override
	public View getView(){
		
		// The coupon flipper is cached here, so getView must run before api_get_all_category or
		// responseProcess, which flip pages with it.
		viewFlipper = ((MainActivity)parentMainActivity).getViewFlipperCoupon();
			
		mainCouponCategoryWindow =  mainInflater.inflate(R.layout.dailydeal_mainlist_category_layout, viewFlipper, false);
		listViewCouponCategory = (ListView) mainCouponCategoryWindow.findViewById(R.id.listViewDisplayCategoryList);
		
		// add event listener for category select
		listViewCouponCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
			{	
				//toggle the category for listview item selected
				switchTickCrossPosition(position, view);
				
			}
		});
		
		buttonSaveCategory = (Button)mainCouponCategoryWindow.findViewById(R.id.buttonSaveCategory);  
		
		buttonSaveCategory.setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v)
			   {
				  clickCategorySave();
			   }
			});  
		
        return mainCouponCategoryWindow;
	}


	public void clickCategorySave(){
		
		// The whole map is serialised, including the derived selected lists, so the saved text
		// restores the exact tick state on the next initialiseCategoryDisplay.
		JSONObject categoryMap = ((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap;
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		String jsonTextCategoryMap = JSONValue.toJSONString(categoryMap);
			
		SharedPreferences.Editor edit = tabpageMemory.edit();
		
		edit.putString("categoryCouponListStored", jsonTextCategoryMap);
    	// commit writes synchronously, before the page changes and before the coupon request
    	// starts.
    	edit.commit();
		
    	// Country and city names are read up front but used only when no location is set.
    	String countrySelect = ((MainActivity)parentMainActivity).getCountryName();
    	String citySelect = ((MainActivity)parentMainActivity).getCityName();
    	/* only categories that are selected */
  		JSONArray array = (JSONArray) categoryMap.get("arrayCouponSelectedCategory");
  		
		/* change view */
		viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity ).idxScreenCouponMain );
		
		/* pass the category map to the main coupon screen */		
		((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).setCouponCategory(categoryMap);
		
		// With a known location, coupons are fetched by latitude and longitude; otherwise they are
		// fetched by the saved country and city names.
		boolean locationSet = ((MainActivity) parentMainActivity).getLocationSet();
		
		if( locationSet ){
			String lat = ((MainActivity) parentMainActivity).getLat();
			String lng = ((MainActivity) parentMainActivity).getLng();
			((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).api_get_coupon_geo(lat, lng);
		}
		else{
			((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).api_get_coupon_text(countrySelect, citySelect);
		}

	}
	
	
	/**
	 * The list position maps straight to the key "categorySelect"+position, so the adapter's row
	 * order must match the numbering from initialiseCategoryDisplay. Example: tapping row 2 while
	 * its status is "tick" sets "categorySelect2" to "cross" and shows the red cross image.
	 */
	public void switchTickCrossPosition(int position, View view){
		
		JSONObject categoryHashMap = ((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap;
		
		JSONObject selectedOption = (JSONObject) categoryHashMap.get("categorySelect"+position);
		
		String statusCategory = (String) selectedOption.get("categoryStatus");
		String category_image;
		
		// Any status other than "tick" counts as crossed and becomes "tick".
		if(statusCategory.equals("tick")){
			selectedOption.put("categoryStatus", "cross");
			category_image = "drawable/red_cross";
		}
		else{
			selectedOption.put("categoryStatus", "tick");
			category_image = "drawable/green_tick";
			
		}
		categoryHashMap.put("categorySelect"+position, selectedOption);

		// The drawable is resolved by resource name at run time within the app's own package.
		int imageResource = parentMainActivity.getResources().getIdentifier(category_image, null, parentMainActivity.getPackageName());
		@SuppressWarnings("deprecation")
		Drawable image = parentMainActivity.getResources().getDrawable(imageResource);
		// The tapped row must contain a view tagged "ivSelectedStatus" for the new image to show.
		ImageView imageViewStatus = (ImageView) view.findViewWithTag("ivSelectedStatus");
		imageViewStatus.setImageDrawable(image);	
		
			// The selected lists are rebuilt from scratch on every tap rather than updated one
			// entry at a time.
			JSONArray jsonCategoryList = new JSONArray();
  			JSONObject categoryJSONMap = new JSONObject();
  			  			
  			// The map size is only an upper bound, since the map also holds the derived entries,
  			// so the containsKey test ends the loop. Example: three categories plus two derived
  			// keys give size 5; idx 0 to 2 match, and idx 3 stops the loop.
  			int sizeOfCategoryMap = categoryHashMap.size();
  			  			
  			// stops at the first missing categorySelect entry
  			for(int idx = 0; idx < sizeOfCategoryMap && categoryHashMap.containsKey("categorySelect"+idx); idx++){
  					
  					JSONObject statusObject = (JSONObject) categoryHashMap.get("categorySelect"+idx);
  				 	
  					// Only ticked entries count. The first categoryData element is used as both
  					// key and value in the lookup map, so a repeated name keeps one map entry but
  					// appears twice in the array.
  					if( ((String)statusObject.get("categoryStatus")).equals("tick" )){
	  					JSONArray categoryStringObj = (JSONArray) statusObject.get("categoryData");
	  					String categoryStringUS = (String) categoryStringObj.get(0);
	  					jsonCategoryList.add( categoryStringUS );
	  					Log.d("switchTickCrossPosition: ",categoryStringUS);
	  					categoryJSONMap.put(categoryStringUS, categoryStringUS);	
  					}  					
  			}

  			// Both derived entries are replaced on each tap, so they match the current tick state.
  			categoryHashMap.put("arrayCouponSelectedCategory", jsonCategoryList);
  			categoryHashMap.put("mapCouponSelectedCategory", categoryJSONMap);  
  			
  			
  			
  			((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap = categoryHashMap;
  			
	}
	
	
	@Override
	public void responseProcess(JSONObject serverResponse){

		// Any message_action other than GET_ALL_CATEGORY_SUCCESS shows an error alert and returns
		// to the main coupon page.
		String messageAction = (String) serverResponse.get("message_action");
		
		if( messageAction.equals("GET_ALL_CATEGORY_SUCCESS") ){
			
			((MainActivity)parentMainActivity).screenCouponWWDialogObj.onSuccessResult();
				
			// This must run before populateCategoryList, because it sets gCategoryList, which the
			// adapter is built from.
			initialiseCategoryDisplay(serverResponse);
			populateCategoryList(serverResponse);
		}
		
		else{
			UtilityFunction.alertDisplayShow(parentMainActivity, "Display Category Status", "There was an error retrieving the categories, please try again later...");
			viewFlipper.setDisplayedChild( ((MainActivity)parentMainActivity).idxScreenCouponMain );
		}
	
	}

	/* initial map for categories, so can map selections later */

	public void initialiseCategoryDisplay(JSONObject serverResponse){
				
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
	
		// Saved JSON takes priority over the server list for tick state, but the server list is
		// still kept in gCategoryList for display.
		String categoryListStored = tabpageMemory.getString("categoryCouponListStored", null);
		
	
		gCategoryList = (JSONArray) serverResponse.get("category_list");
		
		
		
		if(categoryListStored == null){
		
		// Each server category becomes "categorySelect"+idx in server order with status "tick", so
		// a first run starts with every category selected; entries go into the main screen's
		// existing map.
		for(int idx = 0; idx < gCategoryList.size(); idx ++){
			
			JSONArray categoryItem = (JSONArray) gCategoryList.get(idx);
			JSONObject categoryValue = new JSONObject();
			
			categoryValue.put("categoryData", categoryItem);
			categoryValue.put("categoryStatus", "tick");
			
		
			((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap.put("categorySelect"+idx, categoryValue);
			
		}

		// The freshly seeded map is saved at once, so later replies take the stored branch instead
		// of seeding again.
		String jsonText = JSONValue.toJSONString(((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap); 
		
		SharedPreferences.Editor edit = tabpageMemory.edit();
		edit.putString("categoryCouponListStored", jsonText);
    	edit.commit();
    	
		}
		else{
			JSONParser parser = new JSONParser();
			// If the stored text fails to parse, the stack trace is printed and gCategoryMap keeps
			// its previous value.
			try {
				((TabCouponScreenMain)((MainActivity)parentMainActivity).screenCouponMainObj).gCategoryMap = (JSONObject)parser.parse(categoryListStored);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			
		}
		
	}
	
	
	
	/* 
	 * populateCategoryList() - set the adapter for the listview
	 */
	
	public void populateCategoryList(JSONObject serverResponse){
		ArrayAdapter<JSONObject> couponCategoryArrayAdapter;
		// The adapter gets the raw server list, not the map, so row positions follow server order.
		couponCategoryArrayAdapter = new ArrayAdapterCouponCategoryList(parentMainActivity, gCategoryList);
		
		listViewCouponCategory = (ListView) mainCouponCategoryWindow.findViewById(R.id.listViewDisplayCategoryList);
		listViewCouponCategory.setAdapter(couponCategoryArrayAdapter);	
		
	}
}
