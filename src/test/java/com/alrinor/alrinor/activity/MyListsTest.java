/*
 * Covers the pages reached from the "My" grid for a logged-in user: favourites, recent browsing,
 * coupons, gift cards and comments, plus the login redirect when logged out. fromMy finds a grid
 * tile by its text and returns the page that tile starts. detail opens product 100101 and waits
 * until it has loaded, which gives the favourite and recent-browse tests their data. The tests
 * borrow CheckoutTest's login setup, its shown helper and its order placement, so they rely on the
 * server state those produce. shownAnywhere merges the latest toast and dialog text for prompts
 * that may come through either.
 */
package com.alrinor.alrinor.activity;

import static com.alrinor.alrinor.activity.CheckoutTest.shown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	@Before
	public void loggedIn() {
		// Reuses CheckoutTest's logged-in setup so that every test here starts with the same
		// stored user.
		new CheckoutTest().loggedIn();
	}

	/** Taps the tile with the label on "My" and shows the page it opens. */
	static <T extends Activity> T fromMy(String label) throws Exception {
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		// The grid is read from a private field by name through reflection, so renaming that field
		// breaks every test that uses fromMy.
		AdapterView<?> grid = ReflectionHelpers.getField(my, "myGridView");
		// Every child whose texts contain the label is clicked. If no tile matches, no click
		// happens before Shop.next is called.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (Shop.texts(grid.getChildAt(i)).contains(label)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return Shop.next(my);
	}

	/** The product page the user saw, after it has loaded. */
	static ProductDetailActivity detail() {
		Intent it = new Intent().putExtra("productId", "100101").putExtra("productName", "纯棉圆领T恤");
		final ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, it).setup().get();
		// Waits up to 8 seconds for the scroll root to become visible, which this helper takes as
		// the sign that the product has loaded.
		assertTrue(Shop.until(() -> a.findViewById(R.id.scrollRoot).getVisibility() == View.VISIBLE, 8000));
		return a;
	}

	@Test
	public void favoritedProductIsListedAndCanBeRemoved() throws Exception {
		detail().findViewById(R.id.linFavorite).performClick();
		assertTrue(Shop.until(() -> "已成功收藏".equals(ShadowToast.getTextOfLatestToast()), 4000));
		final FavoriteActivity fav = fromMy("我的收藏");
		assertTrue(Shop.until(() -> shown(fav).contains("纯棉圆领T恤"), 8000));
		// Tapping the reminder box subscribes to an arrival notice. Its confirmation may come as a
		// toast or in a dialog, so shownAnywhere is polled; the dialog is then confirmed and the
		// box must stay checked.
		fav.findViewById(R.id.remindCheckBox).performClick();
		assertTrue(Shop.until(() -> shownAnywhere().contains("订阅成功，到货后通知您"), 4000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(((CheckBox) fav.findViewById(R.id.remindCheckBox)).isChecked());
		ListView list = fav.findViewById(R.id.listFavorite);
		// The long click is sent to the listener directly with the first child and position 0,
		// which opens the dialog whose first option is taken next.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.payTypeList)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(Shop.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 4000));
		// The default layout showing after the removal assumes the removed product was the user's
		// only favourite.
		assertEquals(View.VISIBLE, fav.findViewById(R.id.linDefaultLayout).getVisibility());
	}

	@Test
	public void viewedProductIsInRecentBrowse() throws Exception {
		detail();
		final RecentBrowseActivity recent = fromMy("最近阅览");
		assertTrue(Shop.until(() -> shown(recent).contains("纯棉圆领T恤"), 4000));
	}

	@Test
	public void myCouponsAndCouponListShowTheUsersCoupon() throws Exception {
		final CouponCardActivity card = fromMy("我的优惠券");
		// The card page must show both its heading and the coupon text; CouponActivity is then
		// built directly, not from a tile.
		assertTrue(Shop.until(() -> shown(card).contains("我的优惠券") && shown(card).contains("满200减20优惠券"), 8000));
		final CouponActivity list = Robolectric.buildActivity(CouponActivity.class).setup().get();
		// The expected label keeps the full-width space exactly as the page renders it, so an
		// ordinary space would not match.
		assertTrue(Shop.until(() -> shown(list).contains("备　注：满200减20优惠券"), 8000));
	}

	@Test
	public void giftCardIsListedAndAddingOneIsChecked() throws Exception {
		final GiftCardActivity cards = fromMy("我的礼品卡");
		// Adding GC0002 with password 123456 must be refused. After only the number is changed to
		// GC0001, the same password must pass; the password field keeps its text between the two
		// tries.
		assertTrue(Shop.until(() -> shown(cards).contains("GC0001"), 8000));
		cards.findViewById(R.id.txt_addgift).performClick();
		CheckingGiftCardActivity check = Shop.next(cards);
		((EditText) check.findViewById(R.id.editCardNumber)).setText("GC0002");
		((EditText) check.findViewById(R.id.editCardPassword)).setText("123456");
		check.findViewById(R.id.txt_addgift).performClick();
		assertTrue(Shop.until(() -> shownAnywhere().contains("礼品卡卡号或密码错误"), 8000));
		((EditText) check.findViewById(R.id.editCardNumber)).setText("GC0001");
		check.findViewById(R.id.txt_addgift).performClick();
		assertTrue(Shop.until(() -> "验证成功!".equals(ShadowToast.getTextOfLatestToast()), 8000));
	}

	/** The latest toast and dialog texts. */
	static String shownAnywhere() {
		// String.valueOf turns a missing toast into the text "null" instead of throwing, so dialog
		// text can still be appended and searched.
		String s = String.valueOf(ShadowToast.getTextOfLatestToast());
		if (ShadowDialog.getLatestDialog() != null) {
			s += Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		}
		return s;
	}

	@Test
	public void boughtProductCanBeCommented() throws Exception {
		// An order for this SKU must exist before the comment list can show the product to comment
		// on.
		CheckoutTest.placeOrder("10010101");
		final MyCommentsListActivity mine = fromMy("我的评论");
		assertTrue(Shop.until(() -> shown(mine).contains("纯棉圆领T恤"), 8000));
		ListView not = mine.findViewById(R.id.listNot);
		not.performItemClick(not.getChildAt(0), 0, 0);
		final EditCommentActivity edit = Shop.next(mine);
		// The comment items load asynchronously; an adapter being set is the sign they are there.
		assertTrue(Shop.until(() -> ((ListView) edit.findViewById(R.id.listCommentItems)).getAdapter() != null, 8000));
		edit.findViewById(R.id.textCommit).performClick();
		// An empty comment must be refused at once, so the toast is checked without waiting.
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.editContent)).setText("质量很好，很合身");
		ListView items = edit.findViewById(R.id.listCommentItems);
		items.performItemClick(items.getChildAt(0), 0, 0);
		// The second entry of the score dialog is picked; the check at the end expects it to be
		// stored as a rating of 3.
		ViewGroup scores = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llCommentDialogItem);
		scores.getChildAt(1).findViewById(R.id.txtPayTypeValue).performClick();
		edit.findViewById(R.id.textCommit).performClick();
		assertTrue(Shop.until(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
		final MyCommentsListActivity again = Robolectric.buildActivity(MyCommentsListActivity.class).setup().get();
		// Switches the freshly built list to its tab of comments already written.
		again.findViewById(R.id.lin_textAlready).performClick();
		assertTrue(Shop.until(() -> shown(again).contains("质量很好，很合身"), 8000));
		assertEquals(3f, ((RatingBar) again.findViewById(R.id.ratingScore)).getRating(), 0f);
	}

	/** Logged out, a tile that needs the user asks for login first and names the page to go on to. */
	@Test
	public void loggedOutFavoritesAsksForLogin() throws Exception {
		// Clearing userId is how this test logs out. The tile then opens the login page and puts
		// the page to go on to in "targetPage".
		ShareFileUtils.setString("userId", "");
		LoginActivity login = fromMy("我的收藏");
		assertEquals("FavoriteActivity", login.getIntent().getStringExtra("targetPage"));
	}
}
