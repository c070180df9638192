// The start example: does the host's part (Android starts AppActivity) and then calls the Java
// side as the game would, printing what each call returns. Run: mvn -q test -Dtest=GameStart
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();

		Analytics.sendScreen("Title");
		Analytics.sendEvent("game", "start", "stage1", 1);
		InAppPurchase.getProductList(new String[] {"coin100", "unknown", "noads"});
		InAppPurchase.startInAppPurchase("coin100", ShadowInAppPurchase.payload);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);

		System.out.println("getVersionNo: " + Utility.getVersionNo());
		System.out.println("isHacking: " + Utility.isHacking());
		System.out.println("isInstalledTwitter: " + Utility.isInstalledTwitter());
		Utility.tweet("Hello");
		System.out.println("tweet started: " + shadowOf(activity).getNextStartedActivity());
		Utility.finishDialog();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("finishDialog showing: " + dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.destroy();
	}
}
