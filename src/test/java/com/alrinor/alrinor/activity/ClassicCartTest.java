/*
 * Exercises the classic cart screen, chosen by setting AlrinorApplication.SHOPCAR_SWITCH to "0"
 * before each test and back to "1" after it, on a 1600dp-tall screen so every cart line is laid
 * out as a child of the list. Setup reuses CartTest.post to empty the cart, add two lines and a
 * third through the getcart call with type=1, then builds the activity; texts are read through
 * CartTest.shown. Row buttons are pressed either with performClick or, where the activity itself
 * is the touch listener, by handing it a synthetic ACTION_UP through touch.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The classic cart (ShopcarActivity, SHOPCAR_SWITCH "0"), for the signed-in user; a tall screen shows every line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClassicCartTest {

	ShopcarActivity cart;

	/** Two T-shirts, a striped shirt and a sold-out T-shirt in the cart, then the cart page. */
	@Before
	public void open() throws Exception {
		Shop.start();
		CartTest.post("shopping_getcart", "userid=10001&type=4");
		CartTest.post("shopping_addcart", "userid=10001&sku=10010101|2");
		CartTest.post("shopping_addcart", "userid=10001&sku=10020101|1");
		CartTest.post("shopping_getcart", "userid=10001&type=1&sku=10010203|1||");
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "10001");
		// A static field shared with other tests, so close puts it back to "1".
		AlrinorApplication.SHOPCAR_SWITCH = "0";
		reopen();
	}

	/** Leaves the user's cart empty and the bottom bar on the new cart for other tests. */
	@After
	public void close() throws Exception {
		CartTest.post("shopping_getcart", "userid=10001&type=4");
		AlrinorApplication.SHOPCAR_SWITCH = "1";
	}

	void reopen() {
		cart = Robolectric.buildActivity(ShopcarActivity.class, new Intent().putExtra("ref", "21")).setup().get();
	}

	View row(int id) {
		// Returns the first match in the list, so row buttons always act on the first cart line.
		return cart.findViewById(R.id.shopcarListView).findViewById(id);
	}

	/** The finger lifted off a row button, handed to the screen's touch listener as the adapter wires it. */
	static void touch(View.OnTouchListener screen, View v) {
		// The event has zero times and coordinates and carries only the up action.
		screen.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The check boxes of the shown lines, in list order. */
	List<View> boxes() {
		List<View> l = new ArrayList<View>();
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.shopcarListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows without item_cb are skipped, so index 0 is the first checkable line, not the
			// first child.
			View box = list.getChildAt(i).findViewById(R.id.item_cb);
			if (box != null) {
				l.add(box);
			}
		}
		return l;
	}

	@Test
	public void selectedLinesMakeTheTotal() {
		List<String> texts = CartTest.shown(cart);
		assertTrue(texts.toString(), texts.contains("纯棉圆领T恤") && texts.contains("条纹短袖T恤"));
		// No line is selected at first, so the count is 0 and the total is 0.00.
		assertTrue(texts.toString(), texts.contains("结算(0)") && texts.contains("￥0.00"));
		touch(cart, boxes().get(0));
		CartTest.shown(cart);
		touch(cart, boxes().get(1));
		texts = CartTest.shown(cart);
		assertTrue(texts.toString(), texts.contains("结算(3)"));
		// Both lines selected: 2 T-shirts at 198.00 plus 1 striped shirt make 3 items, and 327.00
		// − 198.00 gives 129.00 for the shirt.
		assertTrue(texts.toString(), texts.contains("￥327.00"));
	}

	@Test
	public void changingACountRecountsTheLine() {
		CartTest.shown(cart);
		// Edit mode shows the count buttons; pressing edit again leaves it, and the new count then
		// shows as "x3".
		cart.findViewById(R.id.editShopCarBtn).performClick();
		CartTest.shown(cart);
		row(R.id.btnAddNum).performClick();
		cart.findViewById(R.id.editShopCarBtn).performClick();
		assertTrue(CartTest.shown(cart).contains("x3"));
		touch(cart, boxes().get(0));
		List<String> texts = CartTest.shown(cart);
		assertTrue(texts.toString(), texts.contains("结算(3)"));
		// Only the first line is selected: 3 × 99.00 = 297.00.
		assertTrue(texts.toString(), texts.contains("￥297.00"));
	}

	@Test
	public void deletingALineDropsIt() {
		CartTest.shown(cart);
		cart.findViewById(R.id.editShopCarBtn).performClick();
		CartTest.shown(cart);
		touch(cart, row(R.id.btnDelShopcar));
		// Confirming the dialog removes the first line, the T-shirt, and leaves the striped shirt.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		List<String> texts = CartTest.shown(cart);
		assertFalse(texts.toString(), texts.contains("纯棉圆领T恤"));
		assertTrue(texts.toString(), texts.contains("条纹短袖T恤"));
	}

	@Test
	public void theSoldOutLineIsListedApart() throws Exception {
		CartTest.shown(cart);
		cart.findViewById(R.id.stockoutTip).performClick();
		ShopCarStockoutActivity out = Shop.next(cart);
		List<String> texts = CartTest.shown(out);
		assertTrue(texts.toString(), texts.contains("纯棉圆领T恤"));
		// After the sold-out page opens, the server cart no longer holds SKU 10010203.
		assertFalse(CartTest.post("shopping_getcart", "userid=10001&type=1&selected=none").contains("10010203"));
	}

	@Test
	public void aFreebieIsAddedFromThePromotion() throws Exception {
		CartTest.post("shopping_addcart", "userid=10001&sku=10020101|2");
		// The screen is rebuilt so that it reloads the cart with the two extra shirts before the
		// promotion row is looked for.
		reopen();
		CartTest.shown(cart);
		ViewGroup page = (ViewGroup) cart.findViewById(R.id.shopcarListView).getParent();
		// promotionLayout is a sibling of the list, so it is found by scanning the list's parent
		// and every match is clicked.
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i).getId() == R.id.promotionLayout) {
				page.getChildAt(i).performClick();
			}
		}
		PromotionActivity promotion = Shop.next(cart);
		List<String> texts = CartTest.shown(promotion);
		assertTrue(texts.toString(), texts.contains("北岸满300减50") && texts.contains("雪纺连衣裙"));
		touch(promotion, promotion.findViewById(R.id.btnAddShopcar));
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.payTypeList)).getChildAt(0).performClick();
		CartTest.shown(promotion);
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		assertTrue(promotion.isFinishing());
		String now = CartTest.post("shopping_getcart", "userid=10001&type=1&selected=none");
		// SKU 10020101 counts 1 from setup plus 2 added here plus 1 from the promotion, which
		// makes 4, matched in the raw JSON text.
		assertTrue(now, now.contains("\"sku\":\"10020101\"},\"num\":\"4\""));
	}
}
