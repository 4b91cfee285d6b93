/*
 * Shared setup and helpers for the Robolectric tests. start puts the process into a known state.
 * until drives the main looper while it polls a condition, texts collects visible text, and next
 * builds the activity that another one started. Tests call start first, then build activities, and
 * use until wherever the app answers asynchronously, since the main looper only runs when a test
 * idles it.
 */
package com.alrinor.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.server.ShopServer;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.ShareFileUtils;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the shop server replacement and runs the main looper until the app settles. */
public final class Shop {

	private Shop() {
	}

	/** The server, and the permissions the start screen asks for, as a user grants them. */
	public static void start() {
		ShopServer.startOnce();
		ShopServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// LocalActivityManager (the main frame's ActivityGroup) starts its pages through
		// ActivityThread, whose SDK-sandbox check needs a package manager call Robolectric lacks.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// setStaticField swaps the flags object that Flags reads, and the fake answers false for
		// this one flag.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// a new process: no request of an earlier test is still queued in the app's request buffer
		RequestExecuteUtils.getInstanceOfRequestExecuteUtils().clearCacheHttpList();
		// Set before any activity is built, since setup code may read stored values through
		// ShareFileUtils.
		ShareFileUtils.setContext(app);
		// Drops static account data a previous test may have left.
		AccountCenterDataBridge.clearCacheData();
		// Granted on the application shadow, so permission checks pass with no request dialog.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
	}

	/** Runs the main looper until the condition holds; false when it still fails after the time. */
	public static boolean until(Callable<Boolean> condition, long millis) {
		// The deadline is in real time, since server answers arrive on real threads; each round
		// also moves the looper clock on by 20 ms.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The looper is idled before the first check, so the condition is checked once even
			// when millis is 0.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
			} catch (Exception ignored) {
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The real sleep gives background threads time to post their results to the main
				// looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
	}

	/** The texts of the shown text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A view that is not visible hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Blank texts are dropped and the others trimmed, so the lists that tests compare hold
			// only words.
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	/** The next activity the given one started, created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// The intent is taken, not peeked: first from the activity, else from the application.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// If neither recorded a start, intent is null and this line throws NullPointerException.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
