/*
 * Reads the logged-in user's numeric id and screen name from a Twitter instance off the UI thread,
 * then on the UI thread either shows a login-failure alert or stores the user on MainActivity and
 * switches to the account main menu. setContext and setTwitter must be called before execute, and
 * the context must be a MainActivity.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ViewFlipper;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterAccessUserDetail extends AsyncTask<Object, Integer, Long>{
	
	Twitter globalTwitter;
	Context globalParentContext; 
	long globalTwitterId;
	String globalTwitterName;
	
	public void setContext(Context activityContext){
		globalParentContext = activityContext;
	}

	/**
	 * @param lTwitter the globalTwitter to set
	 */
	public void setTwitter(Twitter lTwitter) {
		this.globalTwitter = lTwitter;
	}
	
	protected Long doInBackground(Object... params) {
		
		try {
			// If either exception is caught, globalTwitterName stays null on a fresh task, and
			// onPostExecute shows the failure alert instead of storing the user.
			globalTwitterId = globalTwitter.getId();
			globalTwitterName = globalTwitter.getScreenName();
			Log.d("TwitterAccessUserDetail: ","dealWithTwitterResponse: saveAccessToken " + globalTwitterId);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (TwitterException e) {
			e.printStackTrace();
		}

        return 1L;
	}
	
	/**
	 * Only the screen name is checked, so a failed lookup is detected even though globalTwitterId
	 * would be left at 0.
	 */
	@Override
	protected void onPostExecute(Long result) {
				
		MainActivity mainActivity = ((MainActivity)globalParentContext);
		ViewFlipper accountViewFlipper = mainActivity.getViewFlipperAccount();
		
		if (globalTwitterName == null) {
			UtilityFunction.alertDisplayShow(mainActivity, "Twitter Login", "Twitter login failed, please try again...");
			return;
		}
		
		// The stored id gets a "_TWITTER" suffix, so id 12345 becomes "12345_TWITTER", paired with
		// the screen name.
		mainActivity.setTwitterId(globalTwitterId+"_TWITTER",globalTwitterName);
		
		// After storing the user, the account flipper shows the main menu child and the tab host
		// moves to tab index 3.
		accountViewFlipper.setDisplayedChild(mainActivity.idxScreenAccountMainMenu);
		mainActivity.getTabHost().setCurrentTab(3);

	}
}
