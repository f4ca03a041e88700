// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.bannerads;

public enum CABannerPosition {
	TOP, BOTTOM, TOPLEFT, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT;

	public static CABannerPosition fromInteger(int value) {
		return values()[value];
	}
}
