// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.interstitialads;

public interface CAStaticInterstitialAdListener {
	void staticInterstitialAdShown(String placementId);
	void staticInterstitialAdClicked(String placementId);
	void staticInterstitialAdClosed(String placementId);
	void staticInterstitialAdFailedToLoad(String placementId, String errorInfo);
}
