// Stand-in for the game's native library (the C++ side of InAppPurchase): each callback prints
// its arguments and is kept in calls; the payload is the value the game side holds.
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import util.SkuDetails;

@Implements(InAppPurchase.class)
public class ShadowInAppPurchase {
	public static final List<String> calls = new ArrayList<String>();
	public static String payload = "";

	static void record(String name, Object... args) {
		String line = name + Arrays.toString(args);
		System.out.println(line);
		calls.add(line);
	}

	/** The game's key is not here, and none is made. */
	@Implementation
	protected static String getPublicKey() {
		return "";
	}

	@Implementation
	protected static String getDeveloperPayload() {
		return payload;
	}

	@Implementation
	protected static void callbackInAppPurchase(boolean success, String productId, String orderId, String message) {
		record("callbackInAppPurchase", success, productId, orderId, message);
	}

	@Implementation
	protected static void callbackInAppPurchase2(boolean success, String productId, String orderId, String originalJson, String signature) {
		record("callbackInAppPurchase2", success, productId, orderId, originalJson, signature);
	}

	@Implementation
	protected static void setProductList(List<SkuDetails> productList) {
		List<String> entries = new ArrayList<String>();
		for (SkuDetails sku : productList) {
			entries.add(sku.getSku() + " " + sku.getTitle() + " " + sku.getPrice());
		}
		record("setProductList", entries.toArray());
	}
}
