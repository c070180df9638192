/*
 * Entry activity that ties the game's Java helpers to Android's lifecycle. Creation hands this
 * activity to each singleton's init. Results are offered to the purchase singleton before the
 * default handling. Destruction shuts purchasing down before the activity itself goes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity Android starts. It sets up the three parts that the game calls through JNI.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.getInstance().init(this);
		Analytics.getInstance().init(this);
		InAppPurchase.getInstance().init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase result arrives here; anything else goes on to super.
		if (!InAppPurchase.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		InAppPurchase.getInstance().onDestroy();
		super.onDestroy();
	}
}
