// Stand-in for Play Billing, not rebuilt here: a product found.
package com.android.billingclient.api;

public class ProductDetails {

	final String productId;

	ProductDetails(String productId) {
		this.productId = productId;
	}
}
