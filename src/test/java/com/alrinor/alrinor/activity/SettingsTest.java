/*
 * Tests of the settings pages: clearing the cache, the push reminder switch, the version check and
 * upgrade download, and a failed download. setUp restarts Shop before each test. The version test
 * restarts it again after setting a system property, and undoes both afterwards so later tests see
 * the server's default version.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alrinor.activity.R;
import com.alrinor.pullinfo.PullInfoHandlerThread;
import com.alrinor.server.ShopServer;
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
public class SettingsTest {

	@Before
	public void setUp() {
		Shop.start();
	}

	@Test
	public void clearCacheEmptiesTheSearchHistory() {
		// A search history entry is seeded so clearing the cache has something to remove.
		ShareFileUtils.setString("searchHistory0", "衬衫");
		AlrinorCenterSettingsActivity page = Robolectric.buildActivity(AlrinorCenterSettingsActivity.class).setup().get();
		page.findViewById(R.id.ly_clear_ca).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.btnSure).performClick();
		assertEquals("缓存已清空！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ShareFileUtils.getString("searchHistory0", ""));
	}

	@Test
	public void pushReminderSwitchIsStored() {
		SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The switch is read back from PullInfoHandlerThread's stored client info rather than from
		// the view. It starts at 1 and a click stores 0.
		assertEquals(1, PullInfoHandlerThread.getInstance().getClientPullInfo(page).c_switch.intValue());
		page.findViewById(R.id.img_switch).performClick();
		assertEquals(0, PullInfoHandlerThread.getInstance().getClientPullInfo(page).c_switch.intValue());
	}

	/** A newer version on the server (its setting): About's check offers it; the upgrade downloads it for the installer. */
	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		System.setProperty("shop.version", "5.1.0");
		try {
			// shop.version must be set before this restart for the server to report 5.1.0.
			Shop.start();
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			about.findViewById(R.id.txt_checkvision).performClick();
			assertTrue(Shop.until(() -> Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
					.toString().contains("发现新版本5.1.0"), 8000));
			ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
			// Robolectric does not launch started activities, so the upgrade page is built from
			// the intent About started.
			final UpgradeVersionActivity page = Robolectric.buildActivity(UpgradeVersionActivity.class,
					shadowOf(about).getNextStartedActivity()).setup().get();
			assertTrue(Shop.until(page::isFinishing, 8000));
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The install intent may be started from the application or from the page, so
			// whichever one is not null is checked for the APK MIME type.
			assertEquals("application/vnd.android.package-archive", (install != null ? install
					: shadowOf(page).getNextStartedActivity()).getType());
		} finally {
			System.clearProperty("shop.version");
			// Clearing the property alone leaves the server as it is, so ShopServer.reset also
			// runs here.
			ShopServer.reset();
		}
	}

	@Test
	public void upgradeFailsWithAPromptWhenThePackageCannotBeHad() {
		Intent intent = new Intent();
		// The local server has no such package, so the download fails: the page finishes and shows
		// the retry toast.
		intent.putExtra("url", "http://127.0.0.1:8765/no_such_package.apk");
		final UpgradeVersionActivity page = Robolectric.buildActivity(UpgradeVersionActivity.class, intent).setup().get();
		assertTrue(Shop.until(page::isFinishing, 5000));
		assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}
}
