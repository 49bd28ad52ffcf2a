/*
 * Stateless static helpers that keep nothing between calls. calculate_time uses count for its
 * singular and plural wording, and capitalize works on a char array copy of the input.
 */
package com.jalvolia.app.hotdiskon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Patterns;

/**
 * Static helpers shared by the screens: the OK alert, time left until an expiry, email check and
 * word capitalisation.
 */
public class UtilityFunction {

	/**
	 * Shows a dialog that cannot be cancelled; OK only dismisses it. lContext must be an Activity.
	 */
	public static void alertDisplayShow(Context lContext, String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(lContext);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		alertDialogBuilder.create().show();
	}

	/**
	 * Time left until the expiry (seconds since 1970), e.g. "2 days 3 hrs left", "1 day 5 hrs left",
	 * "45 mins left", or "Expired" once it has passed.
	 */
	public static String calculate_time(long expiryTime) {
		// Dividing the milliseconds by 1000 gives seconds, the same unit as expiryTime.
		long secondsLeft = expiryTime - System.currentTimeMillis() / 1000;
		if (secondsLeft <= 0) {
			return "Expired";
		}
		// For 183900 seconds, days = 2, hours = (183900 % 86400) / 3600 = 3 and mins = 300 / 60 =
		// 5. Because days > 0, the minutes are dropped, giving "2 days 3 hrs left". Thirty seconds
		// left gives "0 mins left".
		long days = secondsLeft / 86400;
		long hours = (secondsLeft % 86400) / 3600;
		long mins = (secondsLeft % 3600) / 60;
		if (days > 0) {
			return count(days, "day", "days") + " " + count(hours, "hr", "hrs") + " left";
		} else if (hours > 0) {
			return count(hours, "hr", "hrs") + " " + count(mins, "min", "mins") + " left";
		}
		return count(mins, "min", "mins") + " left";
	}

	private static String count(long number, String one, String many) {
		// Only exactly 1 takes the singular, so 0 reads "0 hrs".
		return number + " " + (number == 1 ? one : many);
	}

	public static boolean emailValidate(String email) {
		// The whole string must match Android's built-in email pattern, not just part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Upper-cases the first letter of each word; words are split by space, '_' or '-'.
	 */
	public static String capitalize(String text) {
		char[] chars = text.toCharArray();
		boolean wordStart = true;
		for (int i = 0; i < chars.length; i++) {
			if (wordStart) {
				chars[i] = Character.toUpperCase(chars[i]);
			}
			// A separator marks the next character as a word start, so "hot_deal-now" becomes
			// "Hot_Deal-Now". Later letters are left as they are, and an empty string returns
			// empty.
			wordStart = chars[i] == ' ' || chars[i] == '_' || chars[i] == '-';
		}
		return new String(chars);
	}
}
