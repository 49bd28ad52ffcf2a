/*
 * Runs MainActivity under Robolectric against a local DealServer and gives the tests their tap,
 * wait and dialog helpers. server() starts one DealServer per JVM on a free port. It publishes the
 * server's base URL in a system property before any activity is built, so start() always calls it
 * first. start() then sets the GPS and network providers, builds the activity with setup(),
 * optionally injects a GPS fix, and settles the main looper. Every tap helper ends with settle(),
 * so the assertions that follow see whatever replies the looper handled in that spell.
 */
package com.jalvolia.app.hotdiskon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.DealServer;

/** Test helper: the deal server stand-in, and MainActivity started as the launcher starts it. */
public class AppRun {

	/**
	 * Static, so one server is shared by every test and test class in the JVM; null until the
	 * first server() call.
	 */
	static DealServer server;

	static DealServer server() {
		try {
			if (server == null) {
				// Port 0 lets the system pick a free port; the real address is read back through
				// getBaseUrl().
				server = DealServer.start(0);
				// Set before any activity is built so the app's requests reach this server; later
				// calls skip this block and keep the same URL.
				System.setProperty("hotdiskon.server.url", server.getBaseUrl());
				server.pointTwitter4jHere();
			}
		} catch (java.io.IOException e) {
			// Rethrown unchecked so tests and lambdas can call server() without a throws clause.
			throw new RuntimeException(e);
		}
		return server;
	}

	/** Starts the app; with a fix (lat, lng) GPS delivers it, without one no provider is on. */
	static MainActivity start(double... fix) {
		server();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is on only when exactly two numbers are given; one or three numbers leave it off and
		// inject no fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, fix.length == 2);
		// Network stays off, so the simulated GPS fix is the only location source.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (fix.length == 2) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(fix[0]);
			location.setLongitude(fix[1]);
			location.setTime(System.currentTimeMillis());
			// Simulated only after setup() has taken the activity through create, start and
			// resume.
			shadowOf(lm).simulateLocation(location);
		}
		settle();
		return activity;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static boolean waitFor(BooleanSupplier condition) {
		// Each pass idles the looper before it checks, so a condition that is already true returns
		// on the first pass; false means ten seconds went by without it.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			// The pause lets background threads, such as server replies, post work before the next
			// idle.
			sleep(20);
		}
		return false;
	}

	/** Runs the main looper while replies come in (a short quiet spell ends it). */
	static void settle() {
		// Always runs for about 700 ms of wall time, idling the looper every 20 ms, whether or not
		// anything arrives.
		long end = System.currentTimeMillis() + 700;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static AlertDialog dialog() {
		// The latest dialog shown in this test, even if it has been dismissed since; null if none
		// was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogMessage() {
		AlertDialog d = dialog();
		// Joins title and message with ": ", e.g. "Quit ?: Are you sure you want to quit ?".
		return d == null ? null : shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	/** Picks a row of a dialog's item list, as a tap does. */
	static void choose(int item) {
		// Acts on the most recently shown dialog, so call it after the tap that opened the item
		// list.
		shadowOf(dialog()).clickOnItem(item);
		settle();
	}

	static void tapRow(ListView list, int position) {
		// Builds a fresh row from the adapter and passes the position as both position and id, so
		// the list's item click listener runs as it would for a tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

}
