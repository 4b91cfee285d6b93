/*
 * Covers password changes: resetting a forgotten login password with an SMS code, changing it from
 * the settings, the prompt for a short new password, and a wrong old pay password. Typing and
 * dialog reading come from LoginTest's helpers. The SMS code is read from the test server through
 * ShopServer.captchaFor, so no message has to be received. Each test starts the server and empties
 * the request buffer first.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.LoginTest.dialogText;
import static com.alrinor.alrinor.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrinor.activity.R;
import com.alrinor.server.ShopServer;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.RequestExecuteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() {
		Shop.start();
		// requests a previous test left unanswered would hold back this test's (the buffer is static)
		RequestExecuteUtils.getInstanceOfRequestExecuteUtils().clearCacheHttpList();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.retrpwd).performClick();
		final RetrieveLoginPasswordActivity page = Shop.next(login);
		type(page, R.id.userPhoneNum, "13800000000");
		page.findViewById(R.id.getLoginPwdSMSCode).performClick();
		// The code exists on the server only after the page's request has arrived there, so the
		// test waits for it before typing it in.
		assertTrue(Shop.until(() -> ShopServer.captchaFor("13800000000") != null, 8000));
		type(page, R.id.smsCodeEt, ShopServer.captchaFor("13800000000"));
		type(page, R.id.newLoginPayPwd, "123456");
		type(page, R.id.confirmLoginPwd, "123456");
		page.findViewById(R.id.btnConfirm).performClick();
		// The page finishing is the success signal; the toast is read only after that has
		// happened.
		assertTrue(Shop.until(() -> page.isFinishing(), 8000));
		assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordFromTheSettingsAsksToLogInAgain() throws Exception {
		LoginTest.login(new Intent());
		AlrinorCenterSettingsActivity settings = Robolectric.buildActivity(AlrinorCenterSettingsActivity.class).setup().get();
		settings.findViewById(R.id.ly_change_password).performClick();
		final ChangePasswordActivity page = Shop.next(settings);
		type(page, R.id.editOldPassword, "123456");
		type(page, R.id.editNewPassword, "123456");
		type(page, R.id.editConfirmPassword, "123456");
		page.findViewById(R.id.btnConfirm).performClick();
		assertTrue(Shop.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// After a successful change, the settings flow must start the login page so that the user
		// logs in again.
		assertEquals(LoginActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShortNewPasswordGetsThePrompt() {
		ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(page, R.id.editOldPassword, "123456");
		type(page, R.id.editNewPassword, "123");
		// No wait follows this click, so the length prompt has to appear synchronously in a
		// dialog.
		page.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains("正确的密码长度为6-18位"));
	}

	@Test
	public void aWrongOldPayPasswordShowsTheServersMessage() {
		LoginTest.login(new Intent());
		ChangePayPasswordActivity page = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
		type(page, R.id.oldPayPwd, "000000");
		type(page, R.id.newPayPwd, "654321");
		type(page, R.id.ConfirmPayPwd, "654321");
		page.findViewById(R.id.btnConfirmPayPwd).performClick();
		// 000000 is taken as not being the user's pay password on the server, and the server's
		// error text has to reach a dialog.
		assertTrue(Shop.until(() -> dialogText().contains("原支付密码错误"), 8000));
	}
}
