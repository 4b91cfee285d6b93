/*
 * Drives the app from the launcher intent to the main page against the shop server, and checks
 * what the app shows when the server never answers. The first test builds WelcomeActivity and
 * waits for it to start the next activity and show its splash images. It then builds that activity
 * with Shop.next and takes the HomeActivity hosted in its LocalActivityManager. After waiting up
 * to 30 seconds for home content, it prints the main page's texts, writes a PNG of it and clicks
 * the first picture. The second test points Constant.serverIP at a closed port and expects the
 * timeout dialog's message.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.testsupport.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: launcher to main page. Also the README's start command, which prints the texts of the
 * main page and writes its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensTheMainPageWithTheHomeData() throws Exception {
		// Must come before any activity is built, so the server answers and the permission checks
		// pass while WelcomeActivity sets up.
		Shop.start();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		// The start may be recorded on the activity or on the application, so both shadows are
		// asked; peek leaves the intent queued for Shop.next to take.
		assertTrue("the splash moves on", Shop.until(() -> shadowOf(welcome).peekNextStartedActivity() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000));
		assertTrue("the splash pictures show", Shop.until(() ->
				((ImageView) welcome.findViewById(R.id.img_welcome5)).getDrawable() != null, 8000));
		// Shop.next takes the intent peeked above and builds its activity; the cast assumes the
		// splash started the main page.
		final AlrinorMainPage main = Shop.next(welcome);
		// The home tab is a child activity that the main page hosts under the id "HomeActivity",
		// so its views are found through its own window.
		final HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("HomeActivity");
		final View homeView = home.getWindow().getDecorView();
		// the channel tab comes from index_action/index_data, the goods rows from crm_android_index
		assertTrue("home data shown", Shop.until(() -> Shop.texts(homeView).contains("今日推荐")
				&& ((android.view.ViewGroup) homeView.findViewById(R.id.lv_pics_home)).getChildCount() > 0, 30000));

		View screen = main.getWindow().getDecorView();
		List<String> texts = Shop.texts(screen);
		System.out.println("Main page texts: " + texts);
		// The screen must already be laid out, since Bitmap.createBitmap throws for a zero width
		// or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Main page picture: " + png.getAbsolutePath());

		// the cart the server's bucket picks; the first picture opens its category's list
		assertEquals(System.getProperty("shop.bucket", "1"), AlrinorApplication.SHOPCAR_SWITCH);
		((View) homeView.findViewById(R.id.lv_pics_home)).findViewById(R.id.img_top).performClick();
		// The click's start may only happen once the looper runs, so the test idles for up to 3
		// seconds.
		assertTrue(Shop.until(() -> shadowOf(main).peekNextStartedActivity() != null, 3000));
		// get, not peek: this removes the intent from the queue.
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("11", list.getStringExtra("cateid"));
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheTimeoutDialog() throws Exception {
		Shop.start();
		// serverIP is a static field, so the old value is kept here and put back in finally even
		// when an assertion fails.
		String server = Constant.serverIP;
		// Nothing listens on port 1 of the local host, so no request gets an answer.
		Constant.serverIP = "http://127.0.0.1:1/";
		try {
			Robolectric.buildActivity(AlrinorMainPage.class).setup();
			// The dialog appears only after the app's request gives up, hence the long wait of up
			// to 20 seconds.
			assertTrue(Shop.until(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().isShowing(), 20000));
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView message = (TextView) dialog.findViewById(R.id.txtMsg);
			assertNotNull(message);
			assertEquals("网络连接超时,请重试", message.getText().toString());
		} finally {
			Constant.serverIP = server;
		}
	}
}
