package com.draviza.consoliadsunitywrapper.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.draviza.consoliadsunitywrapper.DravizaSdkBannerDelegate;
import com.draviza.consoliadsunitywrapper.DravizaSdkDelegate;
import com.draviza.consoliadsunitywrapper.DravizaSdkWrapper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part, on Robolectric as the Android host and with the DraviZa SDK
 * stand-in: it starts the plug-in and uses each job in the order a game would. Run by the README's
 * start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/** Unity's player activity: its content root holds the player view. */
	public static class UnityPlayerActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View playerView = new View(this);
			playerView.setBackgroundColor(Color.BLACK);
			setContentView(playerView);
		}
	}

	/** Unity hands C# delegates in as proxies; this one prints what the C# side receives. */
	private static Object printingDelegate() {
		return Proxy.newProxyInstance(UnityGameExample.class.getClassLoader(),
				new Class<?>[] {DravizaSdkDelegate.class, DravizaSdkBannerDelegate.class},
				(proxy, method, args) -> {
					System.out.println("    C# <- " + method.getName() + Arrays.toString(args));
					return null;
				});
	}

	/** Unity calls the plug-in on its own thread; the UI thread then runs what the call posted. */
	private static void unity(String call, Callable<Object> body) throws Exception {
		System.out.println("C# -> " + call);
		FutureTask<Object> task = new FutureTask<>(body);
		new Thread(task, "UnityMain").start();
		Object result = task.get();
		shadowOf(Looper.getMainLooper()).idle();
		if (result != null) {
			System.out.println("    returns " + result);
		}
	}

	private static void printContentRoot(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			System.out.println("    content root [" + i + "] " + child.getClass().getSimpleName()
					+ " at x=" + child.getLeft() + " y=" + child.getTop() + ", " + child.getWidth() + "x" + child.getHeight()
					+ (child.getVisibility() == View.VISIBLE ? "" : ", hidden"));
		}
	}

	@Test
	public void playsTheGame() throws Exception {
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ViewGroup root = activity.findViewById(android.R.id.content);
		DravizaSdkWrapper sdk = DravizaSdkWrapper.instance();
		Object delegate = printingDelegate();

		unity("init(\"example-game\", test mode)", () -> {
			sdk.init("example-game", activity, "DravizaManager", true, false, (DravizaSdkDelegate) delegate);
			return null;
		});
		unity("showBanner(instance 1, placement 10, size 0, position BOTTOM)",
				() -> sdk.showBanner(1, 10, 0, 1, (DravizaSdkBannerDelegate) delegate));
		printContentRoot(root);
		unity("isInterstitialLoaded(5)", () -> sdk.isInterstitialLoaded(5));
		unity("showInterstitial(5)", () -> sdk.showInterstitial(5));
		unity("isStaticInterstitialLoaded(6)", () -> sdk.isStaticInterstitialLoaded(6));
		unity("showStaticInterstitial(6)", () -> sdk.showStaticInterstitial(6));
		unity("isRewardedVideoAvailable(7)", () -> sdk.isRewardedVideoAvailable(7));
		unity("showRewardedVideoAd(7)", () -> sdk.showRewardedVideoAd(7));
		unity("showIconAd(instance 2, scene 3, size 1, x 20, y 40)", () -> {
			sdk.showIconAd(2, 3, 1, 0, false, 20, 40);
			return null;
		});
		printContentRoot(root);
		unity("destroyBanner(1)", () -> {
			sdk.destroyBanner(1);
			return null;
		});
		unity("destroyIcon(2)", () -> {
			sdk.destroyIcon(2);
			return null;
		});
		printContentRoot(root);
	}
}
