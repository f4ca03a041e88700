// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.bannerads;

public interface CABannerListener {
	void bannerAdRefreshed(String placementId);
	void bannerAdFailedToLoad(String placementId, String error);
	void bannerAdClosed(String placementId);
	void bannerAdClicked(String placementId);
}
