// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.bannerads;

import android.view.View;
import android.view.ViewGroup;

/** Controls one banner that the SDK shows in the app's frame. */
public class CABannerController {

	private View bannerView;

	public void setBannerView(View bannerView) {
		this.bannerView = bannerView;
	}

	/** Stops the banner and takes it out of its frame. */
	public void destroyAd() {
		if (bannerView != null && bannerView.getParent() != null) {
			((ViewGroup) bannerView.getParent()).removeView(bannerView);
		}
	}
}
