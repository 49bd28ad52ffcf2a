/*
 * Checks UtilityFunction's helpers: calculate_time on Unix seconds, capitalize, and emailValidate.
 */
package com.jalvolia.app.hotdiskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the deal, city and account screens rest on: time left, capitalised names, email form. */
@RunWith(RobolectricTestRunner.class)
public class UtilityFunctionTest {

	@Test
	public void timeLeftInDaysHoursMinutesOrExpired() {
		// calculate_time takes seconds, hence the division. Each case adds 30 seconds so that a
		// clock tick before the call cannot drop a minute.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("2 days 3 hrs left", UtilityFunction.calculate_time(now + 2 * 86400 + 3 * 3600 + 30));
		// 29 hours give one day and five hours, with the singular "day".
		assertEquals("1 day 5 hrs left", UtilityFunction.calculate_time(now + 29 * 3600 + 30));
		assertEquals("3 hrs 1 min left", UtilityFunction.calculate_time(now + 3 * 3600 + 60 + 30));
		assertEquals("45 mins left", UtilityFunction.calculate_time(now + 45 * 60 + 30));
		// No time left counts as expired, and so does a past time.
		assertEquals("Expired", UtilityFunction.calculate_time(now));
		assertEquals("Expired", UtilityFunction.calculate_time(now - 3600));
	}

	@Test
	public void capitalizeEachWordAndCheckEmails() {
		assertEquals("Kuala Lumpur", UtilityFunction.capitalize("kuala lumpur"));
		// An underscore or a hyphen also starts a new word.
		assertEquals("New_York-City", UtilityFunction.capitalize("new_york-city"));
		assertEquals("", UtilityFunction.capitalize(""));
		assertTrue(UtilityFunction.emailValidate("demo@example.com"));
		assertFalse(UtilityFunction.emailValidate("demo@example"));
		assertFalse(UtilityFunction.emailValidate("demo example.com"));
	}
}
