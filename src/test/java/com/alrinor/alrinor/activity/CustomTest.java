/*
 * Robolectric tests of tailoring and product entry points, run against the local shop server as
 * user 10001. Setup starts the server, binds ShareFileUtils to the application and saves the user
 * id, which later pages read as the login. Tests drive activities by clicks and move to the next
 * started activity with Shop.next. The started helper reports a pending start without consuming
 * it, so a test can poll it and then read it again. Some data, such as the booked appointment, is
 * put on the server by a direct HTTP call before the page opens.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.qrclient.CaptureActivity;
import com.alrinor.testsupport.Shop;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.alrinor.utils.ShareFileUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CustomTest {

	@Before
	public void loggedIn() {
		Shop.start();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		// 10001 is the id that login through the server produces in LoginTest, so pages treat this
		// as that user being logged in.
		ShareFileUtils.setString("userId", "10001");
	}

	/**
	 * Looks first at starts made by the activity, then at starts made through the application
	 * context, so a start made either way is found. Peeking leaves the intent queued, so a second
	 * call returns the same intent, as appointmentIsBooked relies on.
	 */
	static Intent started(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** A deep link to a product opens its detail page and leaves the landing page. */
	@Test
	public void deepLinkOpensProduct() throws Exception {
		// The link's parameters name the product detail view and product 100101, and the landing
		// page receives them in the lmLinkProperties extra.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "productDetailView");
		params.put("productID", "100101");
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("weixin");
		LinkProperties link = new LinkProperties("wx", tags, params, "https://lkme.cc/x", false);
		Intent intent = new Intent().putExtra("lmLinkProperties", link);
		MiddleActivity page = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
		// The landing page finishes itself once it has handed off to the product.
		assertTrue(page.isFinishing());
		final ProductDetailActivity detail = Shop.next(page);
		assertTrue(Shop.until(() -> Shop.texts(detail.getWindow().getDecorView()).contains("纯棉圆领T恤"), 8000));
	}

	/** The tailoring appointment: the address is picked (the page comes back anew); an empty name gets the prompt; a full form is booked. */
	@Test
	public void appointmentIsBooked() throws Exception {
		Activity step = Robolectric.buildActivity(PrecontractActivity.class, new Intent().putExtra("productCode", "100301")).setup().get();
		step.findViewById(R.id.tv_choose_address).performClick();
		// Walks the started activities until it reaches a PrecontractActivity without the
		// productCode extra, that is the appointment page reopened after the address pick rather
		// than the first one. On the way, the address selector gets its first row clicked.
		// Example: Precontract with code, then AddressSelectorActivity with row 0 clicked, then
		// Precontract without code, where the loop stops.
		while (!(step instanceof PrecontractActivity) || step.getIntent().hasExtra("productCode")) {
			step = Shop.next(step);
			if (step instanceof AddressSelectorActivity) {
				ListView list = (ListView) step.findViewById(R.id.addressList);
				list.performItemClick(list.getChildAt(0), 0, 0);
			}
		}
		PrecontractActivity page = (PrecontractActivity) step;
		// Beijing only shows once the picked address has reached the reopened page.
		assertTrue(Shop.texts(page.getWindow().getDecorView()).toString().contains("北京"));
		page.findViewById(R.id.ry_submit).performClick();
		// With the name still empty, submitting only raises this prompt.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.et_name)).setText("张三");
		((EditText) page.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) page.findViewById(R.id.et_address_detail)).setText("建国路88号院");
		page.findViewById(R.id.tv_sex).performClick();
		// The sex is picked in a dialog, so the choice is clicked in the latest dialog rather than
		// on the page.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_man).performClick();
		page.findViewById(R.id.ry_submit).performClick();
		assertTrue(Shop.until(() -> started(page) != null, 8000));
		// started is read a second time here; this works because it peeks rather than pops.
		assertEquals(PrecontractSuccessActivity.class.getName(), started(page).getComponent().getClassName());
	}

	/** My custom orders lists a booked appointment; cancelling it with a reason gets the app's confirmation. */
	@Test
	public void customOrderIsCancelled() throws Exception {
		// The booking is sent straight to the local server as URL-encoded JSON in jsonRequestData.
		// Opening and closing the stream sends the GET and discards the reply.
		String booking = "{\"userid\":\"10001\",\"productCode\":\"100301\",\"contactInfo\":{\"name\":\"张三\",\"mobile\":\"13800138000\"}}";
		new URL("http://127.0.0.1:8765/personalCustom_action/subAppointment?jsonRequestData="
				+ URLEncoder.encode(booking, "UTF-8")).openStream().close();
		final MyPersonalCustomizedActivity page = Robolectric.buildActivity(MyPersonalCustomizedActivity.class).setup().get();
		// This status is the sign that the booked appointment is listed.
		assertTrue(Shop.until(() -> Shop.texts(page.getWindow().getDecorView()).contains("待量体"), 8000));
		page.findViewById(R.id.btn_cancel_order).performClick();
		assertTrue(Shop.until(() -> ShadowDialog.getLatestDialog() != null, 8000));
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSize);
		// The row view is built from the adapter rather than taken from the list's children, so
		// the click does not depend on the dialog's list having laid out any rows.
		reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
		assertTrue(Shop.until(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// The same page instance shows the cancelled status without being reopened.
		assertTrue(Shop.until(() -> Shop.texts(page.getWindow().getDecorView()).contains("已取消"), 8000));
	}

	/** A scanned code whose target= names a product opens that product's detail page. */
	@Test
	public void scannedCodeOpensProduct() throws Exception {
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// NO_WRAP keeps the Base64 text on one line so it fits in the URL's target parameter.
		String target = Base64.encodeToString("productinfo://productId=100101".getBytes(), Base64.NO_WRAP);
		scan.handleDecode(new Result("http://m.shop.example/app?target=" + target, null, null, BarcodeFormat.QR_CODE), null);
		final ProductDetailActivity detail = Shop.next(scan);
		assertTrue(Shop.until(() -> Shop.texts(detail.getWindow().getDecorView()).contains("纯棉圆领T恤"), 8000));
	}

	/** Sharing to Sina without a saved token signs in; the sign-in is cancelled, so nothing is sent and the page stays. */
	@Test
	public void cancelledSinaSignInSendsNothing() {
		Intent intent = new Intent().putExtra("sinaImagePath", "http://127.0.0.1:8765/img/1.jpg").putExtra("sinaImageName", "1.jpg")
				.putExtra("alrinorWapUrl", "http://127.0.0.1:8765/p/100101?source=weibo").putExtra("productName", "纯棉圆领T恤");
		SinaReleaseActivity page = Robolectric.buildActivity(SinaReleaseActivity.class, intent).setup().get();
		((EditText) page.findViewById(R.id.editContent)).setText("好看");
		page.findViewById(R.id.btnSend).performClick();
		// The token is still empty, no toast was raised and the page keeps the typed text, which
		// together show nothing was sent.
		assertEquals("", ShareFileUtils.getString("sina_token", ""));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertTrue(!page.isFinishing() && Shop.texts(page.getWindow().getDecorView()).contains("好看"));
	}
}
