/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase the store reports. */
public class CAInAppDetails {

	private final String productId;
	private final String orderId;
	private final String purchaseToken;

	public CAInAppDetails(String productId, String orderId, String purchaseToken) {
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseToken = purchaseToken;
	}

	public String toJson() {
		try {
			return new JSONObject().put("productId", productId).put("orderId", orderId)
					.put("purchaseToken", purchaseToken).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
