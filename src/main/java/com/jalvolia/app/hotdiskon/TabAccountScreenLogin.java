/*
 * Login card of the account tab's flipper. getView inflates it and wires four actions. Email login
 * sends a JSON request through RemoteCallAccount, and the reply is handled in responseProcess.
 * Twitter starts TwitterLoginProcess, and later handleWithTwitterResponse runs
 * TwitterAccessTokenProcess when the callback intent arrives. saveAccessToken and setTwitterId
 * take the token and then the user detail in turn. Facebook opens a session and reads the user's
 * profile. Every successful path ends in storeUser, which is the only place a login is recorded.
 */
package com.jalvolia.app.hotdiskon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.loopj.android.http.RequestParams;

import org.json.simple.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Login card: email and password through api_user_login, or Twitter (OAuth through twitter4j) or
 * Facebook. A signed-in user is kept as user_id / username in the "tabpageMemory" preferences.
 */
public class TabAccountScreenLogin extends TabAccountScreen {

	View mainAccountLoginWindow;
	EditText editTextUsername;
	EditText editTextPassword;
	Button buttonLoginAccount;
	Button buttonSignup;
	ImageView imageViewTwitterShare;
	ImageView imageViewFacebookShare;

	/**
	 * One Twitter shared by the request token, access token and user detail steps.
	 */
	Twitter gTwitter;
	AccessToken gAccessToken;

	/**
	 * Bound to this screen in the constructor so the remote call can report back to it.
	 */
	RemoteCallAccount rCall = new RemoteCallAccount();

	public TabAccountScreenLogin() {
		rCall.setTabScreen(this);
	}

	@SuppressWarnings("unchecked")
	private void api_user_login() {

		String email = editTextUsername.getText().toString();
		String password = editTextPassword.getText().toString();

		// Empty fields stop here before any request. Nothing is trimmed, so a field holding only
		// spaces counts as filled.
		if (email.equals("") || password.equals("")) {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Login", "Please enter your email and password...");
			return;
		}

		// The credentials travel as one JSON string in the request parameter, under blp_email and
		// blp_password.
		JSONObject jsonRequestObj = new JSONObject();
		jsonRequestObj.put("blp_email", email);
		jsonRequestObj.put("blp_password", password);

		RequestParams accountLoginParam = new RequestParams();
		accountLoginParam.put("request", jsonRequestObj.toJSONString());

		rCall.makeRemoteCall("api_user_login", accountLoginParam, "REQUEST_DISPLAY");
		// Shows the wait card while the call is out. The wait dialog object gets Login as the page
		// to go back to and the main menu as the page to open next; on a failed reply,
		// responseProcess replaces that new page with Login.
		viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountWait);

