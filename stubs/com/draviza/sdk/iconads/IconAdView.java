// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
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
