/*
 * Checks DravizaSdkWrapper end to end under Robolectric by calling it as Unity does and recording
 * what reaches the game. Before each test, the singleton field is cleared by reflection and a
 * fresh activity with one content view is built, so ad views are expected at content-root index 1.
 * Queries and shows go through unity, which runs them on a worker thread and then idles the main
 * looper. Tests that act as the ad SDK call the wrapper's listener methods directly on the test
 * thread. Delegate proxies append name[args] strings to a list, and the assertions compare that
 * list with the expected sequence.
 */
package com.draviza.consoliadsunitywrapper;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.iconads.IconAdView;
import com.draviza.sdk.inapp.CAInAppDetails;
import com.draviza.sdk.inapp.CAInAppError;
import com.quatato.girls.wrestling.games.resources.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DravizaSdkWrapperTest {

	/**
	 * This is a Vector because callbacks can be added from the worker thread that unity starts,
	 * while the test thread reads the list. After init, the first entry is always the
	 * initializedStatus call.
	 */
	private final List<String> calls = new Vector<>();
	private Activity activity;
	private ViewGroup root;
	private DravizaSdkWrapper sdk;

	@Before
	public void startGame() throws Exception {
		// The wrapper is a process-wide singleton that Robolectric keeps between tests.
		Field instance = DravizaSdkWrapper.class.getDeclaredField("sdkWrapper");
		// setAccessible lets reflection write the field whatever its declared access.
		instance.setAccessible(true);
		// The receiver is null because the field is static. Without this reset, the next
		// instance() would return the wrapper from the previous test, together with its init state
		// and placed views.
		instance.set(null, null);
		// This must follow the reset so that sdk is the fresh wrapper.
		sdk = DravizaSdkWrapper.instance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new View(activity));
		root = activity.findViewById(android.R.id.content);
	}

	/** Records each callback as name[arguments], as Unity's C# proxy receives it. */
	private <T> T delegate(Class<T> type, List<String> record) {
		// Returning null is valid because every delegate method returns void. The list is passed
		// in, so several proxies can record into the same list or into separate ones.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			record.add(method.getName() + Arrays.toString(args));
			return null;
		}));
	}

	/** Calls the wrapper on another thread, as Unity does, then lets the UI thread run. */
	private <T> T unity(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		// get() rethrows a failure from the call wrapped in ExecutionException, and hands back the
		// boolean results that the assertions use.
		T result = task.get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private void unity(Runnable call) throws Exception {
		// The null result from Executors.callable is discarded.
		unity(Executors.callable(call));
	}

	private void init(String gameId) throws Exception {
		// A new recording delegate is made on each call. The game id decides the status: "game-1"
		// is expected to give initializedStatus[true], and "" to give [false].
		unity(() -> sdk.init(gameId, activity, "DravizaManager", true, false, delegate(DravizaSdkDelegate.class, calls)));
	}

	private List<String> callbacks() {
		// Skips the initializedStatus entry, so init must have run first: on an empty list,
		// subList(1, 0) throws IndexOutOfBoundsException. The returned view is backed by calls, so
		// it reflects later additions.
		return calls.subList(1, calls.size());
	}

	@Test
	public void startReportsTheSdkStatusAndLaterInitsChangeNothing() throws Exception {
		init("game-1");
		// A second init with an empty id and another delegate is expected to change nothing: no
		// second status entry, and queries still return true.
		unity(() -> sdk.init("", activity, "Other", false, false, delegate(DravizaSdkDelegate.class, calls)));

		assertEquals(asList("initializedStatus[true]"), calls);
		assertTrue(unity(() -> sdk.isInterstitialLoaded(5)));
	}

	@Test
	public void failedStatusTurnsEveryQueryAndShowToFalse() throws Exception {
		init("");

		// The || chain stops at the first true, so a false result proves every call in it returned
		// false.
		assertFalse(unity(() -> sdk.isInterstitialLoaded(5) || sdk.showInterstitial(5)
				|| sdk.isStaticInterstitialLoaded(6) || sdk.showStaticInterstitial(6)
				|| sdk.isRewardedVideoAvailable(7) || sdk.showRewardedVideoAd(7) || sdk.showBanner(1, 10, 0, 0, null)));
		// With a failed start, the icon is expected not to be placed, so the content root keeps
		// only the player view.
		unity(() -> sdk.showIconAd(2, 3, 1, 0, false, 20, 40));
		assertEquals(1, root.getChildCount());
		assertEquals(asList("initializedStatus[false]"), calls);
	}

	@Test
	public void interstitialShowsAndLoadFailureArrivesAsDisplayFailure() throws Exception {
		init("game-1");
		assertTrue(unity(() -> sdk.isInterstitialLoaded(5) && sdk.showInterstitial(5)));
		// Acting as the SDK, the test calls the listener methods directly; the load failure for
		// placement 8 must reach the game as a display failure.
		sdk.didClickInterstitial("5");
		sdk.didCloseInterstitial("5");
		sdk.didFailedToLoadInterstitialAd("8", "no fill");

		assertEquals(asList("didDisplayInterstitial[5]", "didClickInterstitial[5]", "didCloseInterstitial[5]",
				"didFailedToDisplayInterstitial[8, no fill]"), callbacks());
	}

	@Test
	public void staticInterstitialShowsAndLoadFailureArrivesAsDisplayFailure() throws Exception {
		init("game-1");
		assertTrue(unity(() -> sdk.isStaticInterstitialLoaded(6) && sdk.showStaticInterstitial(6)));
		sdk.staticInterstitialAdClicked("6");
		sdk.staticInterstitialAdClosed("6");
		sdk.staticInterstitialAdFailedToLoad("9", "no fill");

		assertEquals(asList("staticInterstitialAdShown[6]", "staticInterstitialAdClicked[6]",
				"staticInterstitialAdClosed[6]", "staticInterstitialAdFailedToDisplay[9, no fill]"), callbacks());
	}

	@Test
	public void rewardedVideoShowsAndForwardsItsCallbacks() throws Exception {
		init("game-1");
		// The load is reported before the availability query, so rewardedVideoAdLoaded[7] comes
		// first in the expected list.
		sdk.rewardedVideoAdLoaded("7");
		assertTrue(unity(() -> sdk.isRewardedVideoAvailable(7) && sdk.showRewardedVideoAd(7)));
		sdk.rewardedVideoAdClicked("7");
		sdk.rewardedVideoAdFailed("8", "no fill");
		sdk.rewardedVideoAdShownFailed("8", "expired");

		// One show is expected to produce shown, then completed with REWARD_AMOUNT, then closed,
		// in that order.
		assertEquals(asList("rewardedVideoAdLoaded[7]", "rewardedVideoAdShown[7]",
				"rewardedVideoAdCompleted[7, " + AppItUpAndroidPlugin.REWARD_AMOUNT + "]", "rewardedVideoAdClosed[7]",
				"rewardedVideoAdClicked[7]", "rewardedVideoAdFailed[8, no fill]", "rewardedVideoAdShownFailed[8, expired]"),
				callbacks());
	}

	@Test
	public void showBannerPlacesItsFrameAtThePositionsGravityAndForwardsItsCallbacks() throws Exception {
		init("game-1");
		List<String> bannerCalls = new Vector<>();

		assertTrue(unity(() -> sdk.showBanner(1, 10, 0, 1, delegate(DravizaSdkBannerDelegate.class, bannerCalls))));
		// Index 0 is the player view, so the banner's frame is the second child.
		FrameLayout frame = (FrameLayout) root.getChildAt(1);
		// Position 1 is BOTTOM, so the frame's layout gravity must be BOTTOM | CENTER_HORIZONTAL.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
		// The frame's first child is the banner view, and a click on it must reach the banner
		// delegate with placement 10.
		frame.getChildAt(0).performClick();
		assertEquals(asList("bannerAdLoaded[10]", "bannerAdClicked[10]"), bannerCalls);
	}

	@Test
	public void secondBannerOfAnInstanceReplacesTheFirst() throws Exception {
		init("game-1");
		unity(() -> sdk.showBanner(1, 10, 0, 0, null));
		unity(() -> sdk.showBanner(1, 11, 0, 0, null));
		// A second show for instance 1, with placement 11, must replace the first frame rather
		// than stack on it: the root holds the player view plus one frame.
		assertEquals(2, root.getChildCount());

		unity(() -> sdk.destroyBanner(1));
		// Destroying instance 1 must remove the remaining frame.
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void destroyBannerTakesItOffTheScreen() throws Exception {
		init("game-1");
		unity(() -> sdk.showBanner(1, 10, 0, 0, null));
		unity(() -> sdk.destroyBanner(1));

		assertEquals(1, root.getChildCount());
	}

	@Test
	public void bannerPositionGivesItsGravity() {
		// Ordered by position index 0 to 5, so gravities[i] is the expected gravity for index i.
		int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};
		for (int position = 0; position < gravities.length; position++) {
			// The constructor needs only the activity, to build its frame, so size 0 and a null
			// listener are enough here.
			assertEquals(gravities[position], new CAUnityBanner(0, position, null, activity).getAdPositionGravity());
		}
	}

	@Test
	public void showIconAdPlacesTheIconAtIndexOneAtItsOffsetAndForwardsItsCallbacks() throws Exception {
		init("game-1");
		unity(() -> sdk.showIconAd(2, 3, 1, 0, false, 20, 40));
		View icon = root.getChildAt(1);
		icon.performClick();

		assertTrue(icon instanceof IconAdView);
		// The icon's laid-out left and top must equal the x and y arguments, 20 and 40.
		assertEquals(asList(20, 40), asList(icon.getLeft(), icon.getTop()));
		// Callbacks carry the scene (3), not the instance number (2).
		assertEquals(asList("didDisplayIconAd[3]", "didClickIconAd[3]"), callbacks());
	}

	@Test
	public void secondIconOfAnInstanceReplacesTheFirst() throws Exception {
		init("game-1");
		unity(() -> sdk.showIconAd(2, 3, 1, 0, false, 20, 40));
		View firstIcon = root.getChildAt(1);
		unity(() -> sdk.showIconAd(2, 4, 1, 0, false, 20, 40));
		assertEquals(2, root.getChildCount());
		// The view count stays at 2 and the view at index 1 is a new object, so the first icon of
		// instance 2 was replaced rather than kept.
		assertNotSame(firstIcon, root.getChildAt(1));

		unity(() -> sdk.destroyIcon(2));
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void destroyIconHidesItAndTakesItOffTheScreen() throws Exception {
		init("game-1");
		unity(() -> sdk.showIconAd(2, 3, 1, 0, false, 20, 40));
		View icon = root.getChildAt(1);
		unity(() -> sdk.destroyIcon(2));

		// destroyIcon must both hide the icon and detach it; checking only one would miss a
		// half-removed view.
		assertEquals(View.GONE, icon.getVisibility());
		assertNull(icon.getParent());
	}

	@Test
	public void purchaseEventsArriveAsJson() throws Exception {
		init("game-1");
		CAInAppDetails restored = new CAInAppDetails("coins", "order-1", "token-1");
		CAInAppDetails bought = new CAInAppDetails("gems", "order-2", "token-2");
		CAInAppError failed = new CAInAppError("skin", 7, "cancelled");
		sdk.onInAppPurchaseRestored(restored);
		sdk.onInAppPurchaseSuccessed(bought);
		sdk.onInAppPurchaseFailed(failed);

		// The expected strings are built from the same objects' toJson, so the test does not
		// depend on the order of JSON keys.
		assertEquals(asList("onInAppPurchaseRestored[" + restored.toJson() + "]", "onInAppPurchaseSuccessed["
				+ bought.toJson() + "]", "onInAppPurchaseFailed[" + failed.toJson() + "]"), callbacks());
	}

	@Test
	public void sdkErrorsReachTheDelegate() throws Exception {
		init("game-1");
		sdk.onError("network down");

		assertEquals(asList("onError[network down]"), callbacks());
	}

	@Test
	public void manifestPointsAtTheNetworkSecurityConfigThatAllowsCleartext() throws Exception {
		// The manifest's application entry must name this XML resource as its network security
		// config.
		assertEquals(R.xml.network_security_config, activity.getApplicationInfo().networkSecurityConfigRes);

		XmlResourceParser parser = activity.getResources().getXml(R.xml.network_security_config);
		// The empty loop advances the parser until it reaches a tag named base-config or the end
		// of the document.
		while (parser.next() != XmlResourceParser.END_DOCUMENT && !"base-config".equals(parser.getName())) {
		}
		// A null namespace matches an attribute written without a namespace prefix.
		assertEquals("true", parser.getAttributeValue(null, "cleartextTrafficPermitted"));
	}
}
