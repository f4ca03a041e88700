// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.iconads;

public enum IconAnimationConstant {
	NONE, ROTATE, PULSE, SHAKE;

	public static IconAnimationConstant fromInteger(int value) {
		return values()[value];
	}
}
