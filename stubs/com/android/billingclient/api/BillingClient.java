// Stand-in for Play Billing, not rebuilt here: the billing client. It connects at once, finds every
// product asked for, takes no payment (a purchase flow ends in USER_CANCELED) and acknowledges at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

	public static class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ERROR = 6;
	}

	public static class ProductType {
		public static final String INAPP = "inapp";
	}

	private PurchasesUpdatedListener listener;
	private boolean ready;

	private static BillingResult result(int responseCode) {
		return BillingResult.newBuilder().setResponseCode(responseCode).build();
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private final BillingClient client = new BillingClient();

		public Builder setListener(PurchasesUpdatedListener listener) {
			client.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return client;
		}
	}

	/**
	 * Reports setup inside this call; Play Billing reports it asynchronously.
	 */
	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
	}

	public boolean isReady() {
		return ready;
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
		List<ProductDetails> found = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.productList)
			found.add(new ProductDetails(product.productId));
		// Answers inside the call; Play Billing answers asynchronously.
		responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		// The listener runs before OK is returned; Play Billing returns first and reports the
		// result later.
		listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
		return result(BillingResponseCode.OK);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
		responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
	}
}
