/*
 * Robolectric tests of group buying against the shop server. Pages are opened by
 * CheckinTest.redirect or built with intents, and the tests follow list, detail, size choice,
 * group checkout, question chat and cancelling an order. The size choice is simulated by setting
 * ChoiceSizeDetailDataBridge's static fields and resuming the page. The order to cancel is first
 * created by post, which calls the server directly as another device would.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.info.ChoiceSizeDetailDataBridge;
import com.alrinor.testsupport.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

	@Test
	public void groupBuyListOpensTheProductInGroupMode() throws Exception {
		CheckinTest.start();
		final GroupBuyActivity page = (GroupBuyActivity) CheckinTest.redirect("GroupBuyActivity", "title=团购");
		final ListView list = (ListView) page.findViewById(R.id.listGroupBuy);
		assertTrue(Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000));
		// The list's texts show the group price.
		assertTrue(Shop.texts(list).toString(), Shop.texts(list).toString().contains("239"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 2000);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// groupid 1 and productType 3 are what the product page gets in group mode.
		assertEquals("1", detail.getStringExtra("groupid"));
		assertEquals(3, detail.getIntExtra("productType", 0));
		final ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
		assertTrue(Shop.until(() -> a.findViewById(R.id.scrollRoot).getVisibility() == View.VISIBLE, 8000));
		ProductDetailTest.choose(a, 1, 1).findViewById(R.id.btnAddCar).performClick();
		Intent checkout = shadowOf(a).getNextStartedActivity();
		// choose(a, 1, 1) picks size M in black, and checkout receives that sku along with the
		// size and colour names.
		assertEquals(Arrays.asList("10050202", "M", "黑色"), Arrays.asList(checkout.getStringExtra("sku"),
				checkout.getStringExtra("size"), checkout.getStringExtra("colorName")));
	}

	@Test
	public void groupBuyDetailGoesToTheGroupCheckoutWithTheChosenSize() throws Exception {
		CheckinTest.start();
		CheckinTest.login();
		Intent push = new Intent(RuntimeEnvironment.getApplication(), GroupBuyDetailActivity.class)
				.putExtra("productcode", "100501").putExtra("groupid", "1");
		ActivityController<GroupBuyDetailActivity> c = Robolectric.buildActivity(GroupBuyDetailActivity.class, push).setup();
		final GroupBuyDetailActivity page = c.get();
		// Waits for the group price, which shows that the page has loaded its product.
		assertTrue(Shop.until(() -> Shop.texts(page.getWindow().getDecorView()).toString().contains("239"), 8000));
		// the size page hands back the first size, as DetailChoiceSizeActivity does for buy type 3
		ChoiceSizeDetailDataBridge.resultCode = 1;
		// These static fields are read by the page, not passed to it, so they must be set before
		// it resumes.
		ChoiceSizeDetailDataBridge.isDetail = true;
		ChoiceSizeDetailDataBridge.userChoiceSize = 0;
		ChoiceSizeDetailDataBridge.buyType = 3;
		// Pausing and resuming runs the page's resume path, after which it starts the checkout
		// with the bridge's chosen size.
		c.pause().resume();
		Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 3000);
		Intent checkout = shadowOf(page).getNextStartedActivity();
		// The regex strips everything up to the last dot. For example,
		// ".activity.AccountsCenterGroupBuyActivity" becomes "AccountsCenterGroupBuyActivity", so
		// the check holds whether or not the short name keeps its package.
		assertEquals("AccountsCenterGroupBuyActivity", checkout.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("1", checkout.getStringExtra("groupId"));
		// Size index 0 maps to sku 10050101, which the checkout page shows as pink, size S.
		assertEquals("10050101", checkout.getStringExtra("sku"));
		final Activity center = Robolectric.buildActivity(AccountsCenterGroupBuyActivity.class, checkout).setup().get();
		assertTrue(Shop.until(() -> Shop.texts(center.getWindow().getDecorView()).containsAll(Arrays.asList("颜色:粉色", "尺码:S")), 8000));
	}

	/** "我要提问" on the group buy page opens the product's question chat. */
	@Test
	public void groupBuyDetailAsksAQuestion() throws Exception {
		CheckinTest.start();
		CheckinTest.login();
		final GroupBuyDetailActivity page = Robolectric.buildActivity(GroupBuyDetailActivity.class,
				new Intent().putExtra("productcode", "100501").putExtra("groupid", "1")).setup().get();
		assertTrue(Shop.until(() -> Shop.texts(page.getWindow().getDecorView()).toString().contains("239"), 8000));
		page.findViewById(R.id.btnMyQuestion).performClick();
		Activity answer = Shop.next(page);
		assertEquals(AlrinorAnswerActivity.class, answer.getClass());
		// The chat names the product it was opened for.
		assertTrue(Shop.texts(answer.getWindow().getDecorView()).contains("雪纺连衣裙"));
	}

	@Test
	public void myGroupBuyCancelsAnOrderAfterConfirming() throws Exception {
		CheckinTest.start();
		CheckinTest.login();
		// Creates a group buy order for user 10001 on the server, so that the list has an order to
		// cancel.
		post("groupbuy_shopping_createorder", "userid=10001&groupid=1&sku=10050102&addressid=1&paytype=1");
		final MyGroupBuyActivity page = (MyGroupBuyActivity) CheckinTest.redirect("MyGroupBuyActivity", "userid=10001");
		final ListView list = (ListView) page.findViewById(R.id.listMyGroupBuy);
		assertTrue(Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000));
		// The row count is kept so the removal can be checked after cancelling.
		int before = list.getAdapter().getCount();
		View cancel = list.getChildAt(0).findViewById(R.id.btnCancelGroup);
		// The cancel button is handled by the activity's onTouch, so the test calls it with a bare
		// ACTION_UP event at 0,0 instead of a click.
		page.onTouch(cancel, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Shop.texts(dialog).contains("您真的要取消该团购吗"));
		dialog.findViewById(R.id.btnSure).performClick();
		assertTrue(Shop.until(() -> "团购订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
		// The cancelled order leaves the same adapter, one row shorter.
		assertEquals(before - 1, list.getAdapter().getCount());
	}

	/** A call to the shop server, as another device of the same user would make it. */
	static void post(String path, String form) throws Exception {
		// Writing to the connection's output makes HttpURLConnection send a POST. The form goes as
		// UTF-8 bytes, and the try block closes the stream before the response is read.
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// Any reply other than 200 fails the test, and closing the input stream ends the exchange.
		assertEquals(200, http.getResponseCode());
		http.getInputStream().close();
	}
}
