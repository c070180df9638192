/*
 * Tests Utility's queries and actions through Robolectric's package manager, its started
 * activities and dialogs, and the native finish that ShadowUtility records.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Starting may record purchase callbacks, and clearing leaves only applicationFinish to
		// check.
		ShadowInAppPurchase.calls.clear();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void isHackingOnlyWithTheSuperUserApp() {
		assertFalse(Utility.isHacking());
		// Installing this package alone flips the result.
		install("com.noshufou.android.su");
		assertTrue(Utility.isHacking());
	}

	@Test
	public void tweetStartsTwitterOnlyWhenInstalled() {
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(-1, Utility.isInstalledTwitter());
		Utility.tweet("a b&c");
		assertNull(shadow.getNextStartedActivity());

		install("com.twitter.android");
		assertEquals(1, Utility.isInstalledTwitter());
		Utility.tweet("a b&c");
		Intent tweet = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The text is percent-encoded: the space becomes %20 and & becomes %26.
		assertEquals("twitter://post?message=a%20b%26c", tweet.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, tweet.getFlags());
	}

	@Test
	public void finishDialogShowsOnTheUiThreadAndOnlyYesFinishes() throws InterruptedException {
		// Called off the main thread, as the game would, so the dialog has to wait for the main
		// looper.
		Thread game = new Thread(Utility::finishDialog);
		game.start();
		game.join();
		// Nothing shows until the main looper runs the posted task.
		assertNull(ShadowAlertDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button only dismisses the dialog, so no finish is recorded.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowInAppPurchase.calls.isEmpty());

		// Called on the main thread, the dialog is there without idling the looper.
		Utility.finishDialog();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("applicationFinish[]"), ShadowInAppPurchase.calls);
	}
}
