/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.bannerads;

public interface CABannerListener {

	void bannerAdRefreshed(String placementId);

	void bannerAdFailedToLoad(String placementId, String error);

	void bannerAdClosed(String placementId);

	void bannerAdClicked(String placementId);
}
