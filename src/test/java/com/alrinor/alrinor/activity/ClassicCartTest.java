package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The classic cart (ShopcarActivity, SHOPCAR_SWITCH "0"), for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClassicCartTest {

	ShopcarActivity cart;

	@Before
	public void open() throws Exception {
		Shop.start();
		CartTest.post("shopping_getcart", "userid=10001&type=4");
		CartTest.post("shopping_addcart", "userid=10001&sku=10010101|2");
		CartTest.post("shopping_addcart", "userid=10001&sku=10020101|1");
		CartTest.post("shopping_getcart", "userid=10001&type=1&sku=10010203|1||");
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
		AlrinorApplication.SHOPCAR_SWITCH = "0";
		cart = Robolectric.buildActivity(ShopcarActivity.class, new Intent().putExtra("ref", "21")).setup().get();
	}

	@Test
	public void probe() {
		List<String> texts = CartTest.shown(cart);
		System.out.println("PROBE " + texts);
		assertTrue(texts.toString(), texts.contains("纯棉圆领T恤"));
	}
}
