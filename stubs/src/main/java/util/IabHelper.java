// Stand-in for Google Play in-app billing's IabHelper. No billing service is reached: one store,
// shared by all helpers for the life of the process, sells the products in products.txt beside it,
// keeps the purchases not consumed yet, and answers every purchase unpaid.
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Only tests set this; the store stays unpaid otherwise. */
	public static boolean paid = false;

	private static final Map<String, SkuDetails> SOLD = load();
	private static final List<Purchase> OWNED = new ArrayList<Purchase>();
	private static int orders = 0;

	private boolean disposed = false;
	private Activity buyer = null;
	private int requestCode;
	private String sku, itemType, extraData;
	private OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * The key and context are ignored, unlike the library's helper, which keeps the key to verify
	 * purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	private static Map<String, SkuDetails> load() {
		Map<String, SkuDetails> sold = new LinkedHashMap<String, SkuDetails>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				IabHelper.class.getResourceAsStream("products.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\t");
				sold.put(f[0], new SkuDetails(f[0], f[1], f[2]));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sold;
	}

	/**
	 * Answers success at once with no service bound. Once disposed, this method and the query and
	 * consume calls just return, where the library throws.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		if (!disposed) listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
	}

	public void dispose() {
		disposed = true;
		buyer = null;
	}

	public boolean subscriptionsSupported() {
		return true;
	}

	public boolean isAsyncInProgress() {
		return buyer != null;
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (isAsyncInProgress()) throw new IllegalStateException("A purchase is waiting for its result");
		buyer = act;
		this.sku = sku;
		this.itemType = itemType;
		this.requestCode = requestCode;
		this.extraData = extraData;
		purchaseListener = listener;
		act.startActivityForResult(new Intent("util.PURCHASE").putExtra("sku", sku), requestCode);
	}

	/**
	 * The data intent is ignored, where the library fails on null data, and no signature is
	 * checked.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (buyer == null || requestCode != this.requestCode) return false;
		String packageName = buyer.getPackageName();
		buyer = null;
		if (!paid || resultCode != Activity.RESULT_OK) {
			purchaseListener.onIabPurchaseFinished(new IabResult(1, "Not paid"), null);
			return true;
		}
		Purchase purchase = new Purchase(itemType, sku, "order-" + ++orders, packageName, extraData);
		OWNED.add(purchase);
		purchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Runs on the caller's thread and calls back before returning, unlike the library, which
	 * queries on a background thread.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		if (disposed) return;
		Inventory inv = new Inventory();
		inv.purchases.addAll(OWNED);
		if (querySkuDetails) {
			for (String id : moreSkus) {
				if (SOLD.containsKey(id)) inv.skuDetails.put(id, SOLD.get(id));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refreshed"), inv);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (disposed) return;
		boolean owned = OWNED.remove(purchase);
		listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Consumed")
				: new IabResult(8, "Item not owned"));
	}
}
