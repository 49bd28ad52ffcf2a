/*
 * Finds the device's position once and hands it to a LocationResult. getLocation records which of
 * the GPS and network providers are enabled, arms a 20-second Timer, and registers one shared
 * listener on each enabled provider. Both the listener's first fix and the timer's fallback end in
 * sendResult. The gGpsEnabled and gNetworkEnabled flags set in getLocation also decide which last
 * known locations the fallback reads.
 */
package com.jalvolia.app.hotdiskon;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One location lookup: listens on the enabled GPS and network providers and answers once, with
 * the first fix or, after the timeout, the newest last known location (or null). The answer may
 * come on the Timer thread.
 */
public class GeolocationFinder {

	LocationManager gLocationManager;
	LocationResult gLocationResult;
	Timer gTimer;
	boolean gGpsEnabled = false;
	boolean gNetworkEnabled = false;
	boolean gResultSent = false;

	/**
	 * Returns false, and never calls back, when neither provider is enabled. Must run on a thread
	 * with a Looper (the UI thread), which receives the fixes.
	 */
	public boolean getLocation(Context lContext, LocationResult lLocationResult) {
		gLocationResult = lLocationResult;
		gLocationManager = (LocationManager) lContext.getSystemService(Context.LOCATION_SERVICE);

		gGpsEnabled = gLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		gNetworkEnabled = gLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gGpsEnabled && !gNetworkEnabled) {
			return false;
		}

		// Reset before the timer or listeners can call sendResult, so a finder used for a second
		// lookup is not blocked by the first answer.
		gResultSent = false;
		gTimer = new Timer();
		// Runs after 20000 ms on the Timer's own thread if no listener fix has arrived by then.
		gTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendLastKnownLocation();
			}
		}, 20000);

		if (gGpsEnabled) {
			// Zero minimum time and distance ask for every update, but only the first one is used,
			// because sendResult removes the listener.
			gLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
		if (gNetworkEnabled) {
			gLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
		return true;
	}

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			sendResult(location);
		}
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	void sendLastKnownLocation() {
		Location gpsLocation = gGpsEnabled ? gLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		Location networkLocation = gNetworkEnabled ? gLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;

		// Network wins when GPS has no fix, or when its getTime (milliseconds since 1970) is
		// later. For example, GPS at 1000 and network at 2000 sends the network fix, and equal
		// times keep GPS. If both are null, networkLocation is sent, so gotLocation can receive
		// null.
		if (gpsLocation == null || (networkLocation != null && networkLocation.getTime() > gpsLocation.getTime())) {
			sendResult(networkLocation);
		} else {
			sendResult(gpsLocation);
		}
	}

	/**
	 * Only the first answer goes through; the timer and the listeners stop with it.
	 */
	synchronized void sendResult(Location location) {
		if (gResultSent) {
			return;
		}
		gResultSent = true;
		gTimer.cancel();
		gLocationManager.removeUpdates(locationListener);
		gLocationResult.gotLocation(location);
	}

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
