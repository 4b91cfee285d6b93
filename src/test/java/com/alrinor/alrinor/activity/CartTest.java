/*
 * Exercises the new-style cart screen against the local shop server. Before each test the user's
 * cart is emptied and refilled through direct HTTP form posts to the same server paths the app
 * uses, and the activity is built with user 10001 stored in ShareFileUtils. After each test the
 * cart is emptied again so no test sees another's lines. Assertions read the rendered texts only
 * after shown has given the requests and the main looper time to settle, and clicks go to views
 * inside the expandable product list.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alrinor.activity.R;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The cart the bottom bar opens (NewShopcarActivity, SHOPCAR_SWITCH "1"), for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Built in open and rebuilt by tests that change the server cart first.
	 */
	NewShopcarActivity cart;

	/** A call to the shop server, as another screen of the app makes it. */
	static String post(String path, String form) throws Exception {
		// setDoOutput makes the request a POST with the form, encoded as UTF-8, as its body; a
		// non-2xx answer makes getInputStream throw.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes the Scanner return the whole response as one token; an
			// empty body would throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	/** Shown texts once the requests have settled and the screen is laid out. */
	static List<String> shown(Activity a) {
		// The condition is never true, so the call just runs out its 1500 ms, giving the
		// background requests time to answer; the main looper is then idled for one second of
		// queued work.
		Shop.until(() -> false, 1500);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return Shop.texts(a.getWindow().getDecorView());
	}

	void click(int id) {
		// findViewById returns the first match in the list, so clicks always hit the first cart
		// line.
		cart.findViewById(R.id.eslhlv_product).findViewById(id).performClick();
	}

	/** Two of one T-shirt in the user's cart (as product detail adds them), then the bottom bar's cart. */
	@Before
	public void open() throws Exception {
		Shop.start();
		// type=4 empties the cart, the form "sku|count" adds two of one SKU, and the third call
		// marks that line as selected.
		post("shopping_getcart", "userid=10001&type=4");
		post("shopping_addcart", "userid=10001&sku=10010101|2");
		post("cart_action/modify_item_selected_status", "userid=10001&sku=10010101&isSelect=1");
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
		cart = Robolectric.buildActivity(NewShopcarActivity.class, new Intent().putExtra("ref", "11")).setup().get();
	}

	/** Leaves the user's cart empty for other tests. */
	@After
	public void close() throws Exception {
		post("shopping_getcart", "userid=10001&type=4");
	}

	@Test
	public void cartListsTheLinesWithTheTotal() {
		List<String> texts = shown(cart);
		assertTrue(texts.toString(), texts.contains("纯棉圆领T恤"));
		assertTrue(texts.toString(), texts.contains("去结算(2)"));
		// Two at 99.00 each give 198.00.
		assertTrue(texts.toString(), texts.contains("¥198.00"));
	}

	@Test
	public void addingOneRecountsTheTotal() {
		shown(cart);
		click(R.id.rl_btn_add_num);
		List<String> texts = shown(cart);
		assertTrue(texts.toString(), texts.contains("去结算(3)"));
		// Three at 99.00 give 297.00.
		assertTrue(texts.toString(), texts.contains("¥297.00"));
	}

	@Test
	public void moreThanTheStockIsRefused() throws Exception {
		// The 2 added in open plus 8 make 10; a rebuilt screen then shows these, and one more is
		// refused at the stock limit of 10.
		post("shopping_addcart", "userid=10001&sku=10010101|8");
		cart = Robolectric.buildActivity(NewShopcarActivity.class, new Intent().putExtra("ref", "11")).setup().get();
		shown(cart);
		click(R.id.rl_btn_add_num);
		shown(cart);
		assertEquals("库存不足,最多可购买10件", ShadowToast.getTextOfLatestToast());
		assertTrue(Shop.texts(cart.getWindow().getDecorView()).contains("去结算(10)"));
	}

	@Test
	public void unselectedLinesAreNotPaidFor() {
		shown(cart);
		click(R.id.cb_item_shopping_body);
		// Unchecking the only line leaves nothing to pay for, so submitting shows a dialog instead
		// of starting checkout.
		assertTrue(shown(cart).contains("去结算(0)"));
		cart.findViewById(R.id.rl_submit_order).performClick();
		assertTrue(Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择购买的商品！"));
	}

	@Test
	public void deletingTheLastLineShowsTheEmptyCart() {
		shown(cart);
		View row = cart.findViewById(R.id.eslhlv_product).findViewById(R.id.rl_item_shopping_body);
		// Climbs from the line's body to the first view whose parent is long-clickable; that
		// parent gets the long press that opens the delete dialog, and if no ancestor qualifies
		// the null parent throws.
		while (row.getParent() != null && !((View) row.getParent()).isLongClickable()) {
			row = (View) row.getParent();
		}
		((View) row.getParent()).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		List<String> texts = shown(cart);
		assertTrue(texts.toString(), texts.contains(cart.getString(R.string.shopcar_empty)));
		// With no lines left, the product list is hidden and the empty-cart text is shown.
		assertEquals(View.GONE, cart.findViewById(R.id.eslhlv_product).getVisibility());
	}

	@Test
	public void goToPayOpensCheckoutWithTheSelectedLines() {
		shown(cart);
		cart.findViewById(R.id.rl_submit_order).performClick();
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(AccountsCenterActivity.class.getName(), next.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<ShopcarLocalBean> lines = (List<ShopcarLocalBean>) next.getSerializableExtra("shoppingItemList");
		// sku and buyCount are strings, so the count is compared as "2".
		assertEquals("10010101", lines.get(0).sku);
		assertEquals("2", lines.get(0).buyCount);
	}
}
