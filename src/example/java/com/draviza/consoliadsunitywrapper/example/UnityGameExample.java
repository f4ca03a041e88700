/*
 * Runs a scripted game session against DravizaSdkWrapper the way a Unity game would. Each plug-in
 * call runs on a new worker thread, and the test waits for its result before idling the main
 * looper, so UI work the call posted is finished before the next step. One dynamic proxy
 * implements both delegate interfaces and prints every callback the game side would receive.
 * Between steps, printContentRoot lists the children of the activity's content root, which shows
 * banner and icon views being added and then removed.
 */
package com.draviza.consoliadsunitywrapper.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.draviza.consoliadsunitywrapper.DravizaSdkBannerDelegate;
import com.draviza.consoliadsunitywrapper.DravizaSdkDelegate;
import com.draviza.consoliadsunitywrapper.DravizaSdkWrapper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the Unity game's part, on Robolectric with the SDK stand-in; the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/** Unity calls the plug-in on its own thread; the UI thread then runs what the call posted. */
	private static void unity(String call, Callable<?> body) throws Exception {
		System.out.println("C# -> " + call);
		FutureTask<?> task = new FutureTask<>(body);
		new Thread(task).start();
		// get() blocks until the body has finished on the worker thread. It rethrows a failure
		// from the body wrapped in ExecutionException, so a failing call stops the run before the
		// looper is idled.
		Object result = task.get();
		// Robolectric's main looper keeps posted tasks queued until it is idled. Idling only after
		// the call has returned runs the view changes that the call posted, so the next
		// printContentRoot sees them.
		shadowOf(Looper.getMainLooper()).idle();
		// Void calls reach here through Executors.callable, whose result is null, so only calls
		// that return a value print a "returns" line.
		if (result != null) {
			System.out.println("    returns " + result);
		}
	}

	private static void unity(String call, Runnable body) throws Exception {
		unity(call, Executors.callable(body));
	}

	/**
	 * Index 0 is the player view that playsTheGame installs, so any ad views appear from index 1
	 * onward, each with its laid-out left and top position.
	 */
	private static void printContentRoot(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			System.out.println("    content root [" + i + "] " + child.getClass().getSimpleName() + " at x=" + child.getLeft()
					+ " y=" + child.getTop());
		}
	}

	@Test
	public void playsTheGame() throws Exception {
		// setup() moves the activity through create, start and resume, so it has a window with a
		// content root.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This view becomes the content root's only child, so ads added later land after it.
		activity.setContentView(new View(activity)); // Unity's player view
		ViewGroup root = activity.findViewById(android.R.id.content);
		DravizaSdkWrapper sdk = DravizaSdkWrapper.instance();
		// Unity hands C# delegates in as proxies; this one prints what the C# side receives.
		Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {DravizaSdkDelegate.class, DravizaSdkBannerDelegate.class}, (proxy, method, args) -> {
					// Returning null is valid because every delegate method returns void.
					System.out.println("    C# <- " + method.getName() + Arrays.toString(args));
					return null;
				});

		// init comes first: with a non-empty game id the tests expect initializedStatus[true], and
		// without a started SDK every later query and show returns false.
		unity("init(\"example-game\")", () -> sdk.init("example-game", activity, "DravizaManager", true, false, (DravizaSdkDelegate) delegate));
		// The proxy implements both interfaces, so the same object serves as the banner delegate.
		// Position index 1 is BOTTOM, which gives the banner bottom-centre gravity.
		unity("showBanner(instance 1, placement 10, size 0, position BOTTOM)", () -> sdk.showBanner(1, 10, 0, 1, (DravizaSdkBannerDelegate) delegate));
		printContentRoot(root);
		unity("isInterstitialLoaded(5)", () -> sdk.isInterstitialLoaded(5));
		unity("showInterstitial(5)", () -> sdk.showInterstitial(5));
		unity("isStaticInterstitialLoaded(6)", () -> sdk.isStaticInterstitialLoaded(6));
		unity("showStaticInterstitial(6)", () -> sdk.showStaticInterstitial(6));
		unity("isRewardedVideoAvailable(7)", () -> sdk.isRewardedVideoAvailable(7));
		unity("showRewardedVideoAd(7)", () -> sdk.showRewardedVideoAd(7));
		unity("showIconAd(instance 2, scene 3, size 1, x 20, y 40)", () -> sdk.showIconAd(2, 3, 1, 0, false, 20, 40));
		printContentRoot(root);
		// After both destroy calls, the final listing should show only the player view, which is
		// the state the tests assert with one child.
		unity("destroyBanner(1)", () -> sdk.destroyBanner(1));
		unity("destroyIcon(2)", () -> sdk.destroyIcon(2));
		printContentRoot(root);
	}
}
