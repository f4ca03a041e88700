/*
 * Holds the state of one banner: a fresh FrameLayout to host it, its own CABannerController, the
 * listener for its events, the chosen size, and a gravity computed once from the position index.
 * destroyBanner undoes a shown banner by stopping it through the controller and then detaching the
 * frame from the activity's content root.
 */
package com.draviza.consoliadsunitywrapper;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.bannerads.CABannerController;
import com.draviza.sdk.bannerads.CABannerListener;
import com.draviza.sdk.bannerads.CABannerPosition;
import com.draviza.sdk.bannerads.CABannerSize;

/**
 * One banner placed by DravizaSdkWrapper. Size and position ints follow the order of CABannerSize's
 * and CABannerPosition's constants.
 */
public class CAUnityBanner {

	private final CABannerSize bannerSize;
	private final FrameLayout bannerFrame;
	private final CABannerController bannerController;
	private final CABannerListener bannerListener;
	private final int adPositionGravity;

	public CAUnityBanner(int bannerSize, int bannerPosition, CABannerListener bannerListener, Activity activity){
		this.bannerSize = CABannerSize.fromInteger(bannerSize);
		this.bannerFrame = new FrameLayout(activity);
		this.bannerController = new CABannerController();
		this.bannerListener = bannerListener;
		this.adPositionGravity = gravityFor(CABannerPosition.fromInteger(bannerPosition));
	}

	/**
	 * Maps each position to a layout gravity, and BOTTOMRIGHT falls to the default branch. For
	 * example, index 1 gives BOTTOM, which gives BOTTOM | CENTER_HORIZONTAL, as
	 * bannerPositionGivesItsGravity checks for all six indices.
	 */
	private static int gravityFor(CABannerPosition position){
		switch(position){
			case TOP:
				return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case BOTTOM:
				return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			case TOPLEFT:
				return Gravity.TOP | Gravity.LEFT;
			case TOPRIGHT:
				return Gravity.TOP | Gravity.RIGHT;
			case BOTTOMLEFT:
				return Gravity.BOTTOM | Gravity.LEFT;
			default:
				return Gravity.BOTTOM | Gravity.RIGHT;
		}
	}

	public CABannerSize getBannerSize(){
		return bannerSize;
	}

	public FrameLayout getBannerFrame(){
		return bannerFrame;
	}

	public CABannerController getBannerController(){
		return bannerController;
	}

	public CABannerListener getBannerListener(){
		return bannerListener;
	}

	public int getAdPositionGravity(){
		return adPositionGravity;
	}

	/**
	 * The controller is stopped before the frame is detached. If the frame is not a direct child
	 * of the content root, removeView leaves the view tree unchanged.
	 */
	public void destroyBanner(Activity activity){
		bannerController.destroyAd();
		ViewGroup rootView = activity.findViewById(android.R.id.content);
		rootView.removeView(bannerFrame);
	}
}
