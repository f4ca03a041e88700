// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.inapp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** A purchase that failed. */
public class CAInAppError {

	private final Map<String, Object> fields = new HashMap<>();

	public CAInAppError(String productId, int errorCode, String description) {
		fields.put("productId", productId);
		fields.put("errorCode", errorCode);
		fields.put("description", description);
	}

	public String toJson() {
		return new JSONObject(fields).toString();
	}
}
