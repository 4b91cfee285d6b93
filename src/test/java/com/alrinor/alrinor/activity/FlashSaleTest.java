/*
 * Robolectric tests of the flash sale and panic buy pages, opened through CheckinTest.redirect
 * against the shop server. A list page loads through loaded, and clickFirst turns its first row
 * into the intent that the row starts. That intent then opens the product page in its sale mode.
 * kill reads a sale row out of the running server's data by reflection. The sold-out test changes
 * that row and restores it in a finally block, because the server's data is shared by later tests.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {

	/**
	 * Waits until the sale list has an adapter with at least one row, and fails the test
	 * otherwise.
	 */
	static ListView loaded(Activity page) {
		final ListView list = (ListView) page.findViewById(R.id.listPanicList);
		assertTrue(Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000));
		return list;
	}

	/**
	 * Clicks row 0, waits up to the 2000 limit for a start, then pops the intent. The pop removes
	 * it from the queue, and if nothing was started it returns null.
	 */
	static Intent clickFirst(Activity page, ListView list) {
		list.performItemClick(list.getChildAt(0), 0, 0);
		Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 2000);
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void flashSaleListOpensTheProductInSeckillMode() throws Exception {
		CheckinTest.start();
		SecondKillListActivity page = (SecondKillListActivity) CheckinTest.redirect("SecondKillListActivity", "title=秒杀");
		ListView list = loaded(page);
		// The list's texts show the sale price.
		assertTrue(Shop.texts(list).toString(), Shop.texts(list).toString().contains("199"));
		Intent detail = clickFirst(page, list);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// killId 1 and productType 4 are what the detail page receives for a flash sale.
		assertEquals("1", detail.getStringExtra("killId"));
		assertEquals(4, detail.getIntExtra("productType", 0));
		final ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
		assertTrue(Shop.until(() -> a.findViewById(R.id.scrollRoot).getVisibility() == View.VISIBLE, 8000));
		// With a size and colour chosen through ProductDetailTest.choose, the cart button opens
		// checkout with the sku of that choice.
		ProductDetailTest.choose(a, 0, 1).findViewById(R.id.btnAddCar).performClick();
		Intent checkout = shadowOf(a).getNextStartedActivity();
		assertEquals("10040102", checkout.getStringExtra("sku"));
	}

	@Test
	public void flashSaleDetailShowsTheKillPriceAndStock() throws Exception {
		CheckinTest.start();
		final Activity page = CheckinTest.redirect("SecondKillProductDetailActivity", "killed=1&productcode=100401");
		assertEquals(SecondKillProductDetailActivity.class, page.getClass());
		// The stock and price come from the sale row, which is why they are polled once the page
		// has loaded.
		assertTrue(Shop.until(() -> Shop.texts(page.getWindow().getDecorView()).contains("剩余库存:5件"), 8000));
		assertTrue(Shop.texts(page.getWindow().getDecorView()).contains("199.00"));
		// asking a question needs a login first, which then opens the product's question chat
		page.findViewById(R.id.btnMyQuestion).performClick();
		Activity login = Shop.next(page);
		assertEquals(LoginActivity.class, login.getClass());
		// After login, the login page is told to go on to the question chat.
		assertEquals("AlrinorAnswerActivity", login.getIntent().getStringExtra("targetPage"));
	}

	/** A list page opened after the sale sold out gets the error page; the earlier page keeps counting its own list. */
	@Test
	public void soldOutSaleOpensTheBizErrorPage() throws Exception {
		CheckinTest.start();
		ListView before = loaded(CheckinTest.redirect("SecondKillListActivity", ""));
		// The row is the live array held in the server's list, so setting index 3, the storage, to
		// 0 changes that list.
		Object[] kill = kill(0);
		Object stock = kill[3];
		kill[3] = 0;
		try {
			final SecondKillListActivity page = (SecondKillListActivity) CheckinTest.redirect("SecondKillListActivity", "");
			// A newly opened list starts another activity when the sale has no stock.
			assertTrue(Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 8000));
			Activity error = Shop.next(page);
			assertEquals("com.alrinor.activity.bizexp.PanicBuyListBizErrorActivity", error.getClass().getName());
			// The default of -1 makes a missing extra fail the check instead of passing as 0.
			assertEquals(0, error.getIntent().getIntExtra("no", -1));
			// A fixed pause of the full 1500 limit, giving the earlier page time to change before
			// its list is checked.
			Shop.until(() -> false, 1500);
			assertTrue(Shop.texts(before).toString().contains("199"));
		} finally {
			// Restores the stock even if an assertion failed, so later tests see the original
			// sale.
			kill[3] = stock;
		}
	}

	@Test
	public void panicBuyListOpensItsDetail() throws Exception {
		CheckinTest.start();
		PanicBuyListActivity page = (PanicBuyListActivity) CheckinTest.redirect("PanicBuyListActivity", "title=抢购");
		ListView list = loaded(page);
		Intent intent = clickFirst(page, list);
		final Activity detail = Robolectric.buildActivity(PanicBuyProductDetailActivity.class, intent).setup().get();
		// The panic buy row carries killId 2, which is different from the flash sale's 1.
		assertEquals("2", detail.getIntent().getStringExtra("killId"));
		assertTrue(Shop.until(() -> Shop.texts(detail.getWindow().getDecorView()).contains("抢购价:"), 8000));
		assertTrue(Shop.texts(detail.getWindow().getDecorView()).contains("剩余库存:3件"));
	}

	/** The running server's flash sale at the index (kill id, product, price, storage, panic). */
	@SuppressWarnings("unchecked")
	static Object[] kill(int i) throws Exception {
		// the server may have been started by an earlier test class, under that class's loader
		ClassLoader loader = FlashSaleTest.class.getClassLoader();
		// Scans all live threads; if several are named HTTP-Dispatcher the last one seen wins, and
		// if none is, the test class's own loader stays.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			loader = t.getName().equals("HTTP-Dispatcher") ? t.getContextClassLoader() : loader;
		}
		// Loading with initialize true runs the class's static setup under that loader, and get is
		// a static method, so it is invoked with a null receiver.
		Method get = Class.forName("com.alrinor.server.ShopData", true, loader).getDeclaredMethod("get");
		get.setAccessible(true);
		Object data = get.invoke(null);
		java.lang.reflect.Field kills = data.getClass().getDeclaredField("kills");
		kills.setAccessible(true);
		return ((List<Object[]>) kills.get(data)).get(i);
	}
}
