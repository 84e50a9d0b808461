// Stand-in for Play Billing, not rebuilt here: the acknowledgement's parameters, which the stand-in does not read.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		/**
		 * Drops the token, which Play Billing keeps.
		 */
		public Builder setPurchaseToken(String purchaseToken) {
			return this;
		}

		public AcknowledgePurchaseParams build() {
			return new AcknowledgePurchaseParams();
		}
	}
}
