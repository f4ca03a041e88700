// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.bannerads;

/** Banner sizes in dp. */
public enum CABannerSize {
	BANNER(320, 50), LARGE_BANNER(320, 100), MEDIUM_RECTANGLE(300, 250), LEADERBOARD(728, 90);

	public final int widthDp;
	public final int heightDp;

	CABannerSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	public static CABannerSize fromInteger(int value) {
		return values()[value];
	}
}
