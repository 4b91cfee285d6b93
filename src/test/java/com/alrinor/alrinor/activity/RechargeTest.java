/*
 * One end-to-end test of the recharge promotion. It loads the main page so the home data marks the
 * promotion as on, checks that a logged-out user is sent to login, then signs in and opens the
 * served recharge page. It then pays through a faked Alipay and waits for the credited balance.
 * The order matters: PayTask's answer is shared state, so the failing attempt runs before the
 * answer is changed, and the change is undone in a finally block.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * The home data runs the recharge promotion: My's 充值返现 asks a logged-out user to log in, and opens the served
	 * recharge page for a logged-in one, whose link (JS flag 99) with Alipay answering paid opens the success page
	 * and credits the balance.
	 */
	@Test
	public void myRechargeTileOpensTheRechargePageWhosePaidRechargeOpensTheSuccessPageAndCreditsTheBalance() throws Exception {
		CheckinTest.start();
		// ShareFileUtils is given the application context before the wait below reads is_promote
		// from it.
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(AlrinorMainPage.class).setup();
		// The main page's home data fetch sets is_promote to 1; the generous 30000 limit covers
		// that fetch.
		assertTrue(Shop.until(() -> "1".equals(ShareFileUtils.getString("is_promote", "")), 30000));
		assertEquals("LoginActivity", MyListsTest.fromMy("充值返现").getClass().getSimpleName());
		shadowOf(LoginTest.login(new Intent())).getNextStartedActivity();// the log-in returns to My
		final BaseActivity page = MyListsTest.fromMy("充值返现");
		assertEquals("WebViewZhuantiActivity", page.getClass().getSimpleName());
		// Fetches the served page over the network. The \A delimiter matches only at the start of
		// input, so next() returns the whole stream as one string.
		String html = new Scanner(new URL(page.getIntent().getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html, html.contains("ZAlrinor.Redirect(99,'100','','')"));
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// With the Alipay package installed, Redirect takes the payment path. PayTask still holds
		// the cancelled answer that the finally block restores, so the first attempt ends in the
		// failure toast.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		page.Redirect(99, "100", "", "");
		assertTrue(Shop.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// With status 9000 the payment goes through, as the success page started below shows.
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		try {
			page.Redirect(99, "100", "", "");
			assertTrue(Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 8000));
		} finally {
			// Restored even if the wait fails, so later tests see the cancelled answer again.
			PayTask.setAnswer("resultStatus={6001};memo={用户取消};result={}");
		}
		assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("RechargeSuccessActivity"));
		// My is rebuilt and refreshed on each try because the balance only shows as the page
		// loads. Each inner wait lasts up to 2000, inside an outer limit of 10000.
		assertTrue(Shop.until(() -> {// the paid 100 reaches the balance My shows when it loads again
			final AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
			my.refresh();
			return Shop.until(() -> Shop.texts(my.getWindow().getDecorView()).contains("余额 : 100.00"), 2000);
		}, 10000));
	}
}
