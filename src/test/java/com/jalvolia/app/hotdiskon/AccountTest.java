/*
 * Robolectric end-to-end tests of the account tab. They drive the real MainActivity through the
 * helpers imported from AppRun, against the server that server() supplies. The first test takes a
 * new user through sign-up checks, login, a password change, logout and a fresh start. The second
 * seeds two saved deals and covers the watchlist, the wallet and how a promo code changes buy
 * links. Stored user state is read back from the same tabpageMemory preferences the app writes.
 */
package com.jalvolia.app.hotdiskon;

import static com.jalvolia.app.hotdiskon.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	static SharedPreferences memory() {
		// Mode 0 is MODE_PRIVATE, the mode the app itself uses, so this reads the app's own file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("tabpageMemory", 0);
	}

	static void type(View root, int id, String value) {
		((EditText) root.findViewById(id)).setText(value);
	}

	static String lastUrl(View root, int id) {
		// Robolectric's WebView shadow records the last URL passed to loadUrl, so assertions need
		// no page fetch.
		return shadowOf((WebView) root.findViewById(id)).getLastLoadedUrl();
	}

	/** Logs in on the login card as a person does. */
	static void logIn(MainActivity a, String email, String password) {
		type(a.screenAccountLogin, R.id.editTextUsername, email);
		type(a.screenAccountLogin, R.id.editTextPassword, password);
		tap(a.screenAccountLogin, R.id.buttonLoginAccount);
	}

	@Test
	public void signUpLogInChangePasswordLogOutAndReopen() {
		MainActivity a = start();
		// Tab 3 opens the account flipper checked on the next line.
		a.getTabHost().setCurrentTab(3);
		ViewFlipper account = a.getViewFlipperAccount();
		// With no stored user, the account tab opens on Login.
		assertEquals(a.idxScreenAccountLogin, account.getDisplayedChild());
		logIn(a, "", "");
		// dialogMessage is compared as the alert's title and message joined by ": ".
		assertEquals("Login: Please enter your email and password...", dialogMessage());
		assertEquals(a.idxScreenAccountLogin, account.getDisplayedChild());

		// Create account: each check shows its toast and sends nothing
		tap(a.screenAccountLogin, R.id.buttonSignup);
		View create = a.screenAccountCreateLogin;
		// Each row holds a screen name, email, password and expected toast, with one bad field per
		// row so each message belongs to one check.
		String[][] checks = {{"a b", "x@y.com", "pw", "Spaces are not allowed in the screen name..."},
				{"ab", "x @y.com", "pw", "Spaces are not allowed in the email..."},
				{"ab", "x@y.com", "p w", "Spaces are not allowed in the password..."},
				{"", "x@y.com", "pw", "The screen name can not be empty..."},
				{"ab", "", "pw", "The email can not be empty..."},
				{"ab", "x@y.com", "", "The password can not be empty..."},
				{"ab", "xy.com", "pw", "The email address is not valid..."}};
		for (String[] c : checks) {
			type(create, R.id.editTextAccountScreenName, c[0]);
			type(create, R.id.editTextAccountCreateEmail, c[1]);
			type(create, R.id.editTextAccountCreatePassword, c[2]);
			tap(create, R.id.buttonAccountCreateSubmit);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertEquals(a.idxScreenAccountCreateLogin, account.getDisplayedChild());
		}
		tap(create, R.id.buttonAccountCreateCountrySelect);
		// Country row 11 and gender row 1 are picked from the selection dialogs. The next asserts
		// check the button text each choice produces.
		choose(11);
		tap(create, R.id.buttonAccountCreateGenderSelect);
		choose(1);
		assertEquals("UNITED_KINGDOM", text(create, R.id.buttonAccountCreateCountrySelect));
		assertEquals("Gender (MALE)", text(create, R.id.buttonAccountCreateGenderSelect));
		type(create, R.id.editTextAccountScreenName, "newbie");
		type(create, R.id.editTextAccountCreateEmail, "newbie@example.com");
		type(create, R.id.editTextAccountCreatePassword, "pass1");
		tap(create, R.id.buttonAccountCreateSubmit);
		assertEquals("Account Created Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(a.idxScreenAccountLogin, account.getDisplayedChild());
		// A successful create returns to Login with the new credentials already filled in.
		assertEquals("newbie@example.com", text(a.screenAccountLogin, R.id.editTextUsername));
		assertEquals("pass1", text(a.screenAccountLogin, R.id.editTextPassword));
		tap(a.screenAccountLogin, R.id.buttonSignup);
		// The screen name newbie is reused with another email, and this create is expected to
		// fail.
		type(create, R.id.editTextAccountCreateEmail, "other@example.com");
		tap(create, R.id.buttonAccountCreateSubmit);
		assertEquals("Account Failed to Create, Please Try Again", ShadowToast.getTextOfLatestToast());

		// Log in
		tap(a.screenAccountLogin, R.id.buttonLoginAccount);
		assertEquals(a.idxScreenAccountMainMenu, account.getDisplayedChild());
		assertEquals("newbie", memory().getString("username", null));
		String userId = memory().getString("user_id", null);
		assertNotNull(userId);

		// Settings load, then the password
		tapRow((ListView) a.screenAccountMainMenu.findViewById(R.id.listViewAccountOptionList), 2);
		View settings = a.screenAccountSetting;
		assertEquals(a.idxScreenAccountSetting, account.getDisplayedChild());
		assertEquals("newbie", text(settings, R.id.editTextSettingsScreenName));
		assertEquals("newbie@example.com", text(settings, R.id.editTextSettingsEmailAddress));
		// a reply without affiliate ids fills the card too
		((TabAccountScreenSettings) a.screenAccountSettingObj).populateSettingsScreen((JSONObject) JSONValue.parse("{\"message_action\":\"SETTING_CONFIGURATION_GET_SUCCESSFULLY\","
				+ "\"auth_settings\":{\"blp_username\":\"newbie\"},\"personal_details\":{\"blp_email\":\"newbie@example.com\"}}"));
		// The original password must match the current one. "wrong" gives the mismatch alert, and
		// pass1 then sets pass2.
		type(settings, R.id.editTextPasswordOriginal, "wrong");
		type(settings, R.id.editTextPasswordNew, "pass2");
		tap(settings, R.id.buttonSettingsSavePassword);
		assertTrue(dialogMessage().startsWith("Password Match: Passwords don't match."));
		type(settings, R.id.editTextPasswordOriginal, "pass1");
		tap(settings, R.id.buttonSettingsSavePassword);
		assertEquals("Password Setting: Password Set Successfully", dialogMessage());

		// Logout, then the next login needs the new password
		account.setDisplayedChild(a.idxScreenAccountMainMenu);
		tap(a.screenAccountMainMenu, R.id.buttonLogout);
		assertEquals(a.idxScreenAccountLogin, account.getDisplayedChild());
		assertNull(memory().getString("user_id", null));
		assertNull(memory().getString("username", null));
		// pass1 is no longer valid, so this login fails and stays on Login. pass2 then restores
		// the same user_id.
		logIn(a, "newbie@example.com", "pass1");
		assertEquals("Login Status: Login failed, please check your email and password...", dialogMessage());
		assertEquals(a.idxScreenAccountLogin, account.getDisplayedChild());
		logIn(a, "newbie@example.com", "pass2");
		assertEquals(userId, memory().getString("user_id", null));

		// A new start opens the account tab on the main menu
		MainActivity again = start();
		assertEquals(again.idxScreenAccountMainMenu, again.getViewFlipperAccount().getDisplayedChild());
	}

	static void saveDeal(String dealId, long saved) throws Exception {
		// The deal id is stored with an R prefix: 1002 becomes R1002, the value rows carry in
		// blp_favourite_deal_id.
		String request = URLEncoder.encode("{\"blp_deal_single_id\":\"R" + dealId + "\",\"blp_time_saved\":" + saved + "}", "UTF-8");
		// Seeded through the server's HTTP API as user 1 before the app starts.
		URL url = new URL(server().getBaseUrl() + "api_be_favourite_add?blp_user_id=1&request=" + request);
		assertTrue(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("FAVOURITE_ADD_FAVOURITE_SUCCESSFUL"));
	}

	static int rowOf(ListView list, String key, String value) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares by value under key and returns the first matching row, or -1 when none
			// matches.
			if (value.equals(((JSONObject) list.getAdapter().getItem(i)).get(key))) return i;
		}
		return -1;
	}

	@Test
	public void watchlistWalletAndPromoCode() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// Saved at now+5 and now+6, so R1003 is the newer deal and is expected in row 0.
		saveDeal("1002", now + 5);
		saveDeal("1003", now + 6);
		// Storing user 1 before start makes the account tab open on its main menu with the seeded
		// deals.
		memory().edit().putString("user_id", "1").putString("username", "demo").commit();
		MainActivity a = start();
		a.getTabHost().setCurrentTab(3);
		ViewFlipper account = a.getViewFlipperAccount();
		ListView menu = (ListView) a.screenAccountMainMenu.findViewById(R.id.listViewAccountOptionList);

		// Watchlist, detail, buy, share, delete
		tapRow(menu, 0);
		assertEquals(a.idxScreenAccountWatchlist, account.getDisplayedChild());
		ListView watchlist = (ListView) a.screenAccountWatchlist.findViewById(R.id.listViewDisplayWatchList);
		assertEquals(0, rowOf(watchlist, "blp_favourite_deal_id", "R1003"));
		assertEquals(1, rowOf(watchlist, "blp_favourite_deal_id", "R1002"));
		tapRow(watchlist, 1);
		View detail = a.screenAccountWatchlistDetail;
		assertEquals(a.idxScreenAccountWatchlistDetail, account.getDisplayedChild());
		assertEquals("Calm Rooms", text(detail, R.id.textViewFavCompanyName));
		assertEquals("60-minute full body massage...", text(detail, R.id.textViewFavDealSummary));
		assertEquals("£29.5", text(detail, R.id.textViewFavPriceText));
		assertEquals("60%", text(detail, R.id.textViewFavDiscountText));
		assertEquals("London", text(detail, R.id.textViewFavLocationText));
		assertTrue(text(detail, R.id.textViewFavExpireText).endsWith("left"));
		ImageView image = (ImageView) detail.findViewById(R.id.imageViewFavImageDisplay);
		// The deal image loads asynchronously, so the test waits until a drawable is set.
		assertTrue(waitFor(() -> image.getDrawable() != null));
		tap(detail, R.id.buttonWatchlistBuyThisDeal);
		assertEquals(a.idxScreenAccountWebView, account.getDisplayedChild());
		// The buy link carries s=3, while both share links below carry s=5.
		assertEquals("http://www.dealsite.example/site.php?link=1002&s=3", lastUrl(a.screenAccountWebView, R.id.webViewDailyDealBuy));
		// Buying and sharing flip to the web view, so each step first returns to the detail card.
		account.setDisplayedChild(a.idxScreenAccountWatchlistDetail);
		tap(detail, R.id.imageViewWatchlistFacebookShare);
		// The Facebook share passes the deal link URL-encoded as the u parameter.
		assertEquals("http://www.facebook.com/sharer.php?u=http%3A%2F%2Fwww.dealsite.example%2Fsite.php%3Flink%3D1002%26s%3D5", lastUrl(a.screenAccountWebView, R.id.webViewDailyDealBuy));
		account.setDisplayedChild(a.idxScreenAccountWatchlistDetail);
		tap(detail, R.id.imageViewWatchlistTwitterShare);
		Uri tweet = Uri.parse(lastUrl(a.screenAccountWebView, R.id.webViewDailyDealBuy));
		assertEquals("twitter.com", tweet.getHost());
		assertEquals("60-minute full body massage...", tweet.getQueryParameter("text"));
		assertEquals("http://www.dealsite.example/site.php?link=1002&s=5", tweet.getQueryParameter("url"));
		account.setDisplayedChild(a.idxScreenAccountWatchlistDetail);
		tap(detail, R.id.buttonWatchlistDeleteDeal);
		// Delete returns to the list, which no longer has R1002 and now shows R1003 in row 0.
		assertEquals(a.idxScreenAccountWatchlist, account.getDisplayedChild());
		assertEquals(-1, rowOf(watchlist, "blp_favourite_deal_id", "R1002"));
		assertEquals(0, rowOf(watchlist, "blp_favourite_deal_id", "R1003"));

		// Wallet, detail: email view, PDF view
		account.setDisplayedChild(a.idxScreenAccountMainMenu);
		tapRow(menu, 1);
		assertEquals(a.idxScreenAccountCouponSave, account.getDisplayedChild());
		ListView wallet = (ListView) a.screenAccountCouponSave.findViewById(R.id.listViewDisplayWalletList);
		// User 1 is expected to hold two wallet entries.
		assertEquals(2, wallet.getAdapter().getCount());
		tapRow(wallet, 0);
		assertEquals(a.idxScreenAccountCouponSaveDetail, account.getDisplayedChild());
		// The loaded URL carries the viewer link URL-encoded, with %3F and %26 standing for ? and
		// &. Opening a row shows the email viewer for W-5001.
		assertTrue(lastUrl(a.screenAccountCouponSaveDetail, R.id.webViewWalletPDFDisplay).contains("blip_coupon_email_viewer%3Fcoupon%3DW-5001%26user_id%3D1"));
		tap(a.screenAccountCouponSaveDetail, R.id.buttonWalletViewCoupon);
		assertTrue(lastUrl(a.screenAccountCouponSaveDetail, R.id.webViewWalletPDFDisplay).contains("blip_coupon_viewer%3Fcoupon%3DW-5001%26user_id%3D1"));
		account.setDisplayedChild(a.idxScreenAccountCouponSave);
		tapRow(wallet, 1);
		tap(a.screenAccountCouponSaveDetail, R.id.buttonWalletViewCoupon);
		// For W-5002 the email viewer is expected even after the view button.
		assertTrue(lastUrl(a.screenAccountCouponSaveDetail, R.id.webViewWalletPDFDisplay).contains("blip_coupon_email_viewer%3Fcoupon%3DW-5002"));

		// A promo code's affiliate ids reach the buy link after the next settings load
		account.setDisplayedChild(a.idxScreenAccountMainMenu);
		tapRow(menu, 2);
		type(a.screenAccountSetting, R.id.editTextSettingsPromoCode, "SPRING10");
		// Applying the code is confirmed by an alert. Settings is then opened again to reload it
		// before the watchlist.
		tap(a.screenAccountSetting, R.id.buttonSettingsApply);
		assertEquals("Promo Code: Promo Code Set Successfully", dialogMessage());
		account.setDisplayedChild(a.idxScreenAccountMainMenu);
		tapRow(menu, 2);
		tapRow(menu, 0);
		// The row is looked up by id rather than by position after the reloads.
		tapRow(watchlist, rowOf(watchlist, "blp_favourite_deal_id", "R1003"));
		tap(detail, R.id.buttonWatchlistBuyThisDeal);
		// The promo code's affid and ssid values are appended after s=3.
		assertEquals("http://www.dealsite.example/site.php?link=1003&s=3&affid=af-17&ssid=ss-1001", lastUrl(a.screenAccountWebView, R.id.webViewDailyDealBuy));
		// Removes the last of the two deals this test saved.
		tap(detail, R.id.buttonWatchlistDeleteDeal);
	}
}
