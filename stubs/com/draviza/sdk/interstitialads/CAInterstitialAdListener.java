// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.interstitialads;

public interface CAInterstitialAdListener {
	void didDisplayInterstitial(String placementId);
	void didClickInterstitial(String placementId);
	void didCloseInterstitial(String placementId);
	void didFailedToLoadInterstitialAd(String placementId, String errorInfo);
}
