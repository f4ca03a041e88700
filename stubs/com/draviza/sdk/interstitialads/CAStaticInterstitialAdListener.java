/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.interstitialads;

public interface CAStaticInterstitialAdListener {

	void staticInterstitialAdShown(String placementId);

	void staticInterstitialAdClicked(String placementId);

	void staticInterstitialAdClosed(String placementId);

	void staticInterstitialAdFailedToLoad(String placementId, String errorInfo);
}
