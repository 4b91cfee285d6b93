/*
 * Robolectric tests of the address flows: listing and deleting from the My page, the login gate,
 * choosing an address at checkout, adding with field checks and a three-level area pick, the
 * tailoring area pick, and editing. Each test starts logged in as user 10001 and expects that user
 * to already have the address 建国路88号. Pages are stepped through with Shop.next, and loads are
 * awaited with Shop.until.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void loggedIn() {
		Shop.start();
		// Stored in the same settings store the pages read, so each test starts with a logged-in
		// user.
		ShareFileUtils.setString("userId", "10001");
		// Clears bridge data such as addressBean so one test's result cannot satisfy the next.
		AccountCenterDataBridge.clearCacheData();
	}

	static String shown(Activity a) {
		// Turns the texts Shop collects from the window into one string for contains checks.
		return Shop.texts(a.getWindow().getDecorView()).toString();
	}

	/** "My" -> address management: the saved address is listed; deleting it leaves the empty note. */
	@Test
	public void myAddressesAreListedAndDeleted() throws Exception {
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.addressButton).performClick();
		final AddressListActivity list = Shop.next(my);
		assertTrue(Shop.until(() -> shown(list).contains("建国路88号"), 8000));
		assertTrue(shown(list), shown(list).contains("地址管理") && shown(list).contains("张三"));
		ListView rows = (ListView) list.findViewById(R.id.addressListView);
		rows.getChildAt(0).findViewById(R.id.deleteAdress_tx).performClick();
		// Deletion asks for confirmation first; the test presses the dialog's sure button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(Shop.until(() -> "地址删除成功!".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertFalse(shown(list).contains("建国路88号"));
		// With its only address gone the list is empty, so the no-address note must show.
		assertTrue(list.findViewById(R.id.txtNoAddress).isShown());
	}

	/** Not logged in, "My" -> address management asks for a login first, then shows the list. */
	@Test
	public void loginGateLeadsToTheList() throws Exception {
		ShareFileUtils.setString("userId", "");
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.addressButton).performClick();
		// With an empty userId the button opens the login gate instead, naming the page to open
		// afterwards in targetPage.
		Intent gate = org.robolectric.Shadows.shadowOf(my).getNextStartedActivity();
		assertEquals("AddressListActivity", gate.getStringExtra("targetPage"));
		LoginActivity login = LoginTest.login(gate);
		final AddressListActivity list = Shop.next(login);
		assertTrue(Shop.until(() -> shown(list).contains("建国路88号"), 8000));
	}

	/** Checkout's address row opens the list to choose from; the chosen address is the checkout's. */
	@Test
	public void checkoutChoosesAnAddress() throws Exception {
		// Adds a second address for user 10001 directly through the local HTTP endpoint; opening
		// and closing the stream is enough to send the request.
		new URL("http://127.0.0.1:8765/user_address_add?userid=10001&mobile=13900000000&fullname="
				+ URLEncoder.encode("李四", "UTF-8") + "&province=" + URLEncoder.encode("上海", "UTF-8") + "&city="
				+ URLEncoder.encode("上海市", "UTF-8") + "&area=" + URLEncoder.encode("徐汇区", "UTF-8")
				+ "&addressdetail=" + URLEncoder.encode("漕溪北路1号", "UTF-8")).openStream().close();
		ShareFileUtils.setString("useraddress_id", "1");
		ShopcarLocalBean item = new ShopcarLocalBean();
		item.sku = "10010101";
		item.buyCount = "1";
		ArrayList<ShopcarLocalBean> items = new ArrayList<ShopcarLocalBean>();
		items.add(item);
		// One cart line with buy count 1 is passed under shoppingItemList, the extra the checkout
		// page is built from.
		ActivityController<AccountsCenterActivity> checkout = Robolectric.buildActivity(AccountsCenterActivity.class,
				new Intent().putExtra("shoppingItemList", items)).setup();
		final AccountsCenterActivity page = checkout.get();
		assertTrue(Shop.until(() -> shown(page).contains("建国路88号"), 8000));
		page.findViewById(R.id.addressLayout).performClick();
		final AddressListActivity list = Shop.next(page);
		assertTrue(Shop.until(() -> shown(list).contains("漕溪北路1号"), 8000));
		assertTrue(shown(list), shown(list).contains("请选择收货地址") && shown(list).contains("建国路88号"));
		ListView rows = (ListView) list.findViewById(R.id.addressListView);
		// Row 0 holds the newly added address, as the final check on the checkout text shows.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertTrue(list.isFinishing());
		// Pausing and resuming makes the checkout page pick up the choice made in the list.
		checkout.pause().resume();
		assertTrue(Shop.until(() -> shown(page).contains("上海上海市徐汇区漕溪北路1号"), 8000));
		assertFalse(shown(page).contains("建国路88号"));
	}

	/** A new address: empty or malformed fields are prompted; the area is picked from the shipped tables. */
	@Test
	public void newAddressIsPromptedPickedAndSaved() throws Exception {
		AddressManagerActivity page = Robolectric.buildActivity(AddressManagerActivity.class,
				new Intent().putExtra("fromPage", "MyAlrinorActivity")).setup().get();
		// Each press reveals the next rule in order: empty name, empty phone, empty detail, bad
		// phone format (seven digits), then missing area.
		String[][] steps = { { "", "请输入收货人姓名！" }, { "李", "请输入手机号码！" }, { "1390000", "请输入收货的详细地址！" },
				{ "科技园1号", "手机号码格式不正确！" }, { "13900000000", "请选择您所在的地区！" } };
		// fields[i] is the field that steps[i][0] is typed into before press i; 0 means pressing
		// with nothing typed.
		int[] fields = { 0, R.id.edtName, R.id.edtTelephone, R.id.edtDetailAddr, R.id.edtTelephone };
		for (int i = 0; i < steps.length; i++) {
			if (fields[i] != 0) {
				type(page, fields[i], steps[i][0]);
			}
			page.findViewById(R.id.btnAddrSure).performClick();
			assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
		}
		page.findViewById(R.id.btnAreaSel).performClick();
		Activity step = Shop.next(page);
		for (String pick : new String[] { "广东", "深圳市", "南山区" }) {
			ListView l = (ListView) step.findViewById(R.id.addressList);
			// Finds the row by its text, so the pick does not depend on the order of the shipped
			// tables.
			int i = Shop.texts(l).indexOf(pick);
			l.performItemClick(l.getChildAt(i), i, i);
			// After the third pick Shop.next returns the address form again, hence the cast below.
			step = Shop.next(step);
		}
		final AddressManagerActivity back = (AddressManagerActivity) step;
		assertTrue(shown(back), shown(back).contains("广东 深圳市 南山区") && shown(back).contains("13900000000"));
		// the length rule the home page stores from the server's shipping_address_check
		ShareFileUtils.setString("user_name_length_range", "2-15");
		ShareFileUtils.setString("user_name_explains_note", "收货人2-15个字");
		// Set only now, so the earlier presses ran with no length rule; the one-character name 李
		// breaks the 2-15 range and the stored note is shown.
		back.findViewById(R.id.btnAddrSure).performClick();
		assertEquals("收货人2-15个字", ShadowToast.getTextOfLatestToast());
		type(back, R.id.edtName, "李四");
		back.findViewById(R.id.btnAddrSure).performClick();
		assertTrue(Shop.until(() -> back.isFinishing(), 8000));
		assertEquals("地址添加成功！", ShadowToast.getTextOfLatestToast());
		// The saved address reaches AccountCenterDataBridge with the zip the test expects for the
		// picked area.
		assertEquals("518052", AccountCenterDataBridge.addressBean.zip);
		assertEquals("南山区", AccountCenterDataBridge.addressBean.area);
	}

	/** The tailoring appointment offers only Beijing and Shanghai; the picked area shows on its form. */
	@Test
	public void tailoringPicksFromBeijingAndShanghai() throws Exception {
		final PrecontractActivity form = Robolectric.buildActivity(PrecontractActivity.class).setup().get();
		form.findViewById(R.id.tv_choose_address).performClick();
		Activity step = Shop.next(form);
		assertTrue(shown(step), shown(step).contains("北京") && shown(step).contains("上海"));
		// 广东 is offered in the general picker, so its absence shows this list is restricted.
		assertFalse(shown(step).contains("广东"));
		for (int k = 0; k < 3; k++) {
			ListView l = (ListView) step.findViewById(R.id.addressList);
			// Row 0 at each level picks 北京, 北京市, then 朝阳区, as the final text shows.
			l.performItemClick(l.getChildAt(0), 0, 0);
			step = Shop.next(step);
		}
		// This form joins the three levels with two spaces, unlike the single space on the address
		// form.
		assertTrue(shown(step), shown(step).contains("北京  北京市  朝阳区"));
	}

	/** Editing from the list: the fields are filled, the change is saved. */
	@Test
	public void anAddressIsEdited() throws Exception {
		Intent intent = new Intent().putExtra("fromPage", "MyAlrinorActivity");
		final AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		assertTrue(Shop.until(() -> shown(list).contains("建国路88号"), 8000));
		ListView rows = (ListView) list.findViewById(R.id.addressListView);
		rows.getChildAt(0).findViewById(R.id.editAdress_tx).performClick();
		final AddressManagerActivity page = Shop.next(list);
		// The edit form opens already filled with the stored area and name.
		assertTrue(shown(page), shown(page).contains("北京 北京市 朝阳区") && shown(page).contains("张三"));
		type(page, R.id.edtDetailAddr, "建国路99号");
		page.findViewById(R.id.btnAddrSure).performClick();
		assertTrue(Shop.until(() -> page.isFinishing(), 8000));
		assertEquals("地址编辑成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("建国路99号", AccountCenterDataBridge.addressBean.detail);
		// A fresh list page reloads the addresses, showing the change was saved and not only held
		// in the bridge.
		final AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		assertTrue(Shop.until(() -> shown(again).contains("建国路99号"), 8000));
	}
}
