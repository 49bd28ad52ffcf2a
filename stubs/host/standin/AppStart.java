package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvolia.app.hotdiskon.MainActivity;
import com.jalvolia.app.hotdiskon.R;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's launcher: Robolectric stands in for the Android device. It starts the deal server
 * stand-in (unless -Dhotdiskon.server.url points elsewhere), starts MainActivity as a launcher
 * would, prints what each of the four tabs shows and any dialog, and writes target/app-window.png.
 * -Dfix=LAT,LNG gives the device a location fix; without it the device has no location provider.
 * -Dnetwork=down leaves the server off, as on a device without network. -Dtwitter=NAME signs NAME
 * in with Twitter through the stand-in's sign-in page; -Dfacebook taps the Facebook sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		if (System.getProperty("hotdiskon.server.url") == null && !"down".equals(System.getProperty("network"))) {
			DealServer server = DealServer.start(0);
			System.setProperty("hotdiskon.server.url", server.getBaseUrl());
			server.pointTwitter4jHere();
		}
		System.out.println("deal server: " + System.getProperty("hotdiskon.server.url", "(none, network down)"));
		String fix = System.getProperty("fix");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, fix != null);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		if (fix != null) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(Double.parseDouble(fix.split(",")[0]));
			location.setLongitude(Double.parseDouble(fix.split(",")[1]));
			location.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(location);
		}
		settle(4000);
		printDialogs();

		TabHost tabs = activity.getTabHost();
		ViewFlipper[] flippers = { activity.getViewFlipperDailyDeal(), activity.getViewFlipperCoupon(),
				activity.getViewFlipperMap(), activity.getViewFlipperAccount() };
		String[] names = { "Deals", "Coupons", "Maps", "Account" };
		for (int tab = 0; tab < 4; tab++) {
			tabs.setCurrentTab(tab);
			settle(3000);
			System.out.println("=== Tab " + tab + ": " + names[tab] + " (card " + flippers[tab].getDisplayedChild() + ")");
			print(flippers[tab].getCurrentView(), "  ");
			printDialogs();
		}
		String twitter = System.getProperty("twitter");
		if (twitter != null || System.getProperty("facebook") != null) {
			tabs.setCurrentTab(3);
			if (twitter != null) {
				signInWithTwitter(controller, twitter);
			} else {
				flippers[3].getCurrentView().findViewById(R.id.imageViewFacebookShare).performClick();
			}
			settle(3000);
			System.out.println("=== Tab 3: Account after the " + (twitter != null ? "Twitter" : "Facebook") + " sign-in (card "
					+ flippers[3].getDisplayedChild() + ")");
			print(flippers[3].getCurrentView(), "  ");
			printDialogs();
		}
		tabs.setCurrentTab(0);
		settle(500);
		View window = activity.getWindow().getDecorView();
		// The window is drawn at a fixed 480 by 800 pixels, whatever screen a device would have.
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		new java.io.File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/app-window.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window picture: target/app-window.png");
	}

	/**
	 * -Dtwitter=NAME: taps the login card's Twitter image, answers the sign-in page the browser is
	 * sent to with NAME as a user would, and hands its callback to the running app as the device does.
	 */
	static void signInWithTwitter(ActivityController<MainActivity> controller, String name) throws Exception {
		controller.get().getViewFlipperAccount().getCurrentView().findViewById(R.id.imageViewTwitterShare).performClick();
		Intent browser = null;
		for (int i = 0; i < 100 && browser == null; i++) {
			settle(50);
			browser = shadowOf(controller.get()).getNextStartedActivity();
		}
		if (browser == null) {
			System.out.println("  (no browser was started)");
			return;
		}
		System.out.println("browser opens: " + browser.getDataString());
		// No browser runs. The page is fetched with screen_name already added, as a filled-in form
		// would send it, and its redirect is read rather than followed.
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString() + "&screen_name=" + URLEncoder.encode(name, "UTF-8")).openConnection();
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		System.out.println("sign-in page redirects to: " + callback);
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
	}

	/** Runs the main looper while replies come in. */
	static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Queued main-looper work runs only when idle() is called. Replies are therefore
			// handled during settle, not on their own as on a device.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static void printDialogs() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog) {
				System.out.println("  [dialog] " + shadowOf((AlertDialog) d).getTitle() + ": "
						+ shadowOf((AlertDialog) d).getMessage());
				d.dismiss();
			}
		}
	}

	static void print(View v, String indent) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString().trim();
			if (text.length() > 0) System.out.println(indent + text.replace('\n', ' '));
		} else if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			System.out.println(indent + "[list of " + count + "]");
			for (int i = 0; i < Math.min(count, 6); i++) {
				print(adapter.getView(i, null, (ViewGroup) v), indent + "  - ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
		}
	}
}
