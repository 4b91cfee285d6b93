/*
 * Runs the checkout screens: the cart checkout, paying a placed order through PayTask, the
 * flash-sale and group-buy checkouts, and the case with no address. Each test signs in as user
 * 10001 with a blank stored address id. placeOrder builds the cart checkout from a one-line
 * intent, waits for the address and total to load, submits, and returns the next started intent,
 * which the payment tests use to build AccountsCenterOkActivity. Started intents are looked up on
 * the activity first and then on the application, since a start may be recorded on either; started
 * only peeks, while taken removes the intent.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		// Peeking leaves the intent queued, so a later taken or Shop.next still finds it.
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	static Intent taken(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens a choice row's dialog and picks its first entry. */
	static void pickFirst(Activity page, int row) {
		page.findViewById(row).performClick();
		// Both the send-time row and the pay-type row open a dialog whose entries sit in
		// payTypeList, so one helper serves both.
		ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.payTypeList);
		list.getChildAt(0).performClick();
	}

	/** The cart's "go to pay" with one item: the checkout shows, is submitted; the next page is returned. */
	static Intent placeOrder(String sku) throws Exception {
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = sku;
		// All three SKUs used with this helper are expected to show a total of 198.00 for a count
		// of 2, e.g. 2 × 99.00 for 10010101.
		item.buyCount = "2";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		Intent intent = new Intent().putExtra("shoppingItemList", items).putExtra("pageName", "shopcar");
		final AccountsCenterActivity page = Robolectric.buildActivity(AccountsCenterActivity.class, intent).setup().get();
		assertTrue(Shop.until(() -> shown(page).contains("建国路88号"), 8000));
		assertTrue(shown(page).contains("您总共需要支付198.00元"));
		page.findViewById(R.id.btnSubmitOrder).performClick();
		// Waits for any started intent, then removes it from the queue and returns it.
		assertTrue(Shop.until(() -> started(page) != null, 8000));
		return taken(page);
	}

	@Test
	public void cartCheckoutPlacesTheOrder() throws Exception {
		Intent ok = placeOrder("10010101");
		// Checkout returns the placed orders as a Serializable list; one line gives one order with
		// a non-empty id.
		ArrayList<OrderBean> orders = (ArrayList<OrderBean>) ok.getSerializableExtra("orderList");
		assertEquals(1, orders.size());
		assertTrue(orders.get(0).id.length() > 0);
	}

	/** The placed order's page: Alipay chosen; the SDK answers cancelled, so the app says so. */
	@Test
	public void alipayCancelledShowsFailure() throws Exception {
		final AccountsCenterOkActivity ok = Robolectric.buildActivity(AccountsCenterOkActivity.class,
				placeOrder("10010102")).setup().get();
		assertTrue(shown(ok).toString().contains("198.0"));
		ok.findViewById(R.id.btnPayment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnZHIFUBAO).performClick();
		// The standing PayTask answer is cancellation, status 6001, so the page shows the failure
		// toast and starts nothing.
		assertTrue(Shop.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertEquals(null, started(ok));
	}

	/** A paid Alipay answer (set by the test) leads to the success page listing the order. */
	@Test
	public void alipayPaidOpensTheSuccessPage() throws Exception {
		Intent placed = placeOrder("10010103");
		final AccountsCenterOkActivity ok = Robolectric.buildActivity(AccountsCenterOkActivity.class, placed).setup().get();
		// Status 9000 is set only for this payment, and the finally block restores the cancelled
		// answer even if an assertion throws, so later tests see cancellation again.
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		try {
			ok.findViewById(R.id.btnPayment).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnZHIFUBAO).performClick();
			assertTrue(Shop.until(() -> started(ok) != null, 8000));
		} finally {
			PayTask.setAnswer("resultStatus={6001};memo={用户取消};result={}");
		}
		ZhiFuBaoOrderSuccessPay done = Shop.next(ok);
		// The order id comes from the checkout's intent, so the success page must show the same
		// order that was placed.
		String id = ((ArrayList<OrderBean>) placed.getSerializableExtra("orderList")).get(0).id;
		assertTrue(shown(done).contains(id));
	}

	/** A flash-sale "buy": the sale checkout shows the sale price and places the order. */
	@Test
	public void secondKillCheckoutPlacesTheOrder() throws Exception {
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = "10040101";
		item.buyCount = "1";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		Intent intent = new Intent().putExtra("BuyConut", 1).putExtra("killId", "1").putExtra("productId", "100401")
				.putExtra("storage", "5").putExtra("killPrice", "199.0").putExtra("sku", "10040101")
				.putExtra("shoppingItemList", items).putExtra("pageName", "second");
		final SecondkillAccountsCenterActivity page = Robolectric.buildActivity(SecondkillAccountsCenterActivity.class,
				intent).setup().get();
		assertTrue(Shop.until(() -> shown(page).contains("建国路88号"), 8000));
		assertTrue(shown(page), shown(page).contains("199.00"));
		page.findViewById(R.id.btnSubmitOrder).performClick();
		// The first submit is refused because no send time was chosen; the first send time and pay
		// type are then picked before submitting again.
		assertEquals("请选择送货时间", ShadowToast.getTextOfLatestToast());
		pickFirst(page, R.id.sendTimeLayout);
		pickFirst(page, R.id.payTypeLayout);
		page.findViewById(R.id.btnSubmitOrder).performClick();
		assertTrue(Shop.until(() -> started(page) != null, 8000));
		Intent ok = taken(page);
		assertEquals(1, ((ArrayList<OrderBean>) ok.getSerializableExtra("orderList")).size());
	}

	/** A group-buy "join": the group checkout places the group order. */
	@Test
	public void groupBuyCheckoutPlacesTheOrder() throws Exception {
		// This checkout gets its product, price and count only from intent extras, with no cart
		// list.
		Intent intent = new Intent().putExtra("BuyConut", 1).putExtra("groupType", "1").putExtra("groupId", "1")
				.putExtra("productId", "100501").putExtra("storage", "20").putExtra("tuanPrice", "239.0")
				.putExtra("sku", "10050101").putExtra("productName", "碎花连衣裙").putExtra("time", "2024-01-01 00:00:00");
		final AccountsCenterGroupBuyActivity page = Robolectric.buildActivity(AccountsCenterGroupBuyActivity.class,
				intent).setup().get();
		assertTrue(Shop.until(() -> shown(page).contains("建国路88号"), 8000));
		assertTrue(shown(page), shown(page).contains("239.00"));
		pickFirst(page, R.id.sendTimeLayout);
		pickFirst(page, R.id.payTypeLayout);
		page.findViewById(R.id.btnSubmitOrder).performClick();
		assertTrue(Shop.until(() -> started(page) != null, 8000));
		Intent ok = taken(page);
		assertEquals(1, ((ArrayList<OrderBean>) ok.getSerializableExtra("orderList")).size());
	}

	/** A user with no address is asked to add one, and no order can be placed. */
	@Test
	public void checkoutWithoutAddressPromptsForOne() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://127.0.0.1:8765/user_registration?username=MTM5MDAwMDAwMDk%3D&password=YWJjMTIz").openConnection();
		Matcher m = Pattern.compile("\"user_id\"\\s*:\\s*\"(\\d+)\"").matcher(
				new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		assertTrue(m.find());
		ShareFileUtils.setString("userId", m.group(1));
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = "10010101";
		item.buyCount = "1";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		final AccountsCenterActivity page = Robolectric.buildActivity(AccountsCenterActivity.class,
				new Intent().putExtra("shoppingItemList", items)).setup().get();
		// The dialog appears only after the checkout has loaded, so the wait polls until the
		// latest dialog carries the add-address text.
		assertTrue(Shop.until(() -> ShadowDialog.getLatestDialog() != null
				&& Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请添加收货地址"), 8000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		// Confirming the dialog opens the address manager instead of placing an order.
		assertTrue(started(page).getComponent().getClassName().endsWith("AddressManagerActivity"));
	}
}
