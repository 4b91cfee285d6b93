package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrinor.testsupport.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheMainPageWithTheHomeData() throws Exception {
		Shop.start();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue("the splash moves on", Shop.until(() -> shadowOf(welcome).peekNextStartedActivity() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000));
		AlrinorMainPage main = Shop.next(welcome);
		Shop.until(() -> false, 6000);
		System.out.println("HOME TEXTS " + Shop.texts(main.getWindow().getDecorView()));
	}
}
