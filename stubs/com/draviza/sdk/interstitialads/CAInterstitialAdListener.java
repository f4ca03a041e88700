/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.interstitialads;

public interface CAInterstitialAdListener {

	void didDisplayInterstitial(String placementId);

	void didClickInterstitial(String placementId);

	void didCloseInterstitial(String placementId);

	void didFailedToLoadInterstitialAd(String placementId, String errorInfo);
}
