/*
 * Walks the account registration screens end to end. Covered are phone registration with an SMS
 * code from the personal centre page, email registration from the check-in bar, the SMS-channel
 * screen, and the refusal of mismatched passwords. The tests move between screens with Shop.next
 * on the activity that launched the next one, and they wait with Shop.until for replies from
 * ShopServer. Success is judged by the toast text and by the user name that ShareFileUtils stores
 * afterwards.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrinor.activity.R;
import com.alrinor.server.ShopServer;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		Shop.start();
		// requests a previous test left unanswered would hold back this test's (the buffer is static)
		RequestExecuteUtils.getInstanceOfRequestExecuteUtils().clearCacheHttpList();
	}

	@Test
	public void registerWithTheSmsCodeFromTheMyPage() throws Exception {
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.txtUserReg).performClick();
		RegisterChatActivity reg = Shop.next(my);
		type(reg, R.id.editPhone, "13900000001");
		reg.findViewById(R.id.validateCode).performClick();
		// Tapping the code button asks the server for a code, and the test waits until ShopServer
		// holds one for this number, then types that same value back.
		assertTrue(Shop.until(() -> ShopServer.captchaFor("13900000001") != null, 8000));
		type(reg, R.id.inputValidateCode, ShopServer.captchaFor("13900000001"));
		type(reg, R.id.editPhoneNewPassword, "abc123");
		type(reg, R.id.editphoneConfirmPassword, "abc123");
		reg.findViewById(R.id.btnRegister).performClick();
		assertTrue(Shop.until(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// After success the phone number is the saved user name.
		assertEquals("13900000001", ShareFileUtils.getString("user_name", ""));
	}

	@Test
	public void differentPasswordsAreRefused() {
		RegisterChatActivity reg = Robolectric.buildActivity(RegisterChatActivity.class).setup().get();
		type(reg, R.id.editPhone, "13900000002");
		// Any code works here, because the password check refuses the form regardless.
		type(reg, R.id.inputValidateCode, "123456");
		type(reg, R.id.editPhoneNewPassword, "abc123");
		type(reg, R.id.editphoneConfirmPassword, "abc124");
		reg.findViewById(R.id.btnRegister).performClick();
		// The toast is read right after the click with no wait, so the mismatch is caught without
		// a reply from the server.
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerByEmailFromTheCheckinBar() throws Exception {
		LoginActivityBar bar = Robolectric.buildActivity(LoginActivityBar.class).setup().get();
		bar.findViewById(R.id.btnRegister).performClick();
		RegisterActivity choose = Shop.next(bar);
		choose.findViewById(R.id.relEmail).performClick();
		RegisterEmailActivity reg = Shop.next(choose);
		// The email path has no code step, so only the address and the two matching passwords are
		// filled in.
		type(reg, R.id.editEmail, "new@shop.cn");
		type(reg, R.id.editEmailNewPassword, "abc123");
		type(reg, R.id.editEmailConfirmPassword, "abc123");
		reg.findViewById(R.id.btnRegister).performClick();
		assertTrue(Shop.until(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// Here the email address, not a phone number, becomes the saved user name.
		assertEquals("new@shop.cn", ShareFileUtils.getString("user_name", ""));
	}

	@Test
	public void smsRegisterShowsTheServersChannelNumbers() throws Exception {
		RegisterActivity choose = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		choose.findViewById(R.id.relChat).performClick();
		final SmsRegisterActivity sms = Shop.next(choose);
		// The channel numbers come from the server, so the test allows up to 8000 ms for the first
		// button's label to change to the first number.
		assertTrue(Shop.until(() -> "10690000".equals(((android.widget.Button) sms.findViewById(R.id.btnRegisterMessage)).getText().toString()), 8000));
		// the third operator's button writes the message to its own number
		type(sms, R.id.editMessagePassword, "abc123");
		sms.findViewById(R.id.btnRegisterMessageThree).performClick();
		// The button starts an SMS compose intent whose data is the smsto: address for that
		// operator's number.
		assertEquals("smsto:10659000", shadowOf(sms).getNextStartedActivity().getDataString());
	}
}
