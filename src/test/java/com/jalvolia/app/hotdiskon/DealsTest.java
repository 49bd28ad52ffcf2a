/*
 * Covers MainActivity's start and the Deals tab under Robolectric against the DealServer. It
 * checks which card the deals ViewFlipper shows, the deal detail, the watchlist, shares, the buy
 * URL, the chain of Back presses, and the country, city, sort and category flow. Helpers read the
 * flipper's current card, collect blp_main_deal_id values from the deals adapter in display order,
 * and read the buy web view's last loaded URL. Login, affiliate ids and the category choice pass
 * between steps through the "tabpageMemory" preferences, so the steps depend on the order written.
 */
package com.jalvolia.app.hotdiskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The app's start and the Deals tab, against the deal server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	/**
	 * Set by AppRun.start in each test.
	 */
	MainActivity a;

	ViewFlipper deals() {
		return a.getViewFlipperDailyDeal();
	}

	ListView list(int id) {
		// Searches only the card now displayed, so the list must be on the visible card.
		return (ListView) deals().getCurrentView().findViewById(id);
	}

	/** The deal ids of the deals list, in the order shown. */
	List<Object> dealIds() {
		// Reads the main card directly, so it works while another card is displayed.
		ListView list = (ListView) a.screenDailyDealMain.findViewById(R.id.listViewMainDailyDeal);
		List<Object> ids = new ArrayList<Object>();
		// The ids are strings such as "1009", so they compare equal to string lists.
		for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((JSONObject) list.getAdapter().getItem(i)).get("blp_main_deal_id"));
		return ids;
	}

	void back() {
		// Unlike the helper in CouponsTest this does not settle, so the next assertion sees only
		// what onKeyUp did at once.
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	String lastUrl() {
		return shadowOf((WebView) a.screenDailyDealWebView.findViewById(R.id.webViewDailyDealBuy)).getLastLoadedUrl();
	}

	int rowImage(View row) {
		// The resource id of the row's status drawable, either green_tick or red_cross.
		return shadowOf(((ImageView) row.findViewById(R.id.imageViewSelectedStatus)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startWithFixThenDetailBuyShareWatchlistAndBack() throws Exception {
		a = AppRun.start(51.51, -0.13);
		// Start with a fix: the closest deal city's deals, and coupons near the fix
		assertTrue(AppRun.waitFor(() -> deals().getDisplayedChild() == a.idxScreenDailyDealMain));
		assertEquals("London", AppRun.text(a.screenDailyDealMain, R.id.textViewDailyDealHeading));
		assertEquals(5, dealIds().size());
		assertTrue(((ListView) a.screenCouponMain.findViewById(R.id.listViewMainCoupon)).getAdapter().getCount() > 0);
		// The options menu
		Menu menu = new RoboMenu(a);
		// onCreateOptionsMenu must return true and inflate the settings item into the RoboMenu.
		assertTrue(a.onCreateOptionsMenu(menu) && menu.findItem(R.id.menu_settings) != null);

		// Detail: the newest deal is 1002 (massage, 29.5, 60%)
		AppRun.tapRow(list(R.id.listViewMainDailyDeal), 0);
		assertEquals(a.idxScreenDailyDealDetail, deals().getDisplayedChild());
		JSONObject deal = ((TabDailyDealScreenDetail) a.screenDailyDealDetailObj).globalDealObject;
		View detail = a.screenDailyDealDetail;
		assertEquals("Calm Rooms", AppRun.text(detail, R.id.textViewCompanyName));
		assertEquals("60-minute full body massage...", AppRun.text(detail, R.id.textViewDealDetailSummary));
		assertEquals("Price £29.5", AppRun.text(detail, R.id.textViewPriceText));
		assertEquals("60%", AppRun.text(detail, R.id.textViewDiscountText));
		assertEquals("4 Marylebone Lane, London", AppRun.text(detail, R.id.textViewLocationText));
		// The expiry text is whatever calculate_time makes of the deal's time-left field, so the
		// test does not depend on the clock.
		assertEquals(UtilityFunction.calculate_time(Long.parseLong((String) deal.get("blp_main_deal_time_left"))),
				AppRun.text(detail, R.id.textViewExpireText));
		assertTrue(AppRun.text(detail, R.id.textViewExpireText).startsWith("4 days 23 hrs"));
		assertTrue(AppRun.waitFor(() -> ((ImageView) detail.findViewById(R.id.imageViewDealDetailImage)).getDrawable() != null));

		// Watchlist add, logged out: the login toast
		AppRun.tap(detail, R.id.buttonAddToWatchlist);
		// No user_id is stored yet, so the add is refused with a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must first login"));
		// Watchlist add, logged in (the seeded user 1): the stand-in lists the deal in that user's watchlist
		a.getSharedPreferences("tabpageMemory", 0).edit().putString("user_id", "1").putString("username", "demo").commit();
		AppRun.tap(detail, R.id.buttonAddToWatchlist);
		assertEquals("Deal has been saved to watchlist", ShadowToast.getTextOfLatestToast());
		// Asks the server's favourite endpoint for user 1 directly over HTTP, bypassing the app.
		try (InputStream in = new URL(AppRun.server().getBaseUrl() + "api_be_favourite_get?request=%7B%7D&blp_user_id=1").openStream()) {
			// The stored deal id carries an "R" prefix before 1002.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"blp_favourite_deal_id\":\"R1002\""));
		}

		// Shares, then buy (with affiliate ids stored)
		AppRun.tap(detail, R.id.imageViewDealDetailTwitterShare);
		// Shares open in the deals web view card, which Back leaves again.
		assertEquals(a.idxScreenDailyDealWebView, deals().getDisplayedChild());
		assertTrue(lastUrl().startsWith("https://twitter.com/share?"));
		assertTrue(lastUrl().endsWith("&url=http%3A%2F%2Fwww.bargainhub.example%2Fsite.php%3Flink%3D1002%26s%3D5"));
		back();
		AppRun.tap(detail, R.id.imageViewDealDetailFacebookShare);
		assertEquals("http://www.facebook.com/sharer.php?u=http%3A%2F%2Fwww.bargainhub.example%2Fsite.php%3Flink%3D1002%26s%3D5", lastUrl());
		back();
		// The stored affid and ssid are appended to the buy URL as query parameters.
		a.getSharedPreferences("tabpageMemory", 0).edit().putString("affid", "af-17").putString("ssid", "ss-1001").commit();
		AppRun.tap(detail, R.id.buttonBuyThisDeal);
		assertEquals("http://www.offerstore.example/site.php?link=1002&s=3&affid=af-17&ssid=ss-1001", lastUrl());

		// Back: web view history first, then the previous pages, then "Quit ?" on the first card
		WebView web = (WebView) a.screenDailyDealWebView.findViewById(R.id.webViewDailyDealBuy);
		// Two history entries give the web view a page to go back to.
		shadowOf(web).pushEntryToHistory(lastUrl());
		shadowOf(web).pushEntryToHistory("http://www.offerstore.example/next");
		back();
		assertEquals(a.idxScreenDailyDealWebView, deals().getDisplayedChild());
		// The first Back is used by the web view's history, so the card stays the same.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		back();
		assertEquals(a.idxScreenDailyDealDetail, deals().getDisplayedChild());
		back();
		assertEquals(a.idxScreenDailyDealMain, deals().getDisplayedChild());
		back();
		assertEquals(a.idxScreenDailyDealCity, deals().getDisplayedChild());
		// City row 1 of the list built from the fix: its deals are 1006 and 1007.
		AppRun.tapRow(list(R.id.listViewDailyDealCity), 1); // from the fix's city list: another city
		assertEquals(Arrays.asList("1006", "1007"), dealIds());
		back();
		// Two Backs go from the deals list to the city list, then to the country list.
		back();
		assertEquals(a.idxScreenDailyDealCountry, deals().getDisplayedChild());
		back();
		assertEquals("Quit ?: Are you sure you want to quit ?", AppRun.dialogMessage());
		// The negative button is the one that quits here, which the next assertion checks through
		// isFinishing.
		AppRun.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void startWithoutFixThenCountryCityDealsSortAndCategories() {
		a = AppRun.start();
		// Start without a fix: the dialog, then the country list
		assertEquals("Location Detection", shadowOf(AppRun.dialog()).getTitle());
		assertEquals(a.idxScreenDailyDealCountry, deals().getDisplayedChild());
		assertEquals(3, list(R.id.listViewDailyDealCountry).getAdapter().getCount());

		// Country, then the wait screen while the cities load; its Cancel goes back to the countries
		ListView countries = list(R.id.listViewDailyDealCountry);
		// No settle after this click, so the wait card is seen before the city reply is handled.
		countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 1);
		assertEquals(a.idxScreenDailyDealWait, deals().getDisplayedChild());
		View cancel = a.screenDailyDealWWDialog.findViewById(R.id.buttonWaitCancel);
		// Cancel stays disabled until the wait has been marked as failed.
		assertFalse(cancel.isEnabled());
		a.screenDailyDealWWDialogObj.updateFailedString(); // what its timer does after 80 s
		assertTrue(cancel.isEnabled());
		cancel.performClick();
		assertEquals(a.idxScreenDailyDealCountry, deals().getDisplayedChild());
		// This time the tap settles, so the cities arrive.
		AppRun.tapRow(countries, 1);
		assertEquals(a.idxScreenDailyDealCity, deals().getDisplayedChild());
		assertEquals(2, list(R.id.listViewDailyDealCity).getAdapter().getCount());
		// Back on the wait screen: Back goes to the page before it
		ListView cities = list(R.id.listViewDailyDealCity);
		// No settle again, which keeps the wait card displayed for the Back below.
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		assertEquals(a.idxScreenDailyDealWait, deals().getDisplayedChild());
		back();
		assertEquals(a.idxScreenDailyDealCity, deals().getDisplayedChild());
		AppRun.tapRow(cities, 0);
		assertEquals(a.idxScreenDailyDealMain, deals().getDisplayedChild());
		// The heading shows the city name as the server sends it, underscore included.
		assertEquals("Kuala_Lumpur", AppRun.text(a.screenDailyDealMain, R.id.textViewDailyDealHeading));
		assertEquals(Arrays.asList("1009", "1008", "1010"), dealIds());

		// Sort: newest, popularity, price, expiry, each in the stand-in's order
		String[][] orders = { { "1009", "1008", "1010" }, { "1008", "1009", "1010" }, { "1010", "1008", "1009" }, { "1009", "1010", "1008" } };
		for (int sort = 1; sort < 4; sort++) {
			AppRun.tap(a.screenDailyDealMain, R.id.buttonDailyDealMainMenu);
			// Menu item 0 opens the sort dialog; the next choice picks the order.
			AppRun.choose(0);
			AppRun.choose(sort);
			assertEquals(a.idxScreenDailyDealMain, deals().getDisplayedChild());
			assertEquals(Arrays.asList((Object[]) orders[sort]), dealIds());
		}

		// Categories: cross food and beauty, tick beauty again, Save: only the ticked categories' deals
		AppRun.tap(a.screenDailyDealMain, R.id.buttonDailyDealMainMenu);
		AppRun.choose(1);
		assertEquals(a.idxScreenDailyDealCategory, deals().getDisplayedChild());
		ListView categories = list(R.id.listViewDisplayCategoryList);
		// Food is crossed once; beauty is crossed and then ticked again, so only food ends
		// crossed.
		for (int i : new int[] { 0, 1, 1 }) {
			// The same row view is passed to the click and read afterwards, so the check relies on
			// the click handler updating that view.
			View row = categories.getAdapter().getView(i, null, categories);
			int before = rowImage(row);
			categories.performItemClick(row, i, i);
			assertEquals(before == R.drawable.green_tick ? R.drawable.red_cross : R.drawable.green_tick, rowImage(row));
		}
		AppRun.tap(a.screenDailyDealCategorySelect, R.id.buttonSaveCategory);
		assertEquals(a.idxScreenDailyDealMain, deals().getDisplayedChild());
		// Crossing food drops deal 1008.
		assertEquals(Arrays.asList("1009", "1010"), dealIds());
		// the choice is kept in the preferences and used by the next deals request
		back();
		// Picking the city again sends a new deals request, which uses the stored choice.
		AppRun.tapRow(list(R.id.listViewDailyDealCity), 0);
		assertEquals(Arrays.asList("1009", "1010"), dealIds());
	}
}
