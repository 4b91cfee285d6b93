package com.alrinor.alrinor.activity;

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

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/** A page's "recharge" (JS flag 99) with Alipay installed: a paid answer opens the recharge success page. */
	@Test
	public void alipayRechargeOpensTheSuccessPage() throws Exception {
		Shop.start();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		final BaseActivity page = Robolectric.buildActivity(RechargeSuccessActivity.class, new Intent()).setup().get();
		page.Redirect(99, "50", "");
		assertTrue(Shop.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		try {
			page.Redirect(99, "50", "");
			assertTrue(Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 8000));
		} finally {
			PayTask.setAnswer("resultStatus={6001};memo={用户取消};result={}");
		}
		assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("RechargeSuccessActivity"));
	}
}
