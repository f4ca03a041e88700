package com.draviza.consoliadsunitywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.iconads.IconAdView;
import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs as the Unity game runs them: from its own thread, with delegates handed in as proxies. */
@RunWith(RobolectricTestRunner.class)
public class DravizaSdkWrapperTest {

	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private Activity activity;
	private ViewGroup root;
	private DravizaSdkWrapper sdk;

	@Before
	public void startGame() throws Exception {
		// The wrapper is a process-wide singleton that Robolectric keeps between tests.
		Field instance = DravizaSdkWrapper.class.getDeclaredField("sdkWrapper");
		instance.setAccessible(true);
		instance.set(null, null);
		sdk = DravizaSdkWrapper.instance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new View(activity));
		root = activity.findViewById(android.R.id.content);
	}

	/** Records each callback as name[arguments], as Unity's C# proxy would receive it. */
	private Object delegate(List<String> record) {
		return Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {DravizaSdkDelegate.class, DravizaSdkBannerDelegate.class},
				(proxy, method, args) -> {
					record.add(method.getName() + Arrays.toString(args));
					return null;
				});
	}

	private void init(String gameId) throws Exception {
		unity(() -> {
			sdk.init(gameId, activity, "DravizaManager", true, false, (DravizaSdkDelegate) delegate(calls));
			return null;
		});
	}

	/** Calls the wrapper from another thread, as Unity does, then lets the UI thread run. */
	private <T> T unity(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		T result = task.get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private void showIcon(int instanceId, int scene) throws Exception {
		unity(() -> {
			sdk.showIconAd(instanceId, scene, 1, 0, false, 20, 40);
			return null;
		});
	}

	private List<View> onRoot(Class<?> type) {
		List<View> views = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (type.isInstance(root.getChildAt(i))) {
				views.add(root.getChildAt(i));
			}
		}
		return views;
	}

	@Test
	public void startReportsTheSdkStatusAndLaterInitsChangeNothing() throws Exception {
		init("game-1");
		List<String> secondCalls = new ArrayList<>();
		unity(() -> {
			sdk.init("", activity, "Other", false, false, (DravizaSdkDelegate) delegate(secondCalls));
			return null;
		});

		assertEquals(Arrays.asList("initializedStatus[true]"), calls);
		assertTrue(secondCalls.isEmpty());
		assertTrue(unity(() -> sdk.isInterstitialLoaded(5)));
	}

	@Test
	public void failedStatusTurnsEveryQueryAndShowToFalse() throws Exception {
		init("");

		assertEquals(Arrays.asList("initializedStatus[false]"), calls);
		assertFalse(unity(() -> sdk.isInterstitialLoaded(5) || sdk.showInterstitial(5)
				|| sdk.isStaticInterstitialLoaded(6) || sdk.showStaticInterstitial(6)
				|| sdk.isRewardedVideoAvailable(7) || sdk.showRewardedVideoAd(7)
				|| sdk.showBanner(1, 10, 0, 0, null)));
		showIcon(2, 3);
		assertEquals(1, root.getChildCount());
		assertEquals(Arrays.asList("initializedStatus[false]"), calls);
	}

	@Test
	public void interstitialShowsAndLoadFailureArrivesAsDisplayFailure() throws Exception {
		init("game-1");
		assertTrue(unity(() -> sdk.isInterstitialLoaded(5)));
		assertTrue(unity(() -> sdk.showInterstitial(5)));
		sdk.didClickInterstitial("5");
		sdk.didCloseInterstitial("5");
		sdk.didFailedToLoadInterstitialAd("8", "no fill");

		assertEquals(Arrays.asList("didDisplayInterstitial[5]", "didClickInterstitial[5]", "didCloseInterstitial[5]",
				"didFailedToDisplayInterstitial[8, no fill]"), calls.subList(1, calls.size()));
	}

	@Test
	public void staticInterstitialShowsAndLoadFailureArrivesAsDisplayFailure() throws Exception {
		init("game-1");
		assertTrue(unity(() -> sdk.isStaticInterstitialLoaded(6)));
		assertTrue(unity(() -> sdk.showStaticInterstitial(6)));
		sdk.staticInterstitialAdClicked("6");
		sdk.staticInterstitialAdClosed("6");
		sdk.staticInterstitialAdFailedToLoad("9", "no fill");

		assertEquals(Arrays.asList("staticInterstitialAdShown[6]", "staticInterstitialAdClicked[6]",
				"staticInterstitialAdClosed[6]", "staticInterstitialAdFailedToDisplay[9, no fill]"),
				calls.subList(1, calls.size()));
	}

	@Test
	public void rewardedVideoShowsAndForwardsItsCallbacks() throws Exception {
		init("game-1");
		sdk.rewardedVideoAdLoaded("7");
		assertTrue(unity(() -> sdk.isRewardedVideoAvailable(7)));
		assertTrue(unity(() -> sdk.showRewardedVideoAd(7)));
		sdk.rewardedVideoAdClicked("7");
		sdk.rewardedVideoAdFailed("8", "no fill");
		sdk.rewardedVideoAdShownFailed("8", "expired");

		assertEquals(Arrays.asList("rewardedVideoAdLoaded[7]", "rewardedVideoAdShown[7]",
				"rewardedVideoAdCompleted[7, " + AppItUpAndroidPlugin.REWARD_AMOUNT + "]", "rewardedVideoAdClosed[7]",
				"rewardedVideoAdClicked[7]", "rewardedVideoAdFailed[8, no fill]", "rewardedVideoAdShownFailed[8, expired]"),
				calls.subList(1, calls.size()));
	}

	@Test
	public void showBannerPlacesItsFrameAtThePositionsGravityAndForwardsItsCallbacks() throws Exception {
		init("game-1");
		List<String> bannerCalls = new ArrayList<>();

		assertTrue(unity(() -> sdk.showBanner(1, 10, 0, 1, (DravizaSdkBannerDelegate) delegate(bannerCalls))));
		FrameLayout frame = (FrameLayout) root.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
		frame.getChildAt(0).performClick();

		assertEquals(Arrays.asList("bannerAdLoaded[10]", "bannerAdClicked[10]"), bannerCalls);
	}

	@Test
	public void secondBannerOfAnInstanceReplacesTheFirst() throws Exception {
		init("game-1");
		unity(() -> sdk.showBanner(1, 10, 0, 0, null));
		View firstFrame = root.getChildAt(1);
		unity(() -> sdk.showBanner(1, 11, 0, 0, null));

		assertEquals(1, onRoot(FrameLayout.class).size());
		assertFalse(onRoot(FrameLayout.class).contains(firstFrame));
		unity(() -> {
			sdk.destroyBanner(1);
			return null;
		});
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void destroyBannerTakesItOffTheScreen() throws Exception {
		init("game-1");
		unity(() -> sdk.showBanner(1, 10, 0, 0, null));
		unity(() -> sdk.showBanner(2, 10, 0, 5, null));
		View secondFrame = root.getChildAt(2);
		unity(() -> {
			sdk.destroyBanner(1);
			return null;
		});

		assertEquals(Arrays.asList(secondFrame), onRoot(FrameLayout.class));
	}

	@Test
	public void bannerPositionGivesItsGravity() {
		int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
				Gravity.BOTTOM | Gravity.RIGHT};
		for (int position = 0; position < gravities.length; position++) {
			assertEquals(gravities[position], new CAUnityBanner(0, position, null, activity).getAdPositionGravity());
		}
	}

	@Test
	public void showIconAdPlacesTheIconAtIndexOneAtItsOffsetAndForwardsItsCallbacks() throws Exception {
		init("game-1");
		showIcon(2, 3);
		View icon = root.getChildAt(1);
		icon.performClick();

		assertTrue(icon instanceof IconAdView);
		assertEquals(20, icon.getLeft());
		assertEquals(40, icon.getTop());
		assertEquals(Arrays.asList("didDisplayIconAd[3]", "didClickIconAd[3]"), calls.subList(1, calls.size()));
	}

	@Test
	public void secondIconOfAnInstanceReplacesTheFirst() throws Exception {
		init("game-1");
		showIcon(2, 3);
		View firstIcon = root.getChildAt(1);
		showIcon(2, 4);

		assertEquals(1, onRoot(IconAdView.class).size());
		assertEquals(View.GONE, firstIcon.getVisibility());
		unity(() -> {
			sdk.destroyIcon(2);
			return null;
		});
		assertTrue(onRoot(IconAdView.class).isEmpty());
	}

	@Test
	public void destroyIconHidesItAndTakesItOffTheScreen() throws Exception {
		init("game-1");
		showIcon(2, 3);
		View icon = root.getChildAt(1);
		unity(() -> {
			sdk.destroyIcon(2);
			return null;
		});

		assertEquals(View.GONE, icon.getVisibility());
		assertEquals(null, icon.getParent());
	}

	@Test
	public void purchaseEventsArriveAsJson() throws Exception {
		init("game-1");
		sdk.onInAppPurchaseRestored(new CAInAppDetails("coins", "order-1", "token-1"));
		sdk.onInAppPurchaseSuccessed(new CAInAppDetails("gems", "order-2", "token-2"));
		sdk.onInAppPurchaseFailed(new CAInAppError("skin", 7, "cancelled"));

		assertEquals(Arrays.asList("onInAppPurchaseRestored", "onInAppPurchaseSuccessed", "onInAppPurchaseFailed"),
				Arrays.asList(name(1), name(2), name(3)));
		assertEquals("order-1", json(1).getString("orderId"));
		assertEquals("gems", json(2).getString("productId"));
		assertEquals(7, json(3).getInt("errorCode"));
	}

	private String name(int call) {
		return calls.get(call).substring(0, calls.get(call).indexOf('['));
	}

	private JSONObject json(int call) throws Exception {
		String recorded = calls.get(call);
		return new JSONObject(recorded.substring(recorded.indexOf('[') + 1, recorded.length() - 1));
	}

	@Test
	public void sdkErrorsReachTheDelegate() throws Exception {
		init("game-1");
		sdk.onError("network down");

		assertEquals("onError[network down]", calls.get(1));
	}
}
