/*
 * Starts a location lookup through GeolocationFinder and routes the outcome into MainActivity. A
 * fix sends longitude and latitude to MainActivity and tells the map screen to run
 * onCouponLocation. No fix shows an error and flips the daily-deal view to country selection. If
 * the lookup cannot start, a dialog appears and the country screen loads its list. setContext must
 * come first, and the context must be a MainActivity.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.widget.ViewFlipper;

public class UtilityGEOLocation {
	
	
	GeolocationFinder geoLocation = new GeolocationFinder();
	Context parentActivity;
	RemoteCallMap rCall;
	
	public void setContext(Context lparentActivity){
		parentActivity = lparentActivity;
	}
	
	public void getGEOposition() {
		
		// gotLocation's UI work is wrapped in runOnUiThread, so it runs on the UI thread whichever
		// thread delivers the result.
		GeolocationFinder.LocationResult locationResult = new GeolocationFinder.LocationResult(){
		    @Override
		    public void gotLocation(Location location){
		        
		    	if (location!=null){
			    	//Got the location!
			        final double lat = location.getLatitude();
			        // Declared final so the anonymous Runnable can capture them.
			        final double lng = location.getLongitude();
			        
			        ((MainActivity)parentActivity).runOnUiThread(new Runnable(){
				        // Longitude comes first and both are turned into strings by concatenation,
				        // so lng 1.5 and lat 2.25 arrive as "1.5" and "2.25".
				        public void run() {
							
				        	((MainActivity)parentActivity).setLngLatLocation(lng	+"",lat + "");
							((TabMapScreenMainMap)((MainActivity)parentActivity).screenMapObj).onCouponLocation();

				        }
				    });
		    	}
		    	else{
					
					((MainActivity)parentActivity).runOnUiThread(new Runnable(){
				        public void run() {
				        	showErrorDialog("Location Detection", "Detecting your location automatically has failed. You can manually select your location from the list temporarily whilst we detect your location ");

							ViewFlipper viewFlipperDailyDeal = ((MainActivity)parentActivity).getViewFlipperDailyDeal();
							
							viewFlipperDailyDeal.setDisplayedChild(((MainActivity)parentActivity).idxScreenDailyDealCountry);
	
					        }
					    });
			        //Failed!
		    	}
		    }
		};
		
		// A false return means the lookup did not start; this branch calls showErrorDialog
		// directly, so getGEOposition is expected to run on the UI thread.
		boolean getLocationResult = geoLocation.getLocation(parentActivity, locationResult);
		
		if(getLocationResult == false){
			
			showErrorDialog("Location Detection", "Your locational services are not turned on. You can turn it on or you you can navigate to your locational manually");
			((TabDailyDealScreenCountry)((MainActivity)parentActivity).screenDailyDealCountryObj).api_get_country();
		}		
	}
	
    /**
     * Builds a non-cancelable dialog, so only OK closes it; its listener does nothing beyond the
     * default dismissal.
     */
    public void showErrorDialog(String ErrorTitle, String ErrorMessage){
 
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
		 
			// set title
			alertDialogBuilder.setTitle(ErrorTitle);
	 
			// set dialog message
			alertDialogBuilder
				.setMessage(ErrorMessage)
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});
	 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				// show it
				alertDialog.show();
				    	
    }

}
