/*
 * Robolectric tests of login against the local shop server. Each test starts the server and clears
 * RequestExecuteUtils' request buffer. The tests cover password, SMS code, Xiaomi and WeChat
 * sign-in, the login bar, and a targetPage that is opened after login. Success is judged by the
 * page finishing and by the user id that ShareFileUtils saves. Failure is judged by the server's
 * dialog or a toast, with the saved id left empty. login and dialogText are static so other test
 * classes can log in and read dialogs.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alrinor.activity.R;
import com.alrinor.server.ShopServer;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Shop.start();
		// requests a previous test left unanswered would hold back this test's (the buffer is static)
		RequestExecuteUtils.getInstanceOfRequestExecuteUtils().clearCacheHttpList();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the dialog shown last (the server's message or a page's prompt). */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog has been shown yet, so polling conditions can
		// call contains before the first dialog appears.
		return d == null ? "" : Shop.texts(d.getWindow().getDecorView()).toString();
	}

	/** Logs the server's user in through the login page, opened with the given intent. */
	static LoginActivity login(Intent intent) {
		// The intent may carry targetPage, the page to open once the login succeeds.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.userEdit, "13800000000");
		type(login, R.id.pwdEdit, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		// The page finishing is the sign of success; the message names the failed step.
		assertTrue("logged in", Shop.until(() -> login.isFinishing(), 8000));
		return login;
	}

	@Test
	public void myPageLoginLogsTheUserInAndShowsTheirFigures() throws Exception {
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.txtUserLogin).performClick();
		LoginActivity login = Shop.next(my);
		type(login, R.id.userEdit, "13800000000");
		type(login, R.id.pwdEdit, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(Shop.until(() -> login.isFinishing(), 8000));
		// A successful login saves the server's user id, 10001.
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
		final AlrinorCenterActivity back = Shop.next(login);
		// The centre page is refreshed by hand so it reloads the user's figures after login.
		back.refresh();
		assertTrue(Shop.until(() -> Shop.texts(back.getWindow().getDecorView()).contains("积分 : 200"), 8000));
		assertTrue(Shop.texts(back.getWindow().getDecorView()).containsAll(Arrays.asList("小阿", "余额 : 0.00", "成长值：50")));
	}

	@Test
	public void aGatedPageOpensAfterLogin() throws Exception {
		LoginActivity login = login(new Intent().putExtra("targetPage", "FavoriteActivity"));
		// The gated page is started by the login page itself once the login succeeds.
		assertEquals(FavoriteActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userEdit, "13800000000");
		type(login, R.id.pwdEdit, "654321");
		login.findViewById(R.id.btnLogin).performClick();
		// The server's rejection comes back in a dialog, and no user id is saved.
		assertTrue(Shop.until(() -> dialogText().contains("用户名或密码错误"), 8000));
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	@Test
	public void anEmptyPasswordGetsThePagesPrompt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userEdit, "13800000000");
		login.findViewById(R.id.btnLogin).performClick();
		// The prompt is checked right after the click with no wait, so the page raises it before
		// any server call.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSpaceInsideThePasswordIsTakenOut() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.pwdEdit, "123 456");
		// The password field drops the space as it is typed: "123 456" becomes "123456".
		assertEquals("123456", ((EditText) login.findViewById(R.id.pwdEdit)).getText().toString());
	}

	@Test
	public void smsCodeLogin() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This switches the form to code login, so the password field then takes the SMS code.
		login.findViewById(R.id.identifyLoginBt).performClick();
		type(login, R.id.userEdit, "13800000000");
		login.findViewById(R.id.getSMSIdentifyCode).performClick();
		// captchaFor stays null until the server has issued a code for the number, so the wait
		// also shows the code was requested.
		assertTrue(Shop.until(() -> ShopServer.captchaFor("13800000000") != null, 8000));
		// The issued code is typed where the password would go.
		type(login, R.id.pwdEdit, ShopServer.captchaFor("13800000000"));
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(Shop.until(() -> login.isFinishing(), 8000));
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
	}

	@Test
	public void aCancelledXiaomiSignInLeavesTheUserLoggedOut() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.imageXiaoMiLogo).performClick();
		// The Xiaomi cancellation is reported by toast, and no id is saved.
		assertTrue(Shop.until(() -> "小米帐号登录已取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** WeChat sign-in when WeChat does not take the request: the spinner closes and the user is told. */
	@Test
	public void aWeChatSignInThatDoesNotStartSaysSo() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.imageWeChatLogo).performClick();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the one opened for the sign-in, and it is closed again.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theCheckinBarLoginOpensCheckin() {
		final LoginActivityBar bar = Robolectric.buildActivity(LoginActivityBar.class,
				new Intent().putExtra("targetPage", "CheckinActivity")).setup().get();
		// The login bar uses its own field ids, editUserEmail and editPassword.
		type(bar, R.id.editUserEmail, "13800000000");
		type(bar, R.id.editPassword, "123456");
		bar.findViewById(R.id.btnLogin).performClick();
		assertTrue(Shop.until(() -> shadowOf(bar).peekNextStartedActivity() != null, 8000));
		// With targetPage CheckinActivity, the bar opens check-in after the login succeeds, and
		// the server's user id is saved.
		assertEquals(CheckinActivity.class.getName(), shadowOf(bar).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
	}
}
