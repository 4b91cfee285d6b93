/*
 * Covers the tailoring flow with a user signed in: from the home page's custom button to the
 * tailoring web page, and from the tailored shirt's page through the part pop to booking. setUp
 * runs CheckinTest's start and then its login before each test. The first test checks the page's
 * URL and HTML, then makes the link's bridge call by hand. The second test waits for the shirt's
 * data, picks a part choice and presses the bottom bar. Both tests expect PrecontractActivity as
 * the next activity.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TailorTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test gets its own start and login, in this order.
		CheckinTest.start();
		CheckinTest.login();
	}

	/** The bottom "Custom" button opens the tailoring web page; its link books the tailored shirt. */
	@Test
	public void customButtonOpensTheTailoringPage() throws Exception {
		// The button sits in the HomeActivity hosted by the main page, so the click and the next
		// intent are taken from that child activity.
		AlrinorMainPage main = Robolectric.buildActivity(AlrinorMainPage.class).setup().get();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("HomeActivity");
		home.findViewById(R.id.button6).performClick();
		final CustomHomeActivity page = Shop.next(home);
		assertEquals("定制", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.activityForHomeWeb);
		// The page loads this URL itself; the test then reads the same URL from the shop server,
		// which must serve it.
		assertEquals(AlrinorApplication.PRIVATE_DESIGN_URL, shadowOf(web).getLastLoadedUrl());
		// With the "\\A" delimiter, which matches only at the input's start, next() returns the
		// whole page as one token.
		String html = new Scanner(new URL(AlrinorApplication.PRIVATE_DESIGN_URL).openStream(), "UTF-8").useDelimiter("\\A").next();
		// The page's link calls the bridge object ZAlrinor; Robolectric's WebView runs no script,
		// so the test checks that the call is in the HTML and then makes the same call directly.
		assertTrue(html.contains("ZAlrinor.Redirect(1,'ProductTailorDetailActivity','styleId=63757&productCode=6375703',''"));
		page.Redirect(1, "ProductTailorDetailActivity", "styleId=63757&productCode=6375703", "");
		// Redirect may start the activity only once the looper runs, hence the wait.
		assertTrue(Shop.until(() -> CustomTest.started(page) != null, 3000));
		Intent next = CustomTest.started(page);
		assertEquals(PrecontractActivity.class.getName(), next.getComponent().getClassName());
		// productCode is read from the params string given to Redirect; styleId is not checked.
		assertEquals("6375703", next.getStringExtra("productCode"));
	}

	/** The tailored shirt's page shows its pictures; the part pop lists the server's choices and takes one. */
	@Test
	public void tailorProductTakesAPartChoice() throws Exception {
		// The class is resolved through ActivityStack.getClassByName, so the test also fails if
		// that name stops resolving.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				ActivityStack.getClassByName("ProductDetailPrivateTailorActivity", RuntimeEnvironment.getApplication()));
		final ProductDetailPrivateTailorActivity page = Robolectric.buildActivity(ProductDetailPrivateTailorActivity.class, intent).setup().get();
		final ViewPager pictures = (ViewPager) page.findViewById(R.id.view_pager);
		// The data arrives asynchronously: the test waits for a pager adapter with two pictures
		// and for the page's privateDesignPMBpopBean field, read by reflection, to be filled.
		assertTrue(Shop.until(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2
				&& ReflectionHelpers.getField(page, "privateDesignPMBpopBean") != null, 8000));
		WebView detail = (WebView) page.findViewById(R.id.detailWebView);
		// The detail is loaded as HTML data with a base URL rather than as a URL, so the shadow's
		// last loadDataWithBaseURL call holds it.
		assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("d6375703.jpg"));

		page.findViewById(R.id.tv_part).performClick();
		// The part click opens a PopupWindow, which the application shadow records as the latest
		// one.
		final View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The list is the part's name, then its two choices, in the layout order Shop.texts
		// returns.
		assertTrue(Shop.until(() -> Shop.texts(pop).equals(Arrays.asList("领型", "标准领", "温莎领")), 3000));
		final ViewGroup grid = (ViewGroup) pop.findViewById(R.id.gv_part);
		// Clicking the second choice must show the red marker on it and hide the marker on the
		// first.
		grid.getChildAt(1).performClick();
		assertTrue(Shop.until(() -> grid.getChildAt(1).findViewById(R.id.tv_bottom_red).getVisibility() == View.VISIBLE
				&& grid.getChildAt(0).findViewById(R.id.tv_bottom_red).getVisibility() == View.GONE, 3000));
		pop.findViewById(R.id.rl_baba).performClick();

		// The bottom bar books the shirt with the choice taken; the started intent is checked
		// directly, without a wait.
		page.findViewById(R.id.relBottom).performClick();
		assertEquals(PrecontractActivity.class.getName(), CustomTest.started(page).getComponent().getClassName());
	}
}
