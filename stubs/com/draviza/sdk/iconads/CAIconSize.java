// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.iconads;

/** Icon sizes in dp. */
public enum CAIconSize {
	SMALL(50), MEDIUM(75), LARGE(100);

	public final int sizeDp;

	CAIconSize(int sizeDp) {
		this.sizeDp = sizeDp;
	}

	public static CAIconSize fromInteger(int value) {
		return values()[value];
	}
}
