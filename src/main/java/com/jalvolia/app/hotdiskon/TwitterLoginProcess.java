/*
 * Starts a Twitter login by fetching an OAuth request token off the UI thread, then, on the UI
 * thread, stores that token on MainActivity and opens the returned authentication URL through an
 * ACTION_VIEW intent. setContext and setTwitter must be called before execute.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

public class TwitterLoginProcess extends AsyncTask<Object, Integer, Long>{
	
	Twitter globalTwitter;
	Context globalParentContext; 
	RequestToken globalRequestToken;
	String globalAuthURL;
	String globalImageURL;
	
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
			// After the user authorizes, the service redirects to this custom-scheme callback URI.
			globalRequestToken = globalTwitter.getOAuthRequestToken("x-twitter-auth://callback");
			globalAuthURL = globalRequestToken.getAuthenticationURL();
			Log.d("TwitterLoginProcess:doInBackground","doInBackground : " + globalRequestToken.getToken() + " " + globalAuthURL);
		} catch (TwitterException e) {
			e.printStackTrace();
		}

        return 1L;
	}
	
	/**
	 * On success, "&force_login=true" is appended to the authentication URL, which already carries
	 * a query string, so the login page asks for credentials.
	 */
	@Override
	protected void onPostExecute(Long result) {
		
		// A TwitterException leaves globalRequestToken null on a fresh task, and with it
		// globalAuthURL, so this check stops before an unusable URL is opened.
		if (globalRequestToken == null) {
			UtilityFunction.alertDisplayShow(globalParentContext, "Twitter Login", "Twitter login failed, please try again...");
			return;
		}
		
		((MainActivity)globalParentContext).setRequestToken(globalRequestToken);
        
		((MainActivity)globalParentContext).startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(globalAuthURL+"&force_login=true")));

			
	}
}
