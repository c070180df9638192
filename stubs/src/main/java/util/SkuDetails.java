// Stand-in for Google Play in-app billing's SkuDetails: one product that the stand-in store sells.
package util;

public class SkuDetails {
	private final String sku, title, price;

	SkuDetails(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
