// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.draviza.sdk.bannerads.*;
import com.draviza.sdk.iconads.*;
import com.draviza.sdk.interstitialads.*;

/** Starts for a non-empty game id; shows every ad at once. Billing never reports a purchase. */
public class AppItUpAndroidPlugin {

	public static final int REWARD_AMOUNT = 1;

	private final AppItUpDelegateInterface delegate;
	private final boolean initialized;

	public AppItUpAndroidPlugin(Activity activity, String gameId, AppItUpDelegateInterface delegate, boolean isTestMode, boolean isVerbose) {
		this.delegate = delegate;
		this.initialized = gameId != null && !gameId.isEmpty();
		delegate.initializedStatus(initialized);
	}

	public boolean isInterstitialLoaded(int placementId) {
		return initialized;
	}

	public boolean isStaticInterstitialLoaded(int placementId) {
		return initialized;
	}

	public boolean isRewardedVideoAvailable(int placementId) {
		return initialized;
	}

	public boolean showInterstitial(String placementId, Activity activity, CAInterstitialAdListener listener) {
		listener.didDisplayInterstitial(placementId);
		return true;
	}

	public boolean showStaticInterstitial(String placementId, Activity activity, CAStaticInterstitialAdListener listener) {
		listener.staticInterstitialAdShown(placementId);
		return true;
	}

	public boolean showRewardedVideoAd(String placementId, Activity activity) {
		delegate.rewardedVideoAdShown(placementId);
		delegate.rewardedVideoAdCompleted(placementId, REWARD_AMOUNT);
		delegate.rewardedVideoAdClosed(placementId);
		return true;
	}

	/** Fills the frame with a blue placeholder of the banner's size. */
	public boolean showBanner(String placementId, Activity activity, CABannerSize size, CABannerPosition position,
			FrameLayout bannerFrame, CABannerController controller, CABannerListener listener) {
		float density = activity.getResources().getDisplayMetrics().density;
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(30, 90, 200));
		placeholder.setOnClickListener(view -> listener.bannerAdClicked(placementId));
		bannerFrame.addView(placeholder, new FrameLayout.LayoutParams(Math.round(size.widthDp * density), Math.round(size.heightDp * density)));
		controller.setBannerView(placeholder);
		return true;
	}

	/** Gives the icon view an orange placeholder of its size and reports it displayed. */
	public void showIconAd(String scene, Activity activity, IconAdView iconAdView, CAIconAdListener listener, CAIconSize size) {
		int sizePx = Math.round(size.sizeDp * activity.getResources().getDisplayMetrics().density);
		GradientDrawable placeholder = new GradientDrawable();
		placeholder.setColor(Color.rgb(240, 140, 20));
		placeholder.setSize(sizePx, sizePx);
		iconAdView.setImageDrawable(placeholder);
		iconAdView.setOnClickListener(view -> listener.didClickIconAd(scene));
		listener.didDisplayIconAd(scene);
	}
}
