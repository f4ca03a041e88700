// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.inapp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** A purchase the store reports. */
public class CAInAppDetails {

	private final Map<String, Object> fields = new HashMap<>();

	public CAInAppDetails(String productId, String orderId, String purchaseToken) {
		fields.put("productId", productId);
		fields.put("orderId", orderId);
		fields.put("purchaseToken", purchaseToken);
	}

	public String toJson() {
		return new JSONObject(fields).toString();
	}
}
