/*
 * Tests the JavaScript bridge of the topic web page, the object its WebView registers as
 * "ZAlrinor", whose Redirect(flag, type, params, ref) picks the next page. Each test opens
 * WebViewZhuantiActivity on a shop server URL, calls Redirect through the redirect helper and
 * checks the started intent. Flag 1 names a native activity, and flags 2, 3 and 5 take a URL. Flag
 * 99 with type "100" and no signed-in user leads to login. One test first has the app fetch the
 * server's settings, so that the camera page can add its key to its address.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	private WebViewZhuantiActivity page;
	/**
	 * Calls on it go straight to Java, since Robolectric's WebView runs no page script.
	 */
	private BaseActivity bridge;

	@Before
	public void openTopicPage() {
		Shop.start();
		Intent intent = new Intent();
		intent.putExtra("url", "http://127.0.0.1:8765/mobile_topics");
		intent.putExtra("pageParams", "title=春季专题");
		page = Robolectric.buildActivity(WebViewZhuantiActivity.class, intent).setup().get();
		// The cast assumes the page registers a BaseActivity under the name its script calls.
		bridge = (BaseActivity) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("ZAlrinor");
	}

	/**
	 * Calls the bridge, lets the looper run once and takes the started intent from the page, or
	 * else from the application; returns null when neither recorded a start.
	 */
	private Intent redirect(int flag, String type, String params) {
		bridge.Redirect(flag, type, params, "ref");
		// With an always-true condition and no time, until idles the main looper one 20 ms step
		// and returns, so any start posted by Redirect is run.
		Shop.until(() -> true, 0);
		Intent next = shadowOf(page).getNextStartedActivity();
		// get, not peek: each call takes its own intent off the queue, so the next redirect does
		// not see it.
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void topicPageLoadsItsUrlAndThePageOpensANativePageByName() {
		assertEquals("http://127.0.0.1:8765/mobile_topics",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		Intent next = redirect(1, "HelpListActivity", "");
		assertEquals(HelpListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void urlFlagsChooseTheWebPage() {
		// For flag 2 the params choose the page: hotChannel=1 gives HotChannelWebViewActivity,
		// other params give the topic page, which gets the URL as its "url" extra.
		Intent hot = redirect(2, "http://127.0.0.1:8765/hot", "hotChannel=1");
		assertEquals(HotChannelWebViewActivity.class.getName(), hot.getComponent().getClassName());
		Intent topic = redirect(2, "http://127.0.0.1:8765/topic", "title=t");
		assertEquals(WebViewZhuantiActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/topic", topic.getStringExtra("url"));
		Intent camera = redirect(5, "http://127.0.0.1:8765/cam", "");
		assertEquals(WebViewActivity.class.getName(), camera.getComponent().getClassName());
		assertTrue(camera.getBooleanExtra("isCamera", false));
		// Flag 3 gives an ACTION_VIEW intent; only its action is checked.
		Intent browser = redirect(3, "http://127.0.0.1:8765/out", "");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
	}

	/** The camera web page (flag 5) signs its address with the key and secret from the server's settings. */
	@Test
	public void cameraPageGetsItsKeyFromTheSettings() {
		Constant.I_SOURCE_VALUE = BusinessUtils.getSourcid(page); // as the launcher sets it
		// The wait below ends once ShareFileUtils holds a non-empty activity_3g_consumer_secret,
		// which the test expects HelpListActivity to fetch while this flag is false.
		Constant.isRequestGlobalconfig = false;
		Robolectric.buildActivity(HelpListActivity.class).setup();
		assertTrue(Shop.until(() -> ShareFileUtils.getString("activity_3g_consumer_secret", "").length() > 0, 8000));
		// The flag-5 intent from the bridge is built into the camera activity, which must stay
		// open and load a URL with a key query parameter.
		WebViewActivity camera = Robolectric.buildActivity(WebViewActivity.class, redirect(5, "http://127.0.0.1:8765/cam", ""))
				.setup().get();
		assertFalse(camera.isFinishing());
		assertTrue(shadowOf((WebView) camera.findViewById(R.id.webview)).getLastLoadedUrl().contains("?key="));
	}

	@Test
	public void rechargeWithoutAUserAsksForLogin() {
		// setUp only calls Shop.start and never logs in, so no user is signed in here.
		Intent next = redirect(99, "100", "");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
