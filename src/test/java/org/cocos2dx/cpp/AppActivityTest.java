/*
 * Drives one activity through create, two results and destroy. It checks that only the purchase's
 * own result is taken and that destroy drops the helper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startInitsThePartsAndHandsOnOnlyThePurchaseResult() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals("1.0", Utility.getVersionNo());
		InAppPurchase.startInAppPurchase("coin100", "");
		ShadowInAppPurchase.calls.clear();

		// Code 1 is not the purchase's, so the helper still waits for its result.
		controller.get().onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(InAppPurchase.getInstance()._mHelper.isAsyncInProgress());
		// This result ends the waiting purchase, which gives exactly one callback.
		controller.get().onActivityResult(10001, Activity.RESULT_OK, null);
		assertEquals(1, ShadowInAppPurchase.calls.size());

		controller.destroy();
		assertNull(InAppPurchase.getInstance()._mHelper);
	}
}
