/*
 * Banner events for one showBanner call; info is that banner's placement as a string, for example
 * bannerAdLoaded[10].
 */
package com.draviza.consoliadsunitywrapper;

/** Implemented by the game and given to DravizaSdkWrapper.showBanner for that banner's callbacks. */
public interface DravizaSdkBannerDelegate {
	void bannerAdLoaded(String info);
	void bannerAdRefreshed(String info);
	void bannerAdFailedToLoad(String info, String error);
	void bannerAdClosed(String info);
	void bannerAdClicked(String info);
}
