/*
 * Tests InAppPurchase against the store kept by IabHelper and the native callbacks, each recorded
 * as one string in ShadowInAppPurchase.calls. The paid flag is static and the store is shared by
 * the whole process, so the flag is reset after every test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
	private ActivityController<AppActivity> controller;

	@Before
	public void start() {
		// Set before the activity starts, since starting may already report owned purchases whose
		// payload matches it.
		ShadowInAppPurchase.payload = "player1";
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		ShadowInAppPurchase.calls.clear();
	}

	@After
	public void unpaid() {
		IabHelper.paid = false;
	}

	/** Starts a purchase and hands the store's answer back to the activity, as Android does. */
	private void buy(String payload) {
		InAppPurchase.startInAppPurchase("coin100", payload);
		Activity activity = controller.get();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	private static String onlyCall() {
		assertEquals(1, ShadowInAppPurchase.calls.size());
		return ShadowInAppPurchase.calls.get(0);
	}

	@Test
	public void productListGivesTheKnownIdsInRequestOrder() {
		InAppPurchase.getProductList(new String[] {"noads", "unknown", "coin100"});
		// The unknown id is left out because the store sells no such product.
		assertEquals("setProductList[noads Remove Ads ¥240, coin100 100 Coins ¥120]", onlyCall());
	}

	@Test
	public void unpaidPurchaseFails() {
		buy("player1");
		assertEquals("callbackInAppPurchase[false, , , Error purchasing: Not paid (response: 1)]", onlyCall());
	}

	@Test
	public void paidPurchaseIsConsumedThenReported() {
		IabHelper.paid = true;
		buy("player1");
		assertTrue(onlyCall(), onlyCall().matches(
				"callbackInAppPurchase2\\[true, coin100, (order-\\d+), \\{\"orderId\":\"\\1\",\"packageName\":\"org.cocos2dx.cpp\",\"productId\":\"coin100\",\"developerPayload\":\"player1\"\\}, \\]"));
	}

	@Test
	public void wrongPayloadFailsAndTheItemIsConsumedAtTheNextStart() {
		IabHelper.paid = true;
		// Payload other differs from player1, so verification fails, but the paid item stays owned
		// in the shared store.
		buy("other");
		assertEquals("callbackInAppPurchase[false, , , Error purchasing. Authenticity verification failed.]", onlyCall());

		ShadowInAppPurchase.calls.clear();
		ShadowInAppPurchase.payload = "other";
		// A new start with the matching payload finds the leftover purchase, then consumes and
		// reports it.
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(onlyCall(), onlyCall().startsWith("callbackInAppPurchase2[true, coin100, order-"));
	}

	@Test
	public void secondStartWhileOneWaitsFailsAndDestroyEndsBilling() {
		InAppPurchase.startInAppPurchase("coin100", "player1");
		InAppPurchase.startInAppPurchase("noads", "player1");
		// The first purchase still waits, so the helper throws on the second, and the game
		// receives it as this failure.
		assertEquals("callbackInAppPurchase[false, , , Error happend.Please restart]", onlyCall());

		controller.destroy();
		// After destroy the helper is gone, so the result is not claimed and no further callback
		// follows.
		assertFalse(InAppPurchase.getInstance().handleActivityResult(10001, Activity.RESULT_OK, null));
		assertEquals(1, ShadowInAppPurchase.calls.size());
	}
}
