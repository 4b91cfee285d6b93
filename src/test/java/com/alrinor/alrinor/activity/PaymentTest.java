/*
 * Walks the payment choices for orders made through CheckoutTest.placeOrder: WeChat, UnionPay
 * cancelled and successful, CMB web pay, and Alipay from an unpaid order. It also covers balance
 * with a wrong pay password and the gift card, invoice and remark rows of the checkout. Pages
 * started by the app are read through CheckoutTest.started. The UnionPay page is built in the
 * test, with its answer set through PayActivity.setAnswer, and its result is fed back with
 * receiveResult. The invoice and remark pages hand their values back through static fields on
 * AccountCenterDataBridge, which the tests read directly.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.CheckoutTest.placeOrder;
import static com.alrinor.alrinor.activity.CheckoutTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrinor.activity.R;
import com.alrinor.bean.OrderBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.testsupport.Shop;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void loggedIn() {
		new CheckoutTest().loggedIn();
	}

	/** WeChat Pay on the placed order: the request is sent to WeChat, which answers nothing; the button offers to pay again. */
	@Test
	public void weixinPayOffersToPayAgain() throws Exception {
		final AccountsCenterOkActivity ok = Robolectric.buildActivity(AccountsCenterOkActivity.class,
				placeOrder("10010102")).setup().get();
		ok.findViewById(R.id.btnPayment).performClick();
		// Choosing WeChat starts no page here. The only visible outcome is the button's text
		// changing to the pay-again label.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnWeiXin).performClick();
		final Button pay = (Button) ok.findViewById(R.id.btnPayment);
		assertTrue(Shop.until(() -> "重新支付".equals(pay.getText().toString()), 8000));
		assertEquals(null, started(ok));
	}

	/** UnionPay chosen on a placed order; UnionPay's answer handed back to the page. */
	static AccountsCenterOkActivity payByUnionPay() throws Exception {
		final AccountsCenterOkActivity ok = Robolectric.buildActivity(AccountsCenterOkActivity.class,
				placeOrder("10010102")).setup().get();
		ok.findViewById(R.id.btnPayment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYINLIAN).performClick();
		// Waits for the page to start UnionPay, builds the started intent's activity, and hands
		// its result code and data back to the page as a returning activity would.
		assertTrue(Shop.until(() -> started(ok) != null, 8000));
		Intent pay = shadowOf(ok).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		PayActivity union = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(ok).receiveResult(pay, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		return ok;
	}

	/** UnionPay on the placed order: the server's trade number opens UnionPay, which answers cancelled; the app says so. */
	@Test
	public void unionPayCancelledSaysSo() throws Exception {
		payByUnionPay();
		// The default answer is cancel, and the expected toast includes its leading and trailing
		// spaces exactly.
		assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
	}

	/** A UnionPay payment that goes through: the success page shows each order with its amount. */
	@Test
	public void paidOrderShowsItsAmount() throws Exception {
		// setAnswer is static, so the finally block restores "cancel" for the other UnionPay tests
		// whatever happens here.
		PayActivity.setAnswer("success");
		try {
			AccountsCenterOkActivity ok = payByUnionPay();
			ZhiFuBaoOrderSuccessPay paid = Shop.next(ok);
			assertTrue(Shop.texts(paid.getWindow().getDecorView()).containsAll(Arrays.asList("￥198.00", "人民币")));
		} finally {
			PayActivity.setAnswer("cancel");
		}
	}

	/** CMB web pay chosen at checkout: the server's signed data opens the bank's web page for the order. */
	@Test
	public void cmbPayOpensTheWebPage() throws Exception {
		// With cashtype 7 in the intent, the pay button starts the web page directly; the test
		// clicks no choice dialog.
		Intent placed = placeOrder("10010103").putExtra("cashtype", "7");
		String id = ((ArrayList<OrderBean>) placed.getSerializableExtra("orderList")).get(0).id;
		final AccountsCenterOkActivity ok = Robolectric.buildActivity(AccountsCenterOkActivity.class, placed).setup().get();
		ok.findViewById(R.id.btnPayment).performClick();
		assertTrue(Shop.until(() -> started(ok) != null, 8000));
		Intent web = started(ok);
		assertTrue(web.getComponent().getClassName().endsWith("CmbcPayWebActivity"));
		// The first order's id must appear in the data handed to the web page.
		assertTrue(web.getStringExtra("data").contains(id));
		// Building the web activity from that intent checks that it can start with the data it was
		// given.
		Robolectric.buildActivity(CmbcPayWebActivity.class, web).setup();
	}

	/** An unpaid order's "pay" (from my orders): the page shows what is owed in full; Alipay answers cancelled, so the app says so. */
	@Test
	public void unpaidOrderAlipayCancelledShowsFailure() throws Exception {
		String id = ((ArrayList<OrderBean>) placeOrder("10010101").getSerializableExtra("orderList")).get(0).id;
		final PaymentMethodActivity page = Robolectric.buildActivity(PaymentMethodActivity.class,
				new Intent().putExtra("orderid", id)).setup().get();
		// The amount arrives from the server, so the test waits for it before checking the label.
		assertTrue(Shop.until(() -> CheckoutTest.shown(page).contains("198"), 8000));
		assertTrue(CheckoutTest.shown(page), CheckoutTest.shown(page).contains("需要支付金额"));
		page.findViewById(R.id.btnPayment).performClick();
		// With no method checked, the click is refused at once and the toast is read without
		// waiting.
		assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
		((CheckBox) page.findViewById(R.id.cb_alipay)).setChecked(true);
		page.findViewById(R.id.btnPayment).performClick();
		assertTrue(Shop.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// A cancelled Alipay answer shows the failure toast and starts no page.
		assertEquals(null, started(page));
	}

	/** Balance at checkout asks for the pay password; a wrong one gets the server's message. */
	@Test
	public void wrongPayPasswordShowsTheServersMessage() throws Exception {
		// The extras reproduce what the checkout sends when it pays with balance: a sku string of
		// the form sku|count|, the address id, the balance flag and the balance.
		Intent intent = new Intent().putExtra("fromPage", "AccountsCenterActivity").putExtra("sku", "10010101|1|")
				.putExtra("submit_addressid", "1").putExtra("submit_isusebalance", "1").putExtra("balance", "500.00");
		BalancePayPasswordActivity page = Robolectric.buildActivity(BalancePayPasswordActivity.class, intent).setup().get();
		((EditText) page.findViewById(R.id.editPassword)).setText("111111");
		page.findViewById(R.id.txtSure).performClick();
		// The server's error is looked for in the latest dialog's texts, joined into one string.
		assertTrue(Shop.until(() -> ShadowDialog.getLatestDialog() != null && Shop.texts(
				ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("支付密码错误"), 8000));
	}

	/** The checkout's gift card row: picking the user's card GC0001 lowers the total, and the order is placed with it. */
	@Test
	public void giftCardLowersTheCheckoutTotal() throws Exception {
		// Two of SKU 10010101 are put into the checkout under the same "shoppingItemList" key the
		// detail page's buy-now uses.
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = "10010101";
		item.buyCount = "2";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		ActivityController<AccountsCenterActivity> checkout = Robolectric.buildActivity(AccountsCenterActivity.class,
				new Intent().putExtra("shoppingItemList", items)).setup();
		final AccountsCenterActivity page = checkout.get();
		assertTrue(Shop.until(() -> CheckoutTest.shown(page).contains("建国路88号"), 8000));
		page.findViewById(R.id.giftCardLayout).performClick();
		// CheckoutTest.taken gives the intent the checkout started, so the card page is built with
		// exactly what the checkout sent.
		final GiftCardActivity cards = Robolectric.buildActivity(GiftCardActivity.class, CheckoutTest.taken(page)).setup().get();
		assertTrue(Shop.until(() -> CheckoutTest.shown(cards).contains("GC0001"), 8000));
		ListView list = (ListView) cards.findViewById(R.id.listGiftCard);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Picking a card must finish the card page at once.
		assertTrue(cards.isFinishing());
		// Pausing and resuming the checkout imitates the return from the card page, which is when
		// it must pick up the chosen card.
		checkout.pause().resume();
		assertTrue(Shop.until(() -> CheckoutTest.shown(page).contains("您总共需要支付98.00元"), 8000));
		page.findViewById(R.id.btnSubmitOrder).performClick();
		assertTrue(Shop.until(() -> started(page) != null, 8000));
		// The price carried on to payment must be the reduced total.
		assertEquals("98.00", ((ArrayList<OrderBean>) started(page).getSerializableExtra("orderList")).get(0).price);
	}

	/** The checkout's invoice row opens the invoice page with the server's titles; confirming hands the invoice back. */
	@Test
	public void invoiceIsSetForTheCheckout() throws Exception {
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = "10010101";
		item.buyCount = "1";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		final AccountsCenterActivity page = Robolectric.buildActivity(AccountsCenterActivity.class,
				new Intent().putExtra("shoppingItemList", items)).setup().get();
		assertTrue(Shop.until(() -> CheckoutTest.shown(page).contains("建国路88号"), 8000));
		page.findViewById(R.id.otherLayout).performClick();
		// The invoice page is built from the intent the checkout started, and it must show the
		// server's electronic-invoice line.
		InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, CheckoutTest.taken(page)).setup().get();
		assertTrue(CheckoutTest.shown(invoice).contains("电子发票随订单开具"));
		invoice.findViewById(R.id.txtSure).performClick();
		// Confirming must set the invoice flag to "1" and the default title on the bridge.
		assertEquals("1", AccountCenterDataBridge.submit_isinvoice);
		assertEquals("个人", AccountCenterDataBridge.submit_invoicetitle);
	}

	/** The sale checkout's remark row: an empty remark is refused; a written one is handed back. */
	@Test
	public void remarkIsSetForTheCheckout() throws Exception {
		// The page starts with an empty remark, so the first confirm below must be refused.
		RemarkActivity page = Robolectric.buildActivity(RemarkActivity.class,
				new Intent().putExtra("submit_comment", "")).setup().get();
		page.findViewById(R.id.txtSure).performClick();
		assertEquals("请填写备注内容！", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.editRemark)).setText("请下午送");
		page.findViewById(R.id.txtSure).performClick();
		assertEquals("请下午送", AccountCenterDataBridge.submit_comment);
	}
}
