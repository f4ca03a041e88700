/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase that failed. */
public class CAInAppError {

	private final String productId;
	private final int errorCode;
	private final String description;

	public CAInAppError(String productId, int errorCode, String description) {
		this.productId = productId;
		this.errorCode = errorCode;
		this.description = description;
	}

	public String toJson() {
		try {
			return new JSONObject().put("productId", productId).put("errorCode", errorCode)
					.put("description", description).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
