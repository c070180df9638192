// Stand-in for the game's native library (the C++ side of Utility): applicationFinish is recorded
// like the callbacks of ShadowInAppPurchase.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utility.class)
public class ShadowUtility {
	@Implementation
	protected static void applicationFinish() {
		ShadowInAppPurchase.record("applicationFinish");
	}
}
