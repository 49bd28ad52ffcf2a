/*
 * Exercises GeolocationFinder on Robolectric's shadow LocationManager. lookUp switches the two
 * providers and starts a lookup whose callback appends to answers. Tests then feed it fixes or
 * last-known locations. Fixes reach the finder through the main looper, so AppRun.settle must run
 * before answers is read. sendLastKnownLocation is called directly to play the timeout.
 */
package com.jalvolia.app.hotdiskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location lookup behind the start: no provider, first fix, and the timeout's answer. */
@RunWith(RobolectricTestRunner.class)
public class GeolocationFinderTest {

	Context context = RuntimeEnvironment.getApplication();
	LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	/**
	 * A new list per test, since JUnit builds a new test object for each test method.
	 */
	List<Location> answers = new ArrayList<Location>();
	GeolocationFinder finder = new GeolocationFinder();

	boolean lookUp(boolean gps, boolean network) {
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		return finder.getLocation(context, new GeolocationFinder.LocationResult() {
			public void gotLocation(Location location) {
				answers.add(location);
			}
		});
	}

	/**
	 * The latitude tells which location was answered, and the time decides which last-known one is
	 * newest.
	 */
	Location fix(String provider, double lat, long time) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setTime(time);
		return l;
	}

	@Test
	public void noProviderAnswersFalseAndNeverCallsBack() {
		assertFalse(lookUp(false, false));
		// After the refused lookup, a simulated fix still brings no answer.
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 51.5, 1000));
		AppRun.settle();
		assertTrue(answers.isEmpty());
	}

	@Test
	public void firstFixIsTheOnlyAnswer() {
		assertTrue(lookUp(true, false));
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 51.5, 1000));
		AppRun.settle();
		// A later, different fix must not produce a second answer.
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 3.1, 2000));
		AppRun.settle();
		finder.sendLastKnownLocation(); // the timeout coming late
		assertEquals(1, answers.size());
		assertEquals(51.5, answers.get(0).getLatitude(), 0);
	}

	/** What a new lookup answers when its timeout fires before any fix. */
	Location timeout(boolean gps, boolean network) {
		// A fresh finder per call. The answers list is shared, so only its last entry belongs to
		// this lookup.
		finder = new GeolocationFinder();
		assertTrue(lookUp(gps, network));
		finder.sendLastKnownLocation();
		return answers.get(answers.size() - 1);
	}

	@Test
	public void timeoutAnswersTheNewestLastKnownLocationOrNull() {
		// Nothing is last known yet for either provider, so the timeout answers null.
		assertEquals(null, timeout(true, true));
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 51.5, 1000));
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 3.1, 2000));
		// The network time of 2000 beats the GPS time of 1000, so latitude 3.1 is answered.
		assertEquals(3.1, timeout(true, true).getLatitude(), 0);
		// With the network provider off, its newer location is ignored.
		assertEquals(51.5, timeout(true, false).getLatitude(), 0);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 5.4, 3000));
		// The GPS time of 3000 now beats the network time of 2000.
		assertEquals(5.4, timeout(true, true).getLatitude(), 0);
	}
}
