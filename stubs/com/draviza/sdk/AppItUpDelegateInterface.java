// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk;

import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;

/** The app's callbacks for SDK start, rewarded video, purchase and error events. */
public interface AppItUpDelegateInterface {
	void initializedStatus(boolean status);
	void rewardedVideoAdLoaded(String placementId);
	void rewardedVideoAdFailed(String placementId, String errorInfo);
	void rewardedVideoAdShown(String placementId);
	void rewardedVideoAdShownFailed(String placementId, String errorInfo);
	void rewardedVideoAdCompleted(String placementId, int rewardAmount);
	void rewardedVideoAdClosed(String placementId);
	void rewardedVideoAdClicked(String placementId);
	void nativeAdClicked(String placementId);
	void onInAppPurchaseRestored(CAInAppDetails details);
	void onInAppPurchaseSuccessed(CAInAppDetails details);
	void onInAppPurchaseFailed(CAInAppError error);
	void onError(String error);
}
