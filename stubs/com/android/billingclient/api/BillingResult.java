// Stand-in for Play Billing, not rebuilt here: an answer of the billing client.
package com.android.billingclient.api;

public class BillingResult {

	private int responseCode;

	public int getResponseCode() {
		return responseCode;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final BillingResult result = new BillingResult();

		public Builder setResponseCode(int responseCode) {
			result.responseCode = responseCode;
			return this;
		}

		/**
		 * Reuses one object; Play Billing makes new ones.
		 */
		public BillingResult build() {
			return result;
		}
	}
}
