// Stand-in for Play Billing, not rebuilt here: a purchase, read from its JSON text
// (purchaseToken, purchaseState as a PurchaseState, acknowledged).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final JSONObject json;

	/**
	 * Drops the signature, which Play Billing keeps for getSignature().
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		json = new JSONObject(jsonPurchaseInfo);
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState");
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	public static class PurchaseState {
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;
	}
}
