/*
 * Tests of sharing and third-party sign-in. Product and group buy detail pages open the share
 * panel; the tests follow the Tencent Weibo, RenRen, Sina Weibo and WeChat paths, plus RenRen
 * login from LoginActivity. The helpers build a detail page, wait until its data has loaded, and
 * click a button of the panel dialog. The checks cover the page that opens, the text it prepares,
 * its toasts, and the tokens or user id left in ShareFileUtils. Installed apps are simulated by
 * adding packages to the shadow package manager.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		Shop.start();
	}

	/** The share panel a detail page opens from its share button. */
	private static View sharePanel(BaseActivity page) {
		// The panel is the latest dialog after the click. Its content view is returned so the
		// caller can pick a button by id.
		page.findViewById(R.id.relShare).performClick();
		return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
	}

	/** The group buy detail page of 100501, shared through the given button of its panel: the page that opens. */
	private static <T extends BaseActivity> T groupBuyShare(int button) throws Exception {
		Intent push = new Intent().putExtra("productcode", "100501").putExtra("groupid", "1");
		final GroupBuyDetailActivity group = Robolectric.buildActivity(GroupBuyDetailActivity.class, push).setup().get();
		// Sharing waits until the page text contains 239, so the panel works from the loaded
		// product and not an empty page.
		assertTrue(Shop.until(() -> Shop.texts(group.getWindow().getDecorView()).toString().contains("239"), 8000));
		sharePanel(group).findViewById(button).performClick();
		// T is inferred from the caller's variable, so each test receives its release page already
		// typed.
		return Shop.next(group);
	}

	/** Group buy detail, share to Tencent Weibo: the release page opens; sending signs in, which is cancelled, so nothing is sent. */
	@Test
	public void tencentWeiboShareFromGroupBuyIsCancelledAtSignIn() throws Exception {
		QQReleaseActivity release = groupBuyShare(R.id.btnQQweibo);
		String text = ((EditText) release.findViewById(R.id.editContent)).getText().toString();
		assertTrue(text, text.contains("雪纺连衣裙"));
		release.findViewById(R.id.btnSend).performClick();
		// The sign-in is cancelled, so no token is stored and the release page stays open for
		// another try.
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertNull(ShareFileUtils.getString("qq_access_token", null));
		assertFalse(release.isFinishing());
	}

	/** Group buy detail, share to RenRen: the release page opens with the product; sending without a RenRen token asks RenRen to sign in for it. */
	@Test
	public void renRenShareFromGroupBuySignsInFirst() throws Exception {
		RenRenReleaseActivity release = groupBuyShare(R.id.btnRenRen);
		String text = ((EditText) release.findViewById(R.id.editContent)).getText().toString();
		assertTrue(text, text.contains("雪纺连衣裙"));
		release.findViewById(R.id.btnSend).performClick();
		Intent signIn = shadowOf(release).getNextStartedActivity();
		assertEquals(RenRenOAuthAuthorize.class.getName(), signIn.getComponent().getClassName());
		// The Where extra names RenRenReleaseActivity, telling the sign-in page which page asked
		// for it.
		assertEquals("RenRenReleaseActivity", signIn.getStringExtra("Where"));
	}

	/** With a Tencent Weibo sign-in kept from before, the post is not sent: the app says so, signs out of Tencent Weibo and leaves. */
	@Test
	public void unsentTencentWeiboPostSignsOut() {
		// A stored token lets sending skip sign-in and go straight to posting.
		ShareFileUtils.setString("qq_access_token", "token");
		Intent intent = new Intent().putExtra("sinaImagePath", "http://127.0.0.1:8765/img/").putExtra("sinaImageName", "1.jpg")
				.putExtra("alrinorWapUrl", "http://127.0.0.1:8765/p/100501").putExtra("productName", "团购T恤");
		QQReleaseActivity release = Robolectric.buildActivity(QQReleaseActivity.class, intent).setup().get();
		release.findViewById(R.id.btnSend).performClick();
		// The post is not sent: the failure toast shows, the stored token is removed and the page
		// finishes.
		assertTrue(Shop.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 4000));
		assertNull(ShareFileUtils.getString("qq_access_token", null));
		assertTrue(release.isFinishing());
	}

	/** The product detail page of 100101, as the product list opens it, once loaded. */
	private static ProductDetailActivity productDetail() {
		Intent it = new Intent().putExtra("productId", "100101").putExtra("productName", "纯棉圆领T恤");
		final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, it).setup().get();
		// scrollRoot only becomes visible once the detail has loaded, so it marks the page as
		// ready.
		assertTrue(Shop.until(() -> detail.findViewById(R.id.scrollRoot).getVisibility() == View.VISIBLE, 8000));
		return detail;
	}

	/** Product detail, share to Sina Weibo: the release page opens with the product's name in the post. */
	@Test
	public void sinaShareFromProductDetailNamesTheProduct() throws Exception {
		ProductDetailActivity detail = productDetail();
		sharePanel(detail).findViewById(R.id.btnSendSinaTwitter).performClick();
		SinaReleaseActivity release = Shop.next(detail);
		String text = ((EditText) release.findViewById(R.id.editContent)).getText().toString();
		// The product name must appear in the post wrapped in double quotes.
		assertTrue(text, text.contains("\"纯棉圆领T恤\""));
	}

	/** Product detail, share to WeChat: without WeChat the app's prompt shows; with it the panel closes, and WeChat not taking the share is told. */
	@Test
	public void weChatShareNeedsWeChat() throws Exception {
		ProductDetailActivity detail = productDetail();
		sharePanel(detail).findViewById(R.id.btn_weixi).performClick();
		// Before WeChat is installed, the click only shows the install prompt.
		assertEquals("您还没有安装微信,请安装后再来分享", ShadowToast.getTextOfLatestToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Adding com.tencent.mm to the package manager lets the second click pass the install
		// check.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		sharePanel(detail).findViewById(R.id.btn_weixin_pyq).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		assertFalse(panel.isShowing());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// The panel has closed and the failure toast shows, but no activity has been started.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** Login with RenRen: the sign-in page loads its OAuth page from this machine's setting; leaving it signs nobody in. */
	@Test
	public void renRenSignInLeftSignsNobodyIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.imageRenRenLogo).performClick();
		// LoginActivity finishes as soon as it opens the RenRen sign-in page.
		assertTrue(login.isFinishing());
		RenRenOAuthAuthorize renren = Shop.next(login);
		ViewGroup page = (ViewGroup) ((ViewGroup) renren.findViewById(android.R.id.content)).getChildAt(0);
		// The WebView is the last child of the content view's first child.
		WebView web = (WebView) page.getChildAt(page.getChildCount() - 1);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8765/"));
		renren.onBackPressed();
		assertTrue(renren.isFinishing());
		// After leaving with back, no userId and no RenRen token have been stored.
		assertEquals("", ShareFileUtils.getString("userId", ""));
		assertNull(ShareFileUtils.getString(Constant.renren_accessToken, null));
	}
}
