package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alrinor.activity.R;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@Before
	public void loggedIn() {
		Shop.start();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
		ShareFileUtils.setString("useraddress_id", "");
	}

	static String shown(Activity a) {
		return Shop.texts(a.getWindow().getDecorView()).toString();
	}

	static Intent started(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** The cart's "go to pay": the address and total show, and submitting places the order. */
	@Test
	public void cartCheckoutPlacesTheOrder() throws Exception {
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = "10010101";
		item.buyCount = "2";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		Intent intent = new Intent().putExtra("shoppingItemList", items).putExtra("pageName", "shopcar");
		final AccountsCenterActivity page = Robolectric.buildActivity(AccountsCenterActivity.class, intent).setup().get();
		assertTrue(Shop.until(() -> shown(page).contains("建国路88号"), 8000));
		page.findViewById(R.id.btnSubmitOrder).performClick();
		assertTrue(Shop.until(() -> started(page) != null, 8000));
		Intent ok = started(page);
		ArrayList<OrderBean> orders = (ArrayList<OrderBean>) ok.getSerializableExtra("orderList");
		assertEquals(1, orders.size());
	}
}
