/*
 * Drives MainActivity's Maps tab end to end with the AppRun helpers and reads the outcome off the
 * GoogleMap held by TabMapScreenMainMap. After each step, assertCamera checks that map's camera
 * target and markers. The first test starts with a location fix and walks the nearest-offers list,
 * a row tap, the my-location and coupon buttons, the directions page and Back. The second starts
 * without a position and shows the alerts until a city's coupon reply supplies one.
 */
package com.jalvolia.app.hotdiskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * The one-marker check fails if an old marker stays beside the new one. Only the marker's
	 * latitude is compared, not its longitude.
	 */
	static void assertCamera(MainActivity a, double lat, double lng, String markerTitle) {
		GoogleMap map = ((TabMapScreenMainMap) a.screenMapObj).googleMap;
		LatLng at = map.getCameraPosition().target;
		assertEquals(lat, at.latitude, 1e-6);
		assertEquals(lng, at.longitude, 1e-6);
		assertEquals(1, map.getMarkers().size());
		assertEquals(markerTitle, map.getMarkers().get(0).getTitle());
		assertEquals(lat, map.getMarkers().get(0).getPosition().latitude, 1e-6);
	}

	/** Point list, row tap, my-location and coupon buttons, directions and Back. */
	@Test
	public void nearestOffersRowMyLocationAndDirections() {
		MainActivity a = AppRun.start(51.51, -0.13);
		ViewFlipper flipper = a.getViewFlipperMap();
		// The fix put the map on the user
		assertCamera(a, 51.51, -0.13, "You are here");

		// First visit asks for the nearest offers behind the wait screen
		a.getTabHost().setCurrentTab(2);
		assertEquals(a.idxScreenMapWait, flipper.getDisplayedChild());
		// The reply arrives asynchronously, so waitFor polls until the point-list card replaces
		// the wait card.
		assertTrue(AppRun.waitFor(() -> flipper.getDisplayedChild() == a.idxScreenPointlist));
		ListView list = (ListView) a.screenPointlist.findViewById(R.id.listViewDisplayNearestOfferList);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// the row shows description, address, distance, top to bottom
		assertEquals("Free pastry with any coffee", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
		assertEquals("7 Greek Street, Soho, London", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
		assertEquals("7 Greek Street, Soho, London", AppRun.text(row, R.id.textViewGeoCouponAddress));
		// Distances must never decrease down the list, so the nearest comes first. Starting from 0
		// also rejects a negative distance.
		double last = 0;
		for (int i = 0; i < 3; i++) {
			double km = Double.parseDouble(AppRun.text(list.getAdapter().getView(i, null, list), R.id.textViewCouponDistance));
			assertTrue(km >= last);
			last = km;
		}

		// A row tap puts the map card on that coupon
		AppRun.tapRow(list, 2);
		assertEquals(a.idxScreenMap, flipper.getDisplayedChild());
		assertCamera(a, 51.4613, -0.1156, "Glow Studio");

		// My location, then back on the kept coupon
		AppRun.tap(a.screenMap, R.id.buttonMyLocation);
		assertCamera(a, 51.51, -0.13, "You are here");
		// The coupon button goes back to the coupon chosen by the row tap, even after the
		// my-location jump.
		AppRun.tap(a.screenMap, R.id.buttonCouponLocation);
		assertCamera(a, 51.4613, -0.1156, "Glow Studio");

		// Directions from the map menu, Back blanks the page and returns to the map card
		AppRun.tap(a.screenMap, R.id.buttonMapMainMenu);
		// Item 1 of the map menu opens the directions card.
		AppRun.choose(1);
		assertEquals(a.idxScreenMapDirection, flipper.getDisplayedChild());
		TabMapScreenDirectionWebView direction = (TabMapScreenDirectionWebView) a.screenMapDirectionObj;
		// The URL carries the user's fix as the start and the coupon's position as the
		// destination.
		assertEquals("http://maps.google.com/maps?saddr=51.51,-0.13&daddr=51.4613,-0.1156",
				shadowOf(direction.getWebView()).getLastLoadedUrl());
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(a.idxScreenMap, flipper.getDisplayedChild());
		// Back also loads the empty page into the directions view, so that page becomes the last
		// loaded URL.
		assertEquals("http://m.dealsite.example/mobileweb/empty-page.html", shadowOf(direction.getWebView()).getLastLoadedUrl());
	}

	/**
	 * Without a position: the first visit's failure reply and the coupon button alert; a city's
	 * coupon reply then gives the position, and a coupon's address tap lands on the map.
	 */
	@Test
	public void withoutPositionAlertsUntilCouponsGiveOne() {
		MainActivity a = AppRun.start();
		a.getTabHost().setCurrentTab(2);
		// Without a position, the first visit's failure reply shows as a dialog and the map card
		// stays.
		assertTrue(AppRun.waitFor(() -> AppRun.dialogMessage().startsWith("Nearest Offers Status")));
		assertEquals(a.idxScreenMap, a.getViewFlipperMap().getDisplayedChild());
		AppRun.tap(a.screenMap, R.id.buttonCouponLocation);
		assertTrue(AppRun.dialogMessage().startsWith("Location Status: No coupon"));

		a.getTabHost().setCurrentTab(1);
		// Country row 2, then city row 0, request that city's coupons. The position in the reply
		// becomes the user's marker on the map.
		AppRun.tapRow((ListView) a.screenCouponCountry.findViewById(R.id.listViewCouponCountry), 2);
		AppRun.tapRow((ListView) a.screenCouponCity.findViewById(R.id.listViewCouponCity), 0);
		assertCamera(a, -33.8688, 151.2093, "You are here");
		AppRun.tapRow((ListView) a.screenCouponMain.findViewById(R.id.listViewMainCoupon), 0);
		// Tapping the coupon's address switches to tab 2 and centres the map on that coupon.
		AppRun.tap(a.screenCouponDetail, R.id.textViewCouponDetailAddress);
		assertEquals(2, a.getTabHost().getCurrentTab());
		assertEquals(a.idxScreenMap, a.getViewFlipperMap().getDisplayedChild());
		assertCamera(a, -33.8731, 151.2006, "Darling Noodles");
	}
}
