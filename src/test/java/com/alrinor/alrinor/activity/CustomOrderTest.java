/*
 * Robolectric tests of the custom-order list for user 10001. Each test opens the list through
 * myCustomOrders, which waits until the measured order shows its pay button, then pays the order,
 * fails to pay it or opens its detail. The Alipay answer is a static setting on PayTask. The
 * paying test sets the paid answer and puts the cancelling answer back in a finally block. The
 * failing test sets no answer of its own, so it relies on that restored one.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.CheckoutTest.shown;
import static com.alrinor.alrinor.activity.CheckoutTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomOrderTest {

	@Before
	public void loggedIn() {
		// Reuses CustomTest's setup: the shop server is started and user 10001 is saved as logged
		// in, so the list loads that user's orders.
		new CustomTest().loggedIn();
	}

	/** My custom orders, once the shop's measured order shows with its pay button. */
	static MyPersonalCustomizedActivity myCustomOrders() {
		final MyPersonalCustomizedActivity page = Robolectric.buildActivity(MyPersonalCustomizedActivity.class).setup().get();
		// The test fails here if the pay button's text has not appeared within the 8000 limit.
		assertTrue(Shop.until(() -> shown(page).contains("立即付款"), 8000));
		return page;
	}

	/** Paying the measured order with Alipay (the SDK answers paid): the success page shows. */
	@Test
	public void payableOrderIsPaid() throws Exception {
		final MyPersonalCustomizedActivity page = myCustomOrders();
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		try {
			page.findViewById(R.id.btn_pay_online).performClick();
			// A started activity is the sign that the app has handled the paid answer.
			assertTrue(Shop.until(() -> started(page) != null, 8000));
		} finally {
			// This runs in finally, so even a failed wait above leaves the cancelling answer in
			// place for the other tests.
			PayTask.setAnswer("resultStatus={6001};memo={用户取消};result={}");
		}
		// The toast is read after the finally block; resetting PayTask's answer does not clear it.
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		ZhiFuBaoOrderSuccessPay done = Shop.next(page);
		assertTrue(shown(done), shown(done).contains("支付成功"));
	}

	/** The Alipay SDK answers cancelled: the app says the payment failed and stays on the list. */
	@Test
	public void cancelledPaymentFails() {
		final MyPersonalCustomizedActivity page = myCustomOrders();
		page.findViewById(R.id.btn_pay_online).performClick();
		assertTrue(Shop.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// Nothing was started, which shows the app stayed on the list after the failure.
		assertEquals(null, started(page));
	}

	/** Tapping the order opens its detail with the product and the status. */
	@Test
	public void detailShowsTheOrder() throws Exception {
		// The order is opened by clicking the parent of its status text, which is the row that
		// holds it; the detail page then loads and is polled for the product name.
		MyPersonalCustomizedActivity page = myCustomOrders();
		((View) page.findViewById(R.id.tv_order_status).getParent()).performClick();
		final MyCustomOrderDetailActivity detail = Shop.next(page);
		assertTrue(shown(detail), Shop.until(() -> shown(detail).contains("牛津纺长袖衬衫"), 8000));
		assertTrue(shown(detail), shown(detail).contains("待付款"));
	}
}
