/*
 * Bridges game calls to the DraviZa SDK on Android. The game side takes the shared object from
 * instance() and calls init once. That builds the AppItUpAndroidPlugin with this object as its
 * delegate, so interstitial, static interstitial, rewarded, in-app and init-status callbacks
 * arrive here and are relayed to the DravizaSdkDelegate when one is set. Each ad call first checks
 * the init flag and the plugin, and otherwise returns false or does nothing. Banner frames and
 * icon views are attached under the activity's content root on the UI thread and tracked by
 * instance id, so a later show or destroy for that id replaces or removes them.
 */
package com.draviza.consoliadsunitywrapper;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.AppItUpDelegateInterface;
import com.draviza.sdk.bannerads.CABannerListener;
import com.draviza.sdk.bannerads.CABannerPosition;
import com.draviza.sdk.iconads.CAIconAdListener;
import com.draviza.sdk.iconads.CAIconSize;
import com.draviza.sdk.iconads.IconAdView;
import com.draviza.sdk.iconads.IconAnimationConstant;
import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;
import com.draviza.sdk.interstitialads.CAInterstitialAdListener;
import com.draviza.sdk.interstitialads.CAStaticInterstitialAdListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single bridge between the game side and the DraviZa SDK. It forwards SDK ad and purchase
 * callbacks to the delegate, and keeps the banner and icon views it has placed, keyed by instance
 * id as a string.
 */
public class DravizaSdkWrapper implements AppItUpDelegateInterface, CAInterstitialAdListener, CAStaticInterstitialAdListener {
	
	/**
	 * Holds the banner stored for each instance id, written by showBanner and destroyBanner on the
	 * calling thread; the entry leaves this map at once, while the banner's own teardown runs
	 * later on the UI thread.
	 */
	private HashMap<String, CAUnityBanner> bannerHashMap = new HashMap<String, CAUnityBanner>();
	/**
	 * Keyed by the instance id passed to showIconAd. Holds at most one icon per instance id.
	 * Read on the game thread, written on the UI thread.
	 */
	private ConcurrentHashMap<String, IconAdView> iconHashMap = new ConcurrentHashMap<String, IconAdView>();
	/**
	 * Stays null until init runs; init uses it to tell a first call from a repeat, and every ad
	 * method needs it non-null.
	 */
	private AppItUpAndroidPlugin appItUpAndroidPlugin;
	/**
	 * Built on the first call to instance() and returned by every later call.
	 */
	private static DravizaSdkWrapper sdkWrapper;
	/**
	 * Set true by init and then replaced by whatever initializedStatus reports; volatile, so a
	 * write from the SDK's callback thread is seen by game-thread readers.
	 */
	private volatile boolean isAppItUpInitialized = false;
	private Activity activity = null;
	private DravizaSdkDelegate dravizaSdkDelegate;
	private String gameObjectName = "";
	
	private DravizaSdkWrapper(){

	}
	
	/**
	 * Every piece of state lives on this one object, so init and all later calls must go through
	 * the object returned here.
	 */
	public static DravizaSdkWrapper instance(){
		
		if(sdkWrapper == null){
			sdkWrapper = new DravizaSdkWrapper();
		}	
		return sdkWrapper;
	}
	
	/**
	 * Only the first call, while the plugin is still null, has any effect; later calls with
	 * another delegate, activity or game id are ignored.
	 */
	public void init(String gameId, Activity gameActivity, String gameObjectName, boolean isTestMode, boolean isVerbose, DravizaSdkDelegate delegate){
		
		if(appItUpAndroidPlugin == null){
			
			this.dravizaSdkDelegate = delegate;
			this.activity = gameActivity;	
			this.gameObjectName =  gameObjectName;
			isAppItUpInitialized = true;
			appItUpAndroidPlugin = new AppItUpAndroidPlugin(activity, gameId, this, isTestMode, isVerbose);
		}
	}
	
