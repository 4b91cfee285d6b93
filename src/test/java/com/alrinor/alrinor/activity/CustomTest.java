package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CustomTest {

	@Before
	public void loggedIn() {
		Shop.start();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
	}

	static Intent started(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** A deep link to a product opens its detail page and leaves the landing page. */
	@Test
	public void deepLinkOpensProduct() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "productDetailView");
		params.put("productID", "100101");
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("weixin");
		LinkProperties link = new LinkProperties("wx", tags, params, "https://lkme.cc/x", false);
		Intent intent = new Intent().putExtra("lmLinkProperties", link);
		MiddleActivity page = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
		assertTrue(page.isFinishing());
		final ProductDetailActivity detail = Shop.next(page);
		assertTrue(Shop.until(() -> Shop.texts(detail.getWindow().getDecorView()).contains("纯棉圆领T恤"), 8000));
	}
}
