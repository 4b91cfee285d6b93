/*
 * Exercises the order list, its state tabs, the order detail and its sub-pages against the local
 * shop server. place creates an order over HTTP for user 10001 and returns the order id found in
 * the reply. orders opens a list from a button on "My" and waits until the list shows a given
 * text. detail builds on orders by tapping the list's first product row. Every test places its own
 * orders first, except logisticsAndInvoice, which needs a shipped order the server already holds
 * for the user.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.CheckoutTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void loggedIn() {
		new CheckoutTest().loggedIn();
	}

	/** Places an order for user 10001 as checkout does (cashtype 5 online, 1 cash on delivery, then any other fields); its id. */
	static String place(String sku, String cashtype) throws Exception {
		// A Scanner with the delimiter \A reads the whole stream as one token, so next() returns
		// the full reply body. The SKU is sent as sku|1, with the pipe percent-encoded. cashtype
		// is appended unencoded, which lets callers add more query fields after it.
		String body = new Scanner(new URL("http://127.0.0.1:8765/shopping_createorder?userid=10001&addressid=1&sku="
				+ sku + "%7C1&cashtype=" + cashtype).openStream(), "UTF-8").useDelimiter("\\A").next();
		// The id is the first quoted token made of D and digits. The body serves as the assertion
		// message, so a failed call shows what the server sent.
		Matcher m = Pattern.compile("\"(D\\d+)\"").matcher(body);
		assertTrue(body, m.find());
		return m.group(1);
	}

	/** My's order entry with the given button: the list page once it shows the product. */
	static MyOrderListActivity orders(int button, final String shows) throws Exception {
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(button).performClick();
		final MyOrderListActivity list = Shop.next(my);
		// On timeout the failure message is the list's current text, which shows what did load.
		assertTrue(shown(list), Shop.until(() -> shown(list).contains(shows), 8000));
		return list;
	}

	/** The order detail, opened by tapping the order's product row in the list. */
	static MyOrderDetailActivity detail(int button, String shows) throws Exception {
		MyOrderListActivity list = orders(button, shows);
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.listMyOrderParent);
		// In an expandable list's flat positions, 0 is the first group header, so position 1 is
		// that group's first child; this relies on the first group being expanded.
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		final MyOrderDetailActivity page = Shop.next(list);
		assertTrue(Shop.until(() -> shown(page).contains(shows), 8000));
		return page;
	}

	/** "To pay" lists the unpaid order; a pull shows one placed meanwhile; paying it ends cancelled. */
	@Test
	public void toPayListsRefreshesAndPays() throws Exception {
		place("10010101", "5");
		final MyOrderListActivity list = orders(R.id.linear_account_pay, "纯棉圆领T恤");
		assertTrue(shown(list).contains("待付款"));
		place("10020101", "5");
		((PullToRefreshBase<?>) list.findViewById(R.id.scrollViewfirstview)).setState(PullToRefreshBase.State.REFRESHING);
		assertTrue(shown(list), Shop.until(() -> shown(list).contains("条纹短袖T恤"), 8000));
		list.findViewById(R.id.btn_pay_online).performClick();
		// Paying this order online is expected to end with the failure toast rather than opening
		// any page.
		assertTrue(Shop.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
	}

	/** Each state tab lists only its own orders: unpaid under "to pay", cash on delivery under "to send". */
	@Test
	public void tabsFilterByState() throws Exception {
		place("10010101", "5");
		// Cash on delivery (cashtype 1) must leave this order out of the "to pay" tab and show it
		// only under the tab opened next.
		place("10020101", "1");
		final MyOrderListActivity list = orders(R.id.linear_account_pay, "纯棉圆领T恤");
		assertFalse(shown(list).contains("条纹短袖T恤"));
		list.findViewById(R.id.textWaitReceiveOrder).performClick();
		assertTrue(shown(list), Shop.until(() -> shown(list).contains("条纹短袖T恤"), 8000));
		assertFalse(shown(list).contains("纯棉圆领T恤"));
	}

	/** Tapping an order opens its detail; "order info" shows its number, state and the invoice asked for. */
	@Test
	public void detailShowsTheOrder() throws Exception {
		// Invoice fields are added through the cashtype argument, so the order carries an invoice
		// request and a title that the info page must echo.
		String id = place("10010101", "5&isinvoice=1&invoicetitle=%E9%98%BF%E5%B0%94%E8%AF%BA%E5%85%AC%E5%8F%B8");
		MyOrderDetailActivity page = detail(R.id.linear_account_pay, "纯棉圆领T恤");
		assertTrue(shown(page), shown(page).contains("建国路88号"));
		page.findViewById(R.id.relOrderInfo).performClick();
		MyOrderDetailInfoActivity info = Shop.next(page);
		assertTrue(shown(info), shown(info).contains(id));
		assertTrue(shown(info), shown(info).contains("待付款"));
		assertEquals("是", ((TextView) info.findViewById(R.id.txt_invoice)).getText().toString());
		assertEquals("阿尔诺公司", ((TextView) info.findViewById(R.id.txt_invoiceHead)).getText().toString());
	}

	/** Cancelling with a reason: the list reloads with the order cancelled. */
	@Test
	public void cancelWithReason() throws Exception {
		place("10010101", "5");
		// Opens the list through the all-orders button instead of a state tab.
		final MyOrderListActivity list = orders(R.id.tv_quanbudingdan, "纯棉圆领T恤");
		list.findViewById(R.id.btn_cancel_order).performClick();
		assertTrue(Shop.until(() -> ShadowDialog.getLatestDialog() != null, 8000));
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSize);
		// Picking the first reason submits the cancel; the test presses no separate confirm.
		reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
		assertTrue(Shop.until(() -> shown(list).contains("已取消"), 8000));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
	}

	/** "To receive" lists the user's shipped order; its tracking row lists the logistics, its info the e-invoice. */
	@Test
	public void logisticsAndInvoice() throws Exception {
		MyOrderDetailActivity page = detail(R.id.linear_account_receive, "棒球帽");
		page.findViewById(R.id.relTackingInfo).performClick();
		LogisticsInfoActivity track = Shop.next(page);
		assertTrue(shown(track), shown(track).contains("快件已到达北京朝阳区营业点,正在派送"));
		page.findViewById(R.id.relOrderInfo).performClick();
		MyOrderDetailInfoActivity info = Shop.next(page);
		info.findViewById(R.id.txt_elecInvoice).performClick();
		ElecInvoiceActivity invoice = Shop.next(info);
		String id = ((TextView) info.findViewById(R.id.txt_ordernumber)).getText().toString();
		// The invoice code is expected to be "0110" followed by the order number without its first
		// character; for example, an order D123 gives 0110123.
		assertTrue(shown(invoice), shown(invoice).contains("发票代码：0110" + id.substring(1)));
	}
}
