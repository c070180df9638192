// Stand-in for Google Play in-app billing's Purchase: one purchase made by the stand-in store.
package util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String itemType, sku, orderId, packageName, developerPayload;

	Purchase(String itemType, String sku, String orderId, String packageName, String developerPayload) {
		this.itemType = itemType;
		this.sku = sku;
		this.orderId = orderId;
		this.packageName = packageName;
		this.developerPayload = developerPayload;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	/**
	 * Built on each call from four fields, while the library returns the store's own JSON text,
	 * which has more fields such as purchaseTime.
	 */
	public String getOriginalJson() {
		try {
			return new JSONObject().put("orderId", orderId).put("packageName", packageName)
					.put("productId", sku).put("developerPayload", developerPayload).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** No key is made, so the stand-in store signs nothing. */
	public String getSignature() {
		return "";
	}
}
