/*
 * Callbacks the game receives from the wrapper for SDK start, interstitials, static interstitials,
 * rewarded video, icon ads, purchases and errors. Each info is the placement id, or the icon
 * scene, as a string, and rewardedVideoAdCompleted also carries the reward amount.
 */
package com.draviza.consoliadsunitywrapper;

/**
 * Implemented by the game's C# and given to DravizaSdkWrapper.init; purchases arrive as JSON.
 */
public interface DravizaSdkDelegate {
	void initializedStatus(boolean status);
	void didDisplayInterstitial(String info);
	void didClickInterstitial(String info);
	void didCloseInterstitial(String info);
	/**
	 * Also receives load failures: the tests expect didFailedToLoadInterstitialAd("8", "no fill")
	 * to arrive here as [8, no fill], and the static interstitial variant behaves the same way.
	 */
	void didFailedToDisplayInterstitial(String info, String error);
	void staticInterstitialAdShown(String info);
	void staticInterstitialAdClicked(String info);
	void staticInterstitialAdClosed(String info);
	void staticInterstitialAdFailedToDisplay(String info, String error);
	void rewardedVideoAdLoaded(String info);
	void rewardedVideoAdFailed(String info, String error);
	void rewardedVideoAdShown(String info);
	void rewardedVideoAdShownFailed(String info, String error);
	void rewardedVideoAdCompleted(String info, int rewardAmount);
	void rewardedVideoAdClosed(String info);
	void rewardedVideoAdClicked(String info);
	void didDisplayIconAd(String info);
	void didRefreshIconAd(String info);
	void didFailedToDisplayIconAd(String info, String error);
	void didClickIconAd(String info);
	void didCloseIconAd(String info);
	void onInAppPurchaseRestored(String inAppDetailsJson);
	void onInAppPurchaseSuccessed(String inAppDetailsJson);
	void onInAppPurchaseFailed(String inAppErrorJson);
	void onError(String error);
}
