// Stand-in for Google Play in-app billing's Inventory: owned purchases and the details asked for.
package util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	final List<Purchase> purchases = new ArrayList<Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	/**
	 * Gives the live list, where the library returns a new copy.
	 */
	public List<Purchase> getAllPurchases() {
		return purchases;
	}
}
