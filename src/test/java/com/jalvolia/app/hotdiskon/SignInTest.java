/*
 * Checks the account tab's Twitter and Facebook sign-ins against the local deal server and the
 * Facebook Session's test hook. twitterCallback plays the browser's part. It opens the
 * authenticate page the app started, submits a screen name by adding it to the URL, and returns
 * the callback intent. A test then hands that intent either to the running activity with
 * onNewIntent or to a newly built one. Success is read from the preferences file that memory
 * opens, and failure from the alert text.
 */
package com.jalvolia.app.hotdiskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.Session;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** Taps the login card's Twitter image; the started browser signs screenName in at the stand-in's page. */
	static Intent twitterCallback(MainActivity a, String screenName) throws Exception {
		a.getTabHost().setCurrentTab(3);
		AppRun.tap(a.screenAccountLogin, R.id.imageViewTwitterShare);
		Intent[] browser = new Intent[1];
		// A one-slot array lets the lambda store the intent it finds while waitFor polls.
		assertTrue(AppRun.waitFor(() -> (browser[0] = shadowOf(a).getNextStartedActivity()) != null));
		String page = browser[0].getDataString();
		assertTrue(page, page.startsWith(AppRun.server().getBaseUrl() + "oauth/authenticate?"));
		// Without a screen_name, the page answers with the sign-in form.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes()).contains("name=\"screen_name\""));
		}
		HttpURLConnection form = (HttpURLConnection) new URL(page + "&screen_name=" + screenName).openConnection();
		// The callback uses a custom scheme, so the redirect is read from the Location header
		// instead of being followed.
		form.setInstanceFollowRedirects(false);
		String callback = form.getHeaderField("Location");
		assertTrue(callback, callback.startsWith("x-twitter-auth://callback?"));
		return new Intent(Intent.ACTION_VIEW, Uri.parse(callback));
	}

	static SharedPreferences memory(Activity a) {
		// Every activity of the app opens the same file, so a second activity sees what the first
		// one stored.
		return a.getSharedPreferences("tabpageMemory", 0);
	}

	@Test
	public void twitterSignInReturnsToTheRunningAppOnTheMainMenu() throws Exception {
		MainActivity a = AppRun.start();
		a.onNewIntent(twitterCallback(a, "ann"));
		// The token exchange and the user read finish asynchronously, so the test waits for the
		// stored id.
		assertTrue(AppRun.waitFor(() -> memory(a).getString("user_id", null) != null));
		// The id must be a positive number without leading zeros, followed by _TWITTER.
		assertTrue(memory(a).getString("user_id", null).matches("[1-9][0-9]*_TWITTER"));
		assertEquals("ann", memory(a).getString("username", null));
		assertEquals(3, a.getTabHost().getCurrentTab());
		assertEquals(a.idxScreenAccountMainMenu, a.getViewFlipperAccount().getDisplayedChild());
	}

	@Test
	public void twitterCallbackStartsANewAppAndAFailedExchangeOnlyAlerts() throws Exception {
		MainActivity a = AppRun.start();
		Intent callback = twitterCallback(a, "bob");
		// Getting the callback stores nothing; only delivering it signs the user in.
		assertNull(memory(a).getString("user_id", null));

		MainActivity b = Robolectric.buildActivity(MainActivity.class, callback).setup().get();
		assertTrue(AppRun.waitFor(() -> "bob".equals(memory(b).getString("username", null))));
		assertEquals(b.idxScreenAccountMainMenu, b.getViewFlipperAccount().getDisplayedChild());

		// Both activities share this file, so it is cleared to keep b's stored user out of the
		// checks below.
		memory(a).edit().clear().commit();
		a.onNewIntent(callback); // the verifier is used up: the stand-in refuses the exchange
		assertTrue(AppRun.waitFor(() -> "Twitter Login: Twitter login failed, please try again...".equals(AppRun.dialogMessage())));
		assertNull(memory(a).getString("user_id", null));
	}

	@Test
	public void failedRequestTokenOrUserReadOnlyAlerts() {
		MainActivity a = AppRun.start();
		String failed = "Twitter Login: Twitter login failed, please try again...";
		TwitterLoginProcess login = new TwitterLoginProcess();
		login.setContext(a);
		// The request-token URL points to a path the server does not serve, so the first step of
		// the sign-in fails.
		login.setTwitter(new TwitterFactory(new ConfigurationBuilder().setOAuthRequestTokenURL(AppRun.server().getBaseUrl() + "no_such_step").build()).getInstance());
		login.execute();
		assertTrue(AppRun.waitFor(() -> login.getStatus() == AsyncTask.Status.FINISHED));
		assertEquals(failed, AppRun.dialogMessage());
		// After that failure, no browser is opened.
		assertNull(shadowOf(a).getNextStartedActivity());

		TwitterAccessUserDetail user = new TwitterAccessUserDetail();
		user.setContext(a);
		user.setTwitter(new TwitterFactory().getInstance()); // no access token: reading the user throws
		user.execute();
		assertTrue(AppRun.waitFor(() -> user.getStatus() == AsyncTask.Status.FINISHED));
		assertEquals(failed, AppRun.dialogMessage());
		assertNull(memory(a).getString("user_id", null));
		// The account flipper stays on the login card.
		assertEquals(a.idxScreenAccountLogin, a.getViewFlipperAccount().getDisplayedChild());
	}

	@Test
	public void facebookSignInAlertsWhenNobodySignsInAndStoresTheSignedInUser() {
		MainActivity a = AppRun.start();
		a.getTabHost().setCurrentTab(3);
		try {
			AppRun.tap(a.screenAccountLogin, R.id.imageViewFacebookShare);
			assertEquals("Facebook Login: Facebook login failed, please try again...", AppRun.dialogMessage());
			assertEquals(a.idxScreenAccountLogin, a.getViewFlipperAccount().getDisplayedChild());
			a.onActivityResult(64206, Activity.RESULT_CANCELED, null);

			// From here on, the Facebook session opens with this user.
			Session.setSignedInUserForTest("5551", "Cy Young");
			AppRun.tap(a.screenAccountLogin, R.id.imageViewFacebookShare);
			assertEquals("5551_FACEBOOK", memory(a).getString("user_id", null));
			assertEquals("Cy Young", memory(a).getString("username", null));
			assertEquals(a.idxScreenAccountMainMenu, a.getViewFlipperAccount().getDisplayedChild());
		} finally {
			// The signed-in user is held in a static field, so it is reset even when an assertion
			// fails.
			Session.setSignedInUserForTest(null, null);
		}
	}
}
