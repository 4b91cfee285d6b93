/*
 * Robolectric tests of the signed-in profile pages: saving nickname, gender and birthday, picking,
 * cropping and uploading a head picture, and logging out. Each test signs in through
 * LoginTest.login, builds the page itself, drives it with clicks and typed text, and then checks
 * the latest toast and the values ShareFileUtils holds. setUp runs before every test and gives
 * each one the same starting state.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.RequestExecuteUtils;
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
public class ProfileTest {

	@Before
	public void setUp() {
		// Shop.start runs again before each test, so a test does not depend on the server state an
		// earlier test left behind.
		Shop.start();
		// requests a previous test left unanswered would hold back this test's (the buffer is static)
		RequestExecuteUtils.getInstanceOfRequestExecuteUtils().clearCacheHttpList();
	}

	@Test
	public void nicknameAndBirthdayAreSaved() throws Exception {
		LoginTest.login(new Intent());
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.tv_nick_name).performClick();
		final AlrinorCenterDetailActivity page = Shop.next(my);
		// type is LoginTest's helper for entering text into a field of the given page.
		type(page, R.id.et_nike_name, "阿尔诺");
		page.findViewById(R.id.ly_female).performClick();
		page.findViewById(R.id.tv_save).performClick();
		// The first save is refused with the birthday prompt because no birthday has been chosen
		// yet, so this check runs before any request is sent.
		assertEquals("请填写生日", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.ly_birthday).performClick();
		// The birthday picker is a PopupWindow rather than a dialog, so it is reached through the
		// application shadow's latest popup.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup bar = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
		// Index 2 of the bar is the control that accepts the picker's current date; the last
		// assertion shows that date is 1990-01-01.
		bar.getChildAt(2).performClick();
		page.findViewById(R.id.tv_save).performClick();
		// Saving is asynchronous. The page finishing shows the answer has arrived, and the toast
		// and stored values below are only checked after this wait.
		assertTrue(Shop.until(() -> page.isFinishing(), 8000));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("阿尔诺", ShareFileUtils.getString("nick_name", ""));
		assertEquals("1990-01-01", ShareFileUtils.getString("birthday", ""));
	}

	@Test
	public void aPickedAndCroppedPictureIsUploaded() throws Exception {
		LoginTest.login(new Intent());
		AlrinorCenterDetailActivity detail = Robolectric.buildActivity(AlrinorCenterDetailActivity.class).setup().get();
		detail.findViewById(R.id.img_head).performClick();
		UploadHeadImageActivity page = Shop.next(detail);
		page.findViewById(R.id.tv_select_pic).performClick();
		// The intent is kept so the result below is delivered to the same request the page made.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		File picked = new File(page.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		// A real 40x40 PNG is written so the page is handed a file it can read.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Accepting the pick starts a crop request that names its EXTRA_OUTPUT uri. No cropper
		// runs here, so the test fills that file itself before answering with the same uri.
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		assertTrue(Shop.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// The stored avatar path must contain the prefix avatar/10001_, the form the upload gives
		// it.
		assertTrue(ShareFileUtils.getString("avatar_path", "").contains("avatar/10001_"));
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		LoginTest.login(new Intent());
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.tv_setting).performClick();
		AlrinorCenterSettingsActivity settings = Shop.next(my);
		settings.findViewById(R.id.tv_exit).performClick();
		// Logging out first asks in a dialog, and btnSure confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ShareFileUtils.getString("userId", ""));
		// These checks are not polled, so logout clears userId and closes the settings page within
		// the click itself.
		assertTrue(settings.isFinishing());
	}
}
