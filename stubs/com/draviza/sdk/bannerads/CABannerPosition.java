/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.bannerads;

public enum CABannerPosition {
	TOP, BOTTOM, TOPLEFT, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT;

	public static CABannerPosition fromInteger(int value) {
		return values()[value];
	}
}
