/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.iconads;

import android.content.Context;
import android.widget.ImageView;

/** The view an icon ad is shown in; the app places it, the SDK fills it. */
public class IconAdView extends ImageView {

	public IconAdView(Context context) {
		super(context);
	}

	/** The stand-in plays no animation. */
	public void setAnimationType(IconAnimationConstant animationType, boolean continuous) {
	}

	public void hideAd() {
		setVisibility(GONE);
	}
}
