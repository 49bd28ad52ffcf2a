/*
 * Starts the app and checks that each tab's ViewFlipper holds its cards where MainActivity's idx
 * constants say. Code that switches cards by index relies on this.
 */
package com.jalvolia.app.hotdiskon;

import static org.junit.Assert.assertEquals;

import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void fourTabsHoldTheirScreensAtTheirIndexes() {
		MainActivity a = AppRun.start();
		assertEquals(4, a.getTabHost().getTabWidget().getTabCount());
		ViewFlipper deals = a.getViewFlipperDailyDeal();
		// There are seven deal cards, eight coupon cards, four map cards and ten account cards.
		// Adding or moving a card changes these counts.
		assertEquals(7, deals.getChildCount());
		// Each index is compared with indexOfChild, so an idx constant that is out of step with
		// the layout fails here.
		assertEquals(a.idxScreenDailyDealCountry, deals.indexOfChild(a.screenDailyDealCountry));
		assertEquals(a.idxScreenDailyDealDetail, deals.indexOfChild(a.screenDailyDealDetail));
		assertEquals(a.idxScreenDailyDealWait, deals.indexOfChild(a.screenDailyDealWWDialog));
		ViewFlipper coupons = a.getViewFlipperCoupon();
		assertEquals(8, coupons.getChildCount());
		assertEquals(a.idxScreenCouponWait, coupons.indexOfChild(a.screenCouponWWDialog));
		assertEquals(a.idxScreenCouponDetailCondition, coupons.indexOfChild(a.screenCouponDetailCondition));
		ViewFlipper map = a.getViewFlipperMap();
		assertEquals(4, map.getChildCount());
		assertEquals(a.idxScreenMapWait, map.indexOfChild(a.screenMapWWDialog));
		assertEquals(a.idxScreenMapDirection, map.indexOfChild(a.screenMapDirection));
		ViewFlipper account = a.getViewFlipperAccount();
		assertEquals(10, account.getChildCount());
		assertEquals(a.idxScreenAccountWebView, account.indexOfChild(a.screenAccountWebView));
		assertEquals(a.idxScreenAccountWait, account.indexOfChild(a.screenAccountWWDialog));
	}
}
