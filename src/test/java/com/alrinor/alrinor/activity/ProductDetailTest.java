/*
 * Tests the product detail page for product 100101 and the pages it leads to: cart and buy-now
 * through the colour and size pop-up, the picture viewers, comments and questions, the size page
 * and F-code entry. detail stores the userId in the app's shared preferences and waits until the
 * product has loaded. popWithColour and choose drive the pop-up, which they read from the page's
 * private "window" field. bean reads the loaded product through reflection, so later pages get the
 * same image and size lists. After a colour is clicked, the pop-up steps wait 1.5 seconds before
 * the sizes are touched.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.testsupport.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	/** The detail page with the extras the product list sets, after the product has loaded. */
	private ProductDetailActivity detail(String userId) {
		Shop.start();
		// The preferences file name must match the one the app reads; tests pass an empty userId
		// for a user who is not logged in.
		RuntimeEnvironment.getApplication().getSharedPreferences("alrinor1.8.0", 0).edit()
				.putString("userId", userId).commit();
		Intent it = new Intent();
		it.putExtra("productId", "100101");
		it.putExtra("productName", "纯棉圆领T恤");
		final ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, it).setup().get();
		assertTrue(Shop.until(() -> a.findViewById(R.id.scrollRoot).getVisibility() == View.VISIBLE, 8000));
		return a;
	}

	/** Opens the colour and size pop-up and picks the first colour. */
	private View popWithColour(ProductDetailActivity a) {
		a.findViewById(R.id.btnAddCar).performClick();
		View pop = ((PopupWindow) ReflectionHelpers.getField(a, "window")).getContentView();
		((ViewGroup) pop.findViewById(R.id.colorLayout)).getChildAt(0).performClick();
		// A condition that is never true makes Shop.until wait the full 1.5 seconds before the
		// pop-up is returned.
		Shop.until(() -> false, 1500);
		return pop;
	}

	/** Opens the pop-up from the chosen-options row and picks the colour and the size at the positions. */
	static View choose(ProductDetailActivity a, int colour, int size) {
		a.findViewById(R.id.llColorAndSizeChoose).performClick();
		View pop = ((PopupWindow) ReflectionHelpers.getField(a, "window")).getContentView();
		((ViewGroup) pop.findViewById(R.id.colorLayout)).getChildAt(colour).performClick();
		Shop.until(() -> false, 1500);
		((ViewGroup) pop.findViewById(R.id.sizeLayout)).getChildAt(size).performClick();
		return pop;
	}

	/**
	 * Reads the loaded product from a private field by name; renaming that field breaks the
	 * picture and size tests.
	 */
	private static ProductDetailBean bean(ProductDetailActivity a) {
		return ReflectionHelpers.getField(a, "productDetailBean");
	}

	@Test
	public void chosenSizeGoesIntoTheCartAndBuyNowOpensCheckout() throws Exception {
		final ProductDetailActivity a = detail("10001");
		assertTrue(Shop.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("纯棉圆领T恤", "￥99.00")));
		final GridView recommend = a.findViewById(R.id.gridRecommend);
		// Recommendations arrive separately from the product, so the test waits until the grid has
		// at least one item.
		assertTrue(Shop.until(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() > 0, 4000));
		assertEquals("猜你喜欢", ((TextView) a.findViewById(R.id.txtRecommendTitle)).getText().toString());
		a.findViewById(R.id.linFavorite).performClick();
		assertTrue(Shop.until(() -> "已成功收藏".equals(ShadowToast.getTextOfLatestToast()), 4000));
		View pop = popWithColour(a);
		assertTrue(Shop.texts(pop).containsAll(Arrays.asList("黑色", "白色", "S", "M", "L")));
		((ViewGroup) pop.findViewById(R.id.sizeLayout)).getChildAt(1).performClick();
		pop.findViewById(R.id.editNum).performClick();
		View number = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// One press of the add button in the quantity dialog raises the count from 1 to 2, the
		// number then expected on the badge and in the checkout item.
		number.findViewById(R.id.btnAddNum).performClick();
		number.findViewById(R.id.tv_sure).performClick();
		pop.findViewById(R.id.btnAddCar).performClick();
		final TextView badge = a.findViewById(R.id.txt_shopcart_num);
		assertTrue(Shop.until(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()), 4000));
		assertEquals("2", badge.getText().toString());

		a.findViewById(R.id.btnJustBuy).performClick();
		Intent checkout = shadowOf(a).getNextStartedActivity();
		assertEquals(AccountsCenterActivity.class.getName(), checkout.getComponent().getClassName());
		ShopcarLocalBean item = ((ArrayList<ShopcarLocalBean>) checkout.getSerializableExtra("shoppingItemList")).get(0);
		// The first colour and size M must resolve to SKU 10010102, carried with the size, colour
		// name and count 2.
		assertEquals(Arrays.asList("10010102", "M", "黑色", "2"), Arrays.asList(item.sku, item.size, item.colorName, item.buyCount));
	}

	@Test
	public void addingWithoutASizeAsksForTheSize() {
		ProductDetailActivity a = detail("10001");
		View pop = popWithColour(a);
		pop.findViewById(R.id.btnAddCar).performClick();
		assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
		// With the add refused, the cart badge must stay hidden.
		assertEquals(View.GONE, a.findViewById(R.id.txt_shopcart_num).getVisibility());
	}

	@Test
	public void picturesOpenBig() throws Exception {
		ProductDetailActivity a = detail("");
		// the pager adapter adds each page in front, so the first picture is the last child
		ViewGroup pager = a.findViewById(R.id.view_pager);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Activity scale = Shop.next(a);
		assertTrue(scale instanceof ImageScaleActivity);
		// The viewer opened on the first of the product's two pictures must show 1/2.
		assertTrue(Shop.texts(scale.getWindow().getDecorView()).contains("1/2"));
		Intent it = new Intent();
		it.putExtra("imageList", bean(a).imageList);
		// Opening the zoom page at position 1 must show the second picture, 2/2.
		it.putExtra("position", 1);
		Activity zoom = Robolectric.buildActivity(ProductZoomPicActivity.class, it).setup().get();
		assertTrue(Shop.texts(zoom.getWindow().getDecorView()).contains("2/2"));
	}

	@Test
	public void commentsQuestionsAndAskingAQuestion() throws Exception {
		ProductDetailActivity a = detail("10001");
		a.findViewById(R.id.textCommentCommit).performClick();
		final Activity comments = Shop.next(a);
		assertTrue(Shop.until(() -> Shop.texts(comments.getWindow().getDecorView()).contains("颜色和图片一样"), 4000));
		a.findViewById(R.id.btnQuestionsCommit).performClick();
		final Activity questions = Shop.next(a);
		assertTrue(Shop.until(() -> Shop.texts(questions.getWindow().getDecorView()).contains("纯棉面料,建议冷水洗涤。"), 4000));

		a.findViewById(R.id.btnMyQuestion).performClick();
		AlrinorAnswerActivity ask = Shop.next(a);
		((EditText) ask.findViewById(R.id.qcon)).setText("有大码吗?");
		// Clearing the toasts first keeps an older toast from failing the null check below.
		ShadowToast.reset();
		ask.findViewById(R.id.send).performClick();
		Shop.until(() -> false, 1500);
		// Sending the question must show no toast, and after the 1.5 second wait the question must
		// be listed on the page.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(Shop.texts(ask.getWindow().getDecorView()).contains("有大码吗?"));

		QuestionEditActivity edit = Robolectric.buildActivity(QuestionEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.editContent)).setText("尺码偏大吗");
		// The counter shows the five characters typed out of the 60 allowed.
		assertTrue(Shop.texts(edit.getWindow().getDecorView()).contains("5/60"));
	}

	@Test
	public void sizePageNeedsASizeBeforeGoingOn() {
		ProductDetailActivity a = detail("");
		Intent it = new Intent();
		it.putExtra("buyType", 3);
		// A sizePosition of -1 means no size is chosen yet, so going on must be refused.
		it.putExtra("sizePosition", -1);
		it.putExtra("SizeList", bean(a).sizeList);
		DetailChoiceSizeActivity size = Robolectric.buildActivity(DetailChoiceSizeActivity.class, it).setup().get();
		assertTrue(Shop.texts(size.getWindow().getDecorView()).containsAll(Arrays.asList("S", "M", "L")));
		// resultCode is static, so it is reset to make sure a value left by another test cannot
		// satisfy the check below.
		ChoiceSizeDetailDataBridge.resultCode = 0;
		size.findViewById(R.id.txt_next).performClick();
		assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ChoiceSizeDetailDataBridge.resultCode);
	}

	@Test
	public void rightFCodeOpensItsProduct() {
		Shop.start();
		FCodeActivity f = Robolectric.buildActivity(FCodeActivity.class).setup().get();
		((EditText) f.findViewById(R.id.editvcode)).setText("VIP2024");
		f.findViewById(R.id.txtSure).performClick();
		assertTrue(Shop.until(() -> shadowOf(f).peekNextStartedActivity() != null, 4000));
		Intent next = shadowOf(f).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		// The right code must open product 100301, with the code and the F-code page passed on as
		// extras.
		assertEquals(Arrays.asList("100301", "VIP2024", "FCodeActivity"), Arrays.asList(next.getStringExtra("productId"),
				next.getStringExtra("vCode"), next.getStringExtra("fromPage")));
	}

	@Test
	public void wrongFCodeShowsTheServersMessage() {
		Shop.start();
		final FCodeActivity f = Robolectric.buildActivity(FCodeActivity.class).setup().get();
		((EditText) f.findViewById(R.id.editvcode)).setText("WRONG1");
		f.findViewById(R.id.txtSure).performClick();
		assertTrue(Shop.until(() -> "V码无效".equals(((TextView) f.findViewById(R.id.txtInfo)).getText().toString()), 4000));
		// A wrong code shows the server's message on the page and starts nothing.
		assertNull(shadowOf(f).peekNextStartedActivity());
	}
}
