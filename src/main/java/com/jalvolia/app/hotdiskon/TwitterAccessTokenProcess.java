/*
 * Exchanges the OAuth request token and verifier for an access token on a background thread, then
 * hands that token to MainActivity.saveAccessToken on the UI thread. Callers must call setContext,
 * setTwitter, setRequestToken and setOauthVerifier before execute, because doInBackground reads
 * those fields and onPostExecute casts the context to MainActivity.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.os.AsyncTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterAccessTokenProcess extends AsyncTask<Object, Integer, Long>{
	
	Twitter globalTwitter;
	Context globalParentContext; 
	RequestToken globalRequestToken;
	String globalAuthURL;
	String globalImageURL;
	String globalOAuthVerifier;
	AccessToken globalAccessToken;
	
	public void setContext(Context activityContext){
		globalParentContext = activityContext;
	}

	/**
	 * @param lTwitter the globalTwitter to set
	 */
	public void setTwitter(Twitter lTwitter) {
		this.globalTwitter = lTwitter;
	}

	/**
	 * @param lRequestToken the globalRequestToken to set
	 */
	public void setRequestToken(RequestToken lRequestToken) {
		this.globalRequestToken = lRequestToken;
	}
	
	/**
	 * @param loauthVerifier the globalOAuthVerifier to set
	 */
	public void setOauthVerifier(String loauthVerifier) {
		this.globalOAuthVerifier = loauthVerifier;
	}
	
	protected Long doInBackground(Object... params) {
		
        try {
			// If a TwitterException is thrown, the catch only prints it, so globalAccessToken
			// keeps its prior value (null on a fresh task) and that value is still passed to
			// saveAccessToken.
			globalAccessToken = globalTwitter.getOAuthAccessToken(globalRequestToken,globalOAuthVerifier);
			// Installing the token on the Twitter instance lets later calls through that same
			// instance act as the authorized user.
			globalTwitter.setOAuthAccessToken(globalAccessToken);
		} catch (TwitterException e) {
			e.printStackTrace();
		}

        // The result is always 1 and onPostExecute ignores it.
        return 1L;
	}
	
	@Override
	protected void onPostExecute(Long result) {

		((MainActivity)globalParentContext).saveAccessToken(globalAccessToken);

	}
}
