/*
 * Drives the Coupons tab (tab 1) of MainActivity under Robolectric against the DealServer. It
 * checks the country, city, list and detail cards, the type and category filters, sharing, buying
 * and the hand-off to the Maps tab. Helpers read the coupon ViewFlipper's displayed card, build
 * list rows through their adapters, and open the main menu while recording the chosen item's
 * label. Each test starts its own activity through AppRun.start, with or without a GPS fix.
 * Counts, names and row order all come from the server's fixed coupon data.
 */
package com.jalvolia.app.hotdiskon;

import static com.jalvolia.app.hotdiskon.AppRun.choose;
import static com.jalvolia.app.hotdiskon.AppRun.tap;
import static com.jalvolia.app.hotdiskon.AppRun.tapRow;
import static com.jalvolia.app.hotdiskon.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/**
	 * Replaced by every AppRun.start call, including the second start in
	 * tickCrossMapIsRebuiltSavedAndUsedAfterARestart.
	 */
	MainActivity a;

	ListView list(int id) {
		// Searches the whole flipper, so it finds a list even when its card is not the one
		// displayed.
		return (ListView) a.getViewFlipperCoupon().findViewById(id);
	}

	String row(int position, int id) {
		ListView l = list(R.id.listViewMainCoupon);
		// Builds the row from the adapter rather than reading a visible child, so rows outside the
		// screen can be read too.
		return text(l.getAdapter().getView(position, null, l), id);
	}

	int card() {
		// Compared against the activity's idxScreenCoupon... fields.
		return a.getViewFlipperCoupon().getDisplayedChild();
	}

	void back() {
		// Calls onKeyUp directly instead of dispatching the event, then settles so any reply
		// triggered by Back is handled.
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRun.settle();
	}

	String menu(int item) {
		tap(a.screenCouponMain, R.id.buttonCouponMenuOption);
		// The label is read before choose(), because choosing dismisses this dialog and may make
		// another one the latest.
		String label = shadowOf(AppRun.dialog()).getItems()[item].toString();
		choose(item);
		return label;
	}

	String loaded() {
		// The last URL loaded into the coupons web view card, which buy, shares and the PDF all
		// use.
		return shadowOf(((TabCouponScreenWebView) a.screenCouponWebViewObj).getWebView()).getLastLoadedUrl();
	}

	@Test
	public void countryCityListThenDetailAndItsActions() throws Exception {
		// Without a fix the tab starts on the country list, so the city picked below drives the
		// coupon search.
		a = AppRun.start();
		a.getTabHost().setCurrentTab(1);
		// Country -> city -> location coupons, then online ones
		tapRow(list(R.id.listViewCouponCountry), 0);
		tapRow(list(R.id.listViewCouponCity), 0);
		assertEquals(a.idxScreenCouponMain, card());
		assertEquals("London", text(a.screenCouponMain, R.id.textViewCouponMainHeader));
		assertEquals(6, list(R.id.listViewMainCoupon).getCount());
		// Location coupons show two decimals plus "km", e.g. 0.98km; online coupons show "Online"
		// instead.
		assertTrue(row(2, R.id.textViewCouponDistance).matches("\\d\\.\\d\\dkm"));
		assertEquals("Online", row(3, R.id.textViewCouponDistance));
		assertTrue(row(0, R.id.textViewCouponDaysLeft).matches("\\d+ days \\d+ hrs left"));
		// Detail of the third row (Brixton, no expiry, empty conditions)
		tapRow(list(R.id.listViewMainCoupon), 2);
		View d = a.screenCouponDetail;
		assertEquals(a.idxScreenCouponDetail, card());
		assertEquals("Glow Studio", text(d, R.id.textViewCouponDetailCompanyName));
		assertEquals("20% off any facial", text(d, R.id.textViewCouponDetailSummary));
		assertEquals("Code: GLOW20", text(d, R.id.textViewCouponDetailCode));
		assertEquals("30 Electric Avenue, Brixton, London", text(d, R.id.textViewCouponDetailAddress));
		assertEquals("No Expiry", text(d, R.id.textViewCouponDetailTimeLeft));
		// The coupon image arrives asynchronously, so the test waits for it rather than relying on
		// settle().
		assertTrue(AppRun.waitFor(() -> ((ImageView) d.findViewById(R.id.imageViewCouponDetailImage)).getDrawable() != null));
		// Buy -> vendor website in the coupons web view
		tap(d, R.id.buttonBuyThisCoupon);
		assertEquals(a.idxScreenCouponWebView, card());
		assertEquals("http://www.example.com/glow", loaded());
		back();
		// Conditions screen with the placeholder, and the click is tracked
		int clicks = AppRun.server().getClickTracking().size();
		tap(d, R.id.buttonDisplayPDF);
		assertEquals(a.idxScreenCouponDetailCondition, card());
		assertEquals("Currently No Conditions, please confirm at  store",
				text(a.screenCouponDetailCondition, R.id.textViewCouponConditionTermsAndConditionsId));
		assertEquals("GLOW20", text(a.screenCouponDetailCondition, R.id.textViewCouponConditionVoucherCodeId));
		assertEquals(clicks + 1, AppRun.server().getClickTracking().size());
		// The new tracking entry is at index clicks, the old size, and carries the coupon code.
		assertEquals("GLOW20", AppRun.server().getClickTracking().get(clicks).get("fk_coupon_code"));
		back();
		// Shares
		tap(d, R.id.imageViewTwitterShare);
		assertTrue(loaded().startsWith("https://twitter.com/share?"));
		// The tweet text is the coupon summary followed by three dots.
		assertEquals("20% off any facial...", Uri.parse(loaded()).getQueryParameter("text"));
		assertEquals("http://www.deals.example/couponpopup.php?link=2002&s=5", Uri.parse(loaded()).getQueryParameter("url"));
		back();
		tap(d, R.id.imageViewFacebookShare);
		assertEquals("http://www.facebook.com/sharer.php?u=http%3A%2F%2Fwww.deals.example%2Fsite.php%3Flink%3D2002%26s%3D5", loaded());
		back();
		// The PDF through the docs viewer
		((TabCouponScreenDetail) a.screenCouponDetailObj).pdfShowCoupon();
		// The docs viewer URL wraps the whole PDF URL, country and city included, form-encoded as
		// UTF-8.
		assertEquals("https://docs.google.com/viewer?url=" + URLEncoder.encode("http://frontend.coupons.example/api_coupon_generate_pdf_coupon"
				+ "?coupon_code=GLOW20&coupon_primid=2002&country=United Kingdom&city=London", "UTF-8"), loaded());
		back();
		// Address -> Maps tab on the coupon
		tap(d, R.id.textViewCouponDetailAddress);
		// Tab 2 is the Maps tab; the camera and the first marker are set from this coupon.
		assertEquals(2, a.getTabHost().getCurrentTab());
		GoogleMap map = ((TabMapScreenMainMap) a.screenMapObj).googleMap;
		assertEquals(51.4613, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-0.1156, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals("Glow Studio", map.getMarkers().get(0).getTitle());
		assertEquals(a.idxScreenMap, a.getViewFlipperMap().getDisplayedChild());
		// an online coupon gets the alert instead
		a.getTabHost().setCurrentTab(1);
		// Back returns from the detail card to the coupon list, so row 3 (the online coupon) can
		// be opened.
		back();
		tapRow(list(R.id.listViewMainCoupon), 3);
		assertEquals("Online", text(d, R.id.textViewCouponDetailAddress));
		tap(d, R.id.textViewCouponDetailAddress);
		// The tab does not change; an alert is shown instead.
		assertEquals(1, a.getTabHost().getCurrentTab());
		assertEquals("Location Status: This is an online coupon. This can not be displayed on a map", AppRun.dialogMessage());
	}

	@Test
	public void nearbyTypesAndCategories() {
		// This fix is about a kilometre from the nearest coupon, hence 0.98km on row 0.
		a = AppRun.start(51.51, -0.13);
		a.getTabHost().setCurrentTab(1);
		// Coupons near the fix
		assertEquals(a.idxScreenCouponMain, card());
		assertEquals(6, list(R.id.listViewMainCoupon).getCount());
		assertEquals("0.98km", row(0, R.id.textViewCouponDistance));
		// a distance shorter than four characters shows whole
		JSONObject near = new JSONObject((JSONObject) list(R.id.listViewMainCoupon).getItemAtPosition(0));
		near.put("blp_distance", "5");
		// A separate one-row adapter checks the distance format without a new server reply.
		ArrayAdapterCouponMain one = new ArrayAdapterCouponMain(a, new ArrayList<JSONObject>(Arrays.asList(near)));
		assertEquals("5km", text(one.getView(0, null, list(R.id.listViewMainCoupon)), R.id.textViewCouponDistance));
		// The label of menu item 1 depends on how the list was found: with a fix it offers a
		// manual choice; after a manual city it offers "Show Nearest Deals".
		assertEquals("Manually Select Location", menu(1));
		assertEquals(a.idxScreenCouponCountry, card());
		tapRow(list(R.id.listViewCouponCountry), 0);
		// City row 1 has five coupons, against six near the fix.
		tapRow(list(R.id.listViewCouponCity), 1);
		assertEquals(5, list(R.id.listViewMainCoupon).getCount());
		// Online only; a row tap opens that row's coupon
		menu(0);
		// Menu item 0 opens the type dialog. Item 1 keeps online coupons; item 0, used below,
		// keeps location coupons.
		choose(1);
		assertEquals(3, list(R.id.listViewMainCoupon).getCount());
		tapRow(list(R.id.listViewMainCoupon), 0);
		// The tap opens the row of the filtered list, not the row at that position in the earlier
		// full list.
		assertEquals("ShopNow Online", text(a.screenCouponDetail, R.id.textViewCouponDetailCompanyName));
		back();
		// a new search shows both kinds again, and taps follow it
		assertEquals("Show Nearest Deals", menu(1));
		assertEquals(6, list(R.id.listViewMainCoupon).getCount());
		assertEquals("0.98km", row(0, R.id.textViewCouponDistance));
		tapRow(list(R.id.listViewMainCoupon), 0);
		assertEquals("Bean There Cafe", text(a.screenCouponDetail, R.id.textViewCouponDetailCompanyName));
		back();
		menu(0);
		choose(0);
		assertEquals(3, list(R.id.listViewMainCoupon).getCount());
		tapRow(list(R.id.listViewMainCoupon), 2);
		assertEquals("Glow Studio", text(a.screenCouponDetail, R.id.textViewCouponDetailCompanyName));
		back();
		// Cross "beauty", save: refetched without beauty coupons, choice stored
		menu(2);
		assertEquals(a.idxScreenCouponCategory, card());
		// Row 1 is beauty; the tap crosses it before Save.
		tapRow(list(R.id.listViewDisplayCategoryList), 1);
		tap(a.screenCouponCategorySelect, R.id.buttonSaveCategory);
		assertEquals(a.idxScreenCouponMain, card());
		// Crossing beauty drops its two coupons, leaving four of six.
		assertEquals(4, list(R.id.listViewMainCoupon).getCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(!row(i, R.id.textViewCouponCompanyName).matches("Glow Studio|PureSkin Direct"));
		}
		// The choice is stored as a JSON string under "tabpageMemory"; mode 0 is MODE_PRIVATE.
		JSONObject stored = (JSONObject) JSONValue.parse(a.getSharedPreferences("tabpageMemory", 0).getString("categoryCouponListStored", null));
		// The stored key set holds only the ticked categories.
		assertEquals(new HashSet<>(Arrays.asList("food", "fun", "travel", "shop")), ((JSONObject) stored.get("mapCouponSelectedCategory")).keySet());
	}

	@Test
	public void tickCrossMapIsRebuiltSavedAndUsedAfterARestart() {
		a = AppRun.start(51.51, -0.13);
		a.getTabHost().setCurrentTab(1);
		menu(2);
		ListView categories = list(R.id.listViewDisplayCategoryList);
		// Beauty (row 1) is tapped twice, so it ends ticked; travel (row 3) is tapped once, so it
		// ends crossed.
		tapRow(categories, 1);
		tapRow(categories, 3);
		tapRow(categories, 1);
		JSONObject map = ((TabCouponScreenMain) a.screenCouponMainObj).gCategoryMap;
		// The array keeps list order, with beauty second, instead of adding the re-ticked category
		// at the end.
		assertEquals("[\"food\",\"beauty\",\"fun\",\"shop\"]", ((JSONArray) map.get("arrayCouponSelectedCategory")).toJSONString());
		tap(a.screenCouponCategorySelect, R.id.buttonSaveCategory);
		// With travel crossed, five coupons remain.
		assertEquals(5, list(R.id.listViewMainCoupon).getCount());
		// reopened, the stored choice is shown: travel crossed, the rest ticked
		menu(2);
		assertEquals(R.drawable.red_cross, statusImage(3));
		assertEquals(R.drawable.green_tick, statusImage(1));
		// the next start filters its first list with the stored choice
		a = AppRun.start(51.51, -0.13);
		assertEquals(5, list(R.id.listViewMainCoupon).getCount());
		assertEquals("Online", row(4, R.id.textViewCouponDistance));
	}

	int statusImage(int position) {
		ListView l = list(R.id.listViewDisplayCategoryList);
		// The status image is found by its view tag.
		ImageView image = (ImageView) l.getAdapter().getView(position, null, l).findViewWithTag("ivSelectedStatus");
		// The resource the drawable was loaded from, compared with green_tick or red_cross.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void buyUsesTheWebsiteElseTheCouponLinkWithAScheme() {
		a = AppRun.start();
		String[][] cases = {
				{"https://shop.example/deal", "http://www.example.com/c", "https://shop.example/deal"},
				{"", "http://www.example.com/c", "http://www.example.com/c"},
				{"na", "www.example.com/c", "http://www.example.com/c"},
				{"abc.com", "http://www.example.com/c", "http://www.example.com/c"},
				{"www.example.com/shop", "http://www.example.com/c", "http://www.example.com/shop"}};
		for (String[] c : cases) {
			// A minimal coupon that carries only the blp_coupon_data fields the buy page reads.
			JSONObject data = new JSONObject();
			data.put("vendor_website_url", c[0]);
			data.put("coupon_url_ref", c[1]);
			JSONObject coupon = new JSONObject();
			coupon.put("blp_coupon_data", data);
			((TabCouponScreenWebView) a.screenCouponWebViewObj).loadWebpage(coupon);
			// The website value is the assertion message, so a failure names its case.
			assertEquals(c[0], c[2], loaded());
		}
	}
}