	public boolean isInterstitialLoaded(int placementId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin !=null){
				return appItUpAndroidPlugin.isInterstitialLoaded(placementId);
			}
		}
		return false;
	}
	
	public boolean showInterstitial(int placementId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){				
				// The placement id goes to the SDK as a decimal string, e.g. 12 becomes "12", and
				// this object is the listener, so display, click, close and load-failure events
				// come back through the interstitial methods below.
				return appItUpAndroidPlugin.showInterstitial(placementId+"", activity,this);
			}
		}
		return false;
	}
	
	public boolean isStaticInterstitialLoaded(int placementId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin !=null){
				return appItUpAndroidPlugin.isStaticInterstitialLoaded(placementId);
			}
		}
		return false;
	}
		
	public boolean showStaticInterstitial(int placementId){
		
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){	
				
				// Same as showInterstitial, but this object serves as the static-interstitial
				// listener.
				return appItUpAndroidPlugin.showStaticInterstitial(placementId+"", activity,this);
			}
		}
		return false;
	}
	
	public boolean isRewardedVideoAvailable(int placementId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin !=null){
				return appItUpAndroidPlugin.isRewardedVideoAvailable(placementId);
			}
		}
		return false;
	}
	
	public boolean showRewardedVideoAd(int placementId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){
				// No listener is passed here, unlike the two interstitial calls.
				return appItUpAndroidPlugin.showRewardedVideoAd(placementId+"", activity);
			}
		}
		return false;
	}	
	
	/**
	 * Does nothing when no banner is stored under this id.
	 */
	public void destroyBanner(int instanceId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){
				final String bannerId = instanceId+"";
				
				if(bannerHashMap.containsKey(bannerId)){
					final CAUnityBanner unityBanner = bannerHashMap.get(bannerId);					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
														
							unityBanner.destroyBanner(activity);
						}
					});
					// The entry is removed right away rather than inside the runnable, so a put
					// made just after this call, as showBanner does, is not undone once the posted
					// teardown runs.
					bannerHashMap.remove(bannerId);
				}
			}
		}
	}
	
	/**
	 * The lookup happens on the calling thread, but hiding the icon, removing its map entry unless a
	 * newer icon holds it, and detaching the view all run on the UI thread.
	 */
	public void destroyIcon(int instanceId){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){
				final String iconId = instanceId+"";
				if(iconHashMap.containsKey(iconId)){
					final IconAdView iconAdView = iconHashMap.get(iconId);
					// The null check covers the entry being removed on the UI thread between
					// containsKey and get.
					if(iconAdView != null){
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {	
								
								iconAdView.hideAd();
								iconHashMap.remove(iconId, iconAdView);
								// Only a view that is still attached gets detached, and it is
								// taken from the content root, which is where didDisplayIconAd
								// adds icons.
								if (iconAdView.getParent() != null) 
								{
									ViewGroup rootView = activity.findViewById(android.R.id.content);
									rootView.removeView(iconAdView);
								}
							}
						});						
					}				
				}
			}
		}
	}
	
	/**
	 * The view is built on the UI thread, with x and y as its left and top margins, but it is only
	 * attached and stored once the SDK reports didDisplayIconAd; a failure leaves nothing in the
	 * map.
	 */
	public void showIconAd(final int instanceID, final int scene, final int generalIconSize, final int animationEffectType, final boolean isAnimationContinuous, final int x, final int y){
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){
				activity.runOnUiThread(new Runnable(){
					
					@Override
					public void run() {
						final IconAdView iconAdView = createIconAdView(activity, animationEffectType, isAnimationContinuous, x, y);				
						CAIconAdListener iconAdListener = new CAIconAdListener() {
							
							@Override
							public void didRefreshIconAd(String info) {	
								if(dravizaSdkDelegate != null)
									dravizaSdkDelegate.didRefreshIconAd(info);
							}
							
							@Override
							public void didFailedToDisplayIconAd(String info, String error) {
								
								if(dravizaSdkDelegate != null)
									dravizaSdkDelegate.didFailedToDisplayIconAd(info, error);
							}
							
							@Override
							public void didDisplayIconAd(String info) {
								// Clears any icon already shown for this instance id. Its removal
								// and the addView below both go through runOnUiThread in that
								// order, so the old view is gone before the new one is added.
								destroyIcon(instanceID);
								final ViewGroup rootView = activity.findViewById(android.R.id.content);
								
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										
										// Index 1 puts the icon just above the content root's
										// first child; the root must already hold at least one
										// child, or addView throws for an index past the end.
										rootView.addView(iconAdView, 1);
									}
								});
								
								String iconId = instanceID+"";
								// The put may run before the posted addView; destroyIcon's
								// two-argument remove relies on this entry being this exact view.
								iconHashMap.put(iconId, iconAdView);
								
								if(dravizaSdkDelegate != null)
									dravizaSdkDelegate.didDisplayIconAd(info);
							}
							
							
							@Override
							public void didClickIconAd(String info) {
								Log.w("CallIcon", "didClickIconAdnot wrapper");
								if(dravizaSdkDelegate != null)
								{
									dravizaSdkDelegate.didClickIconAd(info);
									Log.w("CallIcon", "didClickIconAdnot null");
									
								}
							}
							
							@Override
							public void didCloseIconAd(String info) {
								if(dravizaSdkDelegate != null)
								{
									dravizaSdkDelegate.didCloseIconAd(info);
									Log.w("CallIcon", "didCloseIconAd not null");
								}
								
							}
						};
						
						// The scene number becomes the SDK placement string, e.g. 3 becomes "3",
						// and the size code is mapped by CAIconSize.fromInteger.
						appItUpAndroidPlugin.showIconAd(scene+"", activity, iconAdView, iconAdListener, CAIconSize.fromInteger(generalIconSize));					
				}
				
					
				});
			}
		}
	}
	
	
	
	/**
	 * Returns false without touching the map when not initialized or when the SDK refuses the
	 * banner. The requested bannerPosition does not go to the SDK; it only sets the gravity of the
	 * frame's layout params.
	 */
	public boolean showBanner(int instanceId, int placementId, int bannerSize, int bannerPosition, final DravizaSdkBannerDelegate bannerDelegate){
		
		if(isAppItUpInitialized){
			if(appItUpAndroidPlugin != null){	
				
				CABannerListener caBannerListener = new CABannerListener() {				
					
					@Override
					public void bannerAdRefreshed(String info) {
						
						if(bannerDelegate != null){
							bannerDelegate.bannerAdRefreshed(info);
						}		
					}
					
					@Override
					public void bannerAdFailedToLoad(String info, String error) {
						if(bannerDelegate != null)
							bannerDelegate.bannerAdFailedToLoad(info, error);
					}
					
					@Override
					public void bannerAdClosed(String info) {
						if(bannerDelegate != null)
							bannerDelegate.bannerAdClosed(info);
					}
					
					@Override
					public void bannerAdClicked(String info) {
						if(bannerDelegate != null)
							bannerDelegate.bannerAdClicked(info);
					}	
				};
				
				
				final CAUnityBanner banner = new CAUnityBanner(bannerSize, bannerPosition, caBannerListener, activity);
				
				boolean isShowBannerSuccess = false;
				// The SDK always gets TOPLEFT here; the banner's real place on screen comes from
				// getAdPositionGravity when the frame is added below.
				isShowBannerSuccess = appItUpAndroidPlugin.showBanner(placementId+"", this.activity, banner.getBannerSize(), CABannerPosition.TOPLEFT, banner.getBannerFrame(), banner.getBannerController(), banner.getBannerListener());		
				if(!isShowBannerSuccess){
					return isShowBannerSuccess;
				}
							
				final FrameLayout frameLayout = banner.getBannerFrame();	
				
				// A view that already has a parent cannot be added again, so it is detached first;
				// any exception from removeView is ignored.
				if(frameLayout.getParent() != null)
				{
					ViewGroup rootView = this.activity.findViewById(android.R.id.content);
					try
					{
						rootView.removeView(frameLayout);
					}catch (Exception exception) {
					}
				}
				final ViewGroup rootView = activity.findViewById(android.R.id.content);
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {						
						// The frame is sized to its content and placed in the content root by the
						// gravity built from bannerPosition.
						rootView.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, banner.getAdPositionGravity()));						
					}
				});
							
				String bannerId = instanceId+"";
				
				//If already banner is presented then destroy the previous banner with same instance ID.
				destroyBanner(instanceId);
				
				// The put must follow destroyBanner, or that call would remove the new banner's
				// entry along with the old one.
				bannerHashMap.put(bannerId, banner);
				
				if(bannerDelegate != null){
					// Reported as loaded as soon as the SDK accepts showBanner, with the placement
					// id as the info string, since the banner listener has no loaded callback.
					bannerDelegate.bannerAdLoaded(placementId+"");
				}
				
				return isShowBannerSuccess;
			}
		}
		
		return false;
	}

	@Override
	public void didCloseInterstitial(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.didCloseInterstitial(info);
		}
	}

	
	@Override
	public void didClickInterstitial(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.didClickInterstitial(info);
		}
	}

	
	@Override
	public void didDisplayInterstitial(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.didDisplayInterstitial(info);
		}
	}

	/**
	 * A load failure from the SDK reaches the delegate as a failure to display.
	 */
	@Override
	public void didFailedToLoadInterstitialAd(String info, String errorInfo) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.didFailedToDisplayInterstitial(info,errorInfo);
		}
	}
	
	@Override
	public void staticInterstitialAdClosed(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.staticInterstitialAdClosed(info);
		}
	}

	@Override
	public void staticInterstitialAdClicked(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.staticInterstitialAdClicked(info);
		}		
	}

	
	@Override
	public void staticInterstitialAdShown(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.staticInterstitialAdShown(info);
		}		
	}


	/**
	 * As with interstitials, a static load failure is reported as a failure to display.
	 */
	@Override
	public void staticInterstitialAdFailedToLoad(String info, String errorInfo) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.staticInterstitialAdFailedToDisplay(info,errorInfo);
		}	
	}


	
	@Override
	public void nativeAdClicked(String info) {
		
	}



	@Override
	public void onError(String error) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.onError(error);
		}	
	}



	@Override
	public void onInAppPurchaseRestored(CAInAppDetails caInAppDetails) {
		
		if(dravizaSdkDelegate != null){
			// The delegate receives the details in the JSON form produced by toJson.
			dravizaSdkDelegate.onInAppPurchaseRestored(caInAppDetails.toJson());
		}		
	}



	@Override
	public void onInAppPurchaseSuccessed(CAInAppDetails caInAppDetails) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.onInAppPurchaseSuccessed(caInAppDetails.toJson());
		}	
	}



	@Override
	public void onInAppPurchaseFailed(CAInAppError caInAppError) {
		
		if(dravizaSdkDelegate != null){
			// The error also goes to the delegate in its toJson form.
			dravizaSdkDelegate.onInAppPurchaseFailed(caInAppError.toJson());
		}	
	}



	@Override
	public void rewardedVideoAdLoaded(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.rewardedVideoAdLoaded(info);
		}	
	}



	@Override
	public void rewardedVideoAdFailed(String info, String errorInfo) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.rewardedVideoAdFailed(info,errorInfo);
		}	
	}



	@Override
	public void rewardedVideoAdShown(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.rewardedVideoAdShown(info);
		}	
	}



	@Override
	public void rewardedVideoAdShownFailed(String info, String errorInfo) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.rewardedVideoAdShownFailed(info,errorInfo);
		}	
	}



	@Override
	public void rewardedVideoAdCompleted(String info, int rewardAmount) {
		
		if(dravizaSdkDelegate != null){
			// The reward amount is passed through unchanged with the info string.
			dravizaSdkDelegate.rewardedVideoAdCompleted(info,rewardAmount);
		}
	}



	@Override
	public void rewardedVideoAdClosed(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.rewardedVideoAdClosed(info);
		}	
	}



	@Override
	public void rewardedVideoAdClicked(String info) {
		
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.rewardedVideoAdClicked(info);
		}	
	}



	@Override
	public void initializedStatus(boolean status) {
		
		// A false status turns every ad method into a no-op that returns false until a later true
		// status arrives.
		this.isAppItUpInitialized = status;
		if(dravizaSdkDelegate != null){
			dravizaSdkDelegate.initializedStatus(status);
		}
	}

	/**
	 * Margins are in pixels, so x and y place the icon's top-left corner from the content root's
	 * origin; the animation code is mapped by IconAnimationConstant.fromInteger and repeats when
	 * isAnimationInfinite is true.
	 */
	private IconAdView createIconAdView(Activity activity, int animationEffect, boolean isAnimationInfinite, int x, int y) {
		IconAdView generalView = new IconAdView(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(x, y, 0, 0);

		generalView.setLayoutParams(params);
		generalView.setAnimationType(IconAnimationConstant.fromInteger(animationEffect), isAnimationInfinite);
		return generalView;
	}
}