		((MainActivity) parentMainActivity).screenAccountWWDialogObj.setPreviousPage(((MainActivity) parentMainActivity).idxScreenAccountLogin);
		((MainActivity) parentMainActivity).screenAccountWWDialogObj.setNewPage(((MainActivity) parentMainActivity).idxScreenAccountMainMenu);
	}

	@Override
	public View getView() {

		viewFlipper = ((MainActivity) parentMainActivity).getViewFlipperAccount();

		// Inflated against the flipper for its layout parameters, but not attached to it
		// (attachToRoot is false).
		mainAccountLoginWindow = mainInflater.inflate(R.layout.account_login_layout, viewFlipper, false);

		editTextUsername = (EditText) mainAccountLoginWindow.findViewById(R.id.editTextUsername);
		editTextPassword = (EditText) mainAccountLoginWindow.findViewById(R.id.editTextPassword);

		buttonLoginAccount = (Button) mainAccountLoginWindow.findViewById(R.id.buttonLoginAccount);
		buttonLoginAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api_user_login();
			}
		});

		buttonSignup = (Button) mainAccountLoginWindow.findViewById(R.id.buttonSignup);
		buttonSignup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountCreateLogin);
			}
		});

		imageViewTwitterShare = (ImageView) mainAccountLoginWindow.findViewById(R.id.imageViewTwitterShare);
		imageViewTwitterShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consumer key and secret come from twitter4j.properties
				gTwitter = new TwitterFactory().getInstance();
				TwitterLoginProcess twitterLoginProcess = new TwitterLoginProcess();
				twitterLoginProcess.setContext(parentMainActivity);
				twitterLoginProcess.setTwitter(gTwitter);
				twitterLoginProcess.execute();
			}
		});

		imageViewFacebookShare = (ImageView) mainAccountLoginWindow.findViewById(R.id.imageViewFacebookShare);
		imageViewFacebookShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookLogin();
			}
		});

		return mainAccountLoginWindow;
	}

	private void facebookLogin() {
		Session.openActiveSession((Activity) parentMainActivity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only an open session reads the user, and only a closed one shows the failure
				// alert. Other states, such as opening, fall through and do nothing.
				if (session.isOpened()) {
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								// The Facebook id gets a suffix, so 12345 is stored as
								// 12345_FACEBOOK. The display name becomes the username.
								storeUser(user.getId() + "_FACEBOOK", user.getName());
								viewFlipper.setDisplayedChild(((MainActivity) parentMainActivity).idxScreenAccountMainMenu);
							} else {
								UtilityFunction.alertDisplayShow(parentMainActivity, "Facebook Login", "Facebook login failed, please try again...");
							}
						}
					});
				} else if (session.isClosed()) {
					UtilityFunction.alertDisplayShow(parentMainActivity, "Facebook Login", "Facebook login failed, please try again...");
				}
			}
		});
	}

	/**
	 * Only the Twitter callback (x-twitter-auth://callback?oauth_verifier=...) is acted on; any
	 * other intent, such as the launcher's, changes nothing.
	 */
	public void handleWithTwitterResponse(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith("x-twitter-auth://callback")) {
			// A new MainActivity instance has no Twitter yet; the request token is kept statically.
			if (gTwitter == null) {
				gTwitter = new TwitterFactory().getInstance();
			}
			TwitterAccessTokenProcess twitterAccessTokenProcess = new TwitterAccessTokenProcess();
			twitterAccessTokenProcess.setContext(parentMainActivity);
			twitterAccessTokenProcess.setTwitter(gTwitter);
			twitterAccessTokenProcess.setRequestToken(((MainActivity) parentMainActivity).getRequestToken());
			// The callback's oauth_verifier and the request token held by MainActivity are the two
			// inputs the access-token step receives.
			twitterAccessTokenProcess.setOauthVerifier(uri.getQueryParameter("oauth_verifier"));
			twitterAccessTokenProcess.execute();
		}
	}

	/**
	 * gTwitter already holds the token (TwitterAccessTokenProcess installs it), so the user
	 * detail is read through it.
	 */
	public void saveAccessToken(AccessToken accessToken) {
		// A null token means the access-token step produced nothing. The user is alerted and
		// nothing is stored.
		if (accessToken == null) {
			UtilityFunction.alertDisplayShow(parentMainActivity, "Twitter Login", "Twitter login failed, please try again...");
			return;
		}
		// Kept only in this field. The stored user_id comes later through setTwitterId, not from
		// this token.
		gAccessToken = accessToken;

		TwitterAccessUserDetail twitterAccessUserDetail = new TwitterAccessUserDetail();
		twitterAccessUserDetail.setContext(parentMainActivity);
		twitterAccessUserDetail.setTwitter(gTwitter);
		twitterAccessUserDetail.execute();
	}

	public void setTwitterId(String twitter_id, String twitter_name) {
		storeUser(twitter_id, twitter_name);
	}

	/**
	 * The signed-in user, whichever way they signed in; MainActivity and the other screens read
	 * these keys.
	 */
	private void storeUser(String user_id, String username) {
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = tabpageMemory.edit();
		edit.putString("user_id", user_id);
		edit.putString("username", username);
		// commit writes synchronously, so code that reads user_id right after this call sees the
		// new value.
		edit.commit();
	}

	/**
	 * Stores the Twitter request token pair in the same preferences file, beside the user keys.
	 */
	public void setRequestTokenStrings(String token, String secret) {
		SharedPreferences tabpageMemory = parentMainActivity.getSharedPreferences("tabpageMemory", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = tabpageMemory.edit();
		edit.putString("request_token", token);
		edit.putString("request_token_secret", secret);
		edit.commit();
	}

	/**
	 * Lets another screen prefill the card. The fields are read only when Login is tapped.
	 */
	public void setUsernamePassword(String email, String password) {
		editTextUsername.setText(email);
		editTextPassword.setText(password);
	}

	/**
	 * Any action but BLP_SUCCESSFUL_LOGIN_OK returns to the login card with an alert.
	 */
	@Override
	public void responseProcess(JSONObject serverResponse) {

		// message_action must be present, because a reply without it throws on equals.
		String message_action = (String) serverResponse.get("message_action");
		if (message_action.equals("BLP_SUCCESSFUL_LOGIN_OK")) {
			// user_id and username are stored exactly as the server returned them.
			storeUser((String) serverResponse.get("user_id"), (String) serverResponse.get("username"));
		} else {
			((MainActivity) parentMainActivity).screenAccountWWDialogObj.setNewPage(((MainActivity) parentMainActivity).idxScreenAccountLogin);
			UtilityFunction.alertDisplayShow(parentMainActivity, "Login Status", "Login failed, please check your email and password...");
		}
		((MainActivity) parentMainActivity).screenAccountWWDialogObj.onSuccessResult();
	}
}
