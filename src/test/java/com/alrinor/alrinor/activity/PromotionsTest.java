/*
 * Tests of the promotion pages: the bottom bar's activity web page, topic pages, the sales
 * ranking, the recommend grid, the free gift detail and the brand limited buy list. Each starts
 * through CheckinTest.start. Several open their page through CheckinTest.redirect with a page name
 * and a query string, and the tests then check which class and extras that produced. Server data
 * arrives later, so every content check is polled with Shop.until.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.testsupport.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	/**
	 * Shared by three tests: it waits until the gridSmall grid has an adapter holding at least one
	 * item, failing the calling test if that does not happen within 8000, and returns the grid for
	 * more checks.
	 */
	static GridView grid(Activity page) {
		final GridView grid = (GridView) page.findViewById(R.id.gridSmall);
		// The adapter is tested for null first because it is only set once the list has loaded.
		assertTrue(Shop.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 8000));
		return grid;
	}

	@Test
	public void bottomBarActivityShowsTheServersActivityPage() throws Exception {
		CheckinTest.start();
		AlrinorCenterActivity my = Robolectric.buildActivity(AlrinorCenterActivity.class).setup().get();
		my.findViewById(R.id.img_button4).performClick();
		final ActivityForHomeActivity page = Shop.next(my);
		final WebView web = (WebView) page.findViewById(R.id.activityForHomeWeb);
		// The page fills its WebView through loadDataWithBaseURL and not through a URL load. The
		// shadow's last such call stays null until the server has answered.
		assertTrue(Shop.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 8000));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("夏日新品 清凉上新"));
	}

	@Test
	public void topicPagesOpenTheTopicsProducts() throws Exception {
		CheckinTest.start();
		final ExTopicActivity topic = (ExTopicActivity) CheckinTest.redirect("ExTopicActivity", "topicId=1&title=专题");
		final View pager = topic.findViewById(R.id.verticalVP);
		// The photo view only exists once the topic has loaded, so it is awaited before the click.
		assertTrue(Shop.until(() -> topic.findViewById(R.id.photo) != null, 8000));
		topic.findViewById(R.id.photo).performClick();
		Activity nine = Shop.next(topic);
		assertEquals(NineGridBrowseActivity.class, nine.getClass());
		// The topicId=1 from the query string reaches the nine-grid page as its topicid extra.
		assertEquals("1", nine.getIntent().getStringExtra("topicid"));
		GridView grid = grid(nine);
		// The grid's texts form the message, so a failure shows what the grid actually held.
		assertTrue(Shop.texts(grid).toString(), Shop.texts(grid).toString().contains("T恤"));
	}

	@Test
	public void salesProductsListTheRanking() throws Exception {
		CheckinTest.start();
		Activity page = CheckinTest.redirect("SalesProduct", "title=热卖");
		// The SalesProduct name resolves to HomeNineBrowseActivity with label 8, and the title
		// from the query string shows on the page.
		assertEquals(HomeNineBrowseActivity.class, page.getClass());
		assertEquals("8", page.getIntent().getStringExtra("label"));
		assertTrue(Shop.texts(page.getWindow().getDecorView()).contains("热卖"));
		grid(page);
	}

	@Test
	public void recommendPageListsProductsLikeTheMainOne() throws Exception {
		CheckinTest.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NineGridRecommendBrowseActivity.class)
				.putExtra("productId", "100101");
		grid(Robolectric.buildActivity(NineGridRecommendBrowseActivity.class, intent).setup().get());
	}

	@Test
	public void freeGiftDetailShowsThePromotedProduct() throws Exception {
		CheckinTest.start();
		// Only productId is set on the bean, so the product name the wait looks for must come from
		// the page's own request.
		ProductDetailBean gift = new ProductDetailBean();
		gift.productId = "100101";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailZengActivity.class)
				.putExtra("productbean", gift).putExtra("promotionid", "1").putExtra("promotionindex", "0");
		final Activity page = Robolectric.buildActivity(ProductDetailZengActivity.class, intent).setup().get();
		assertTrue(Shop.texts(page.getWindow().getDecorView()).toString(), Shop.until(() -> Shop.texts(page.getWindow().getDecorView()).toString().contains("纯棉圆领T恤"), 8000));
	}

	@Test
	public void brandLimitedBuyListsTheSearchAndShowsItsRule() throws Exception {
		CheckinTest.start();
		// An empty keyword with cateid=21 still lists results, which must include a dress.
		final XianShiBuyActivity page = (XianShiBuyActivity) CheckinTest.redirect("XianShiBuyActivity", "keyword=&cateid=21");
		final ListView list = (ListView) page.findViewById(R.id.listView);
		assertTrue(Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000));
		assertTrue(Shop.texts(list).toString(), Shop.texts(list).toString().contains("连衣裙"));
		page.findViewById(R.id.btnRule).performClick();
		// The rule dialog's text is read through its window's decor view and polled like the list
		// above.
		assertTrue(Shop.until(() -> Shop.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow()
				.getDecorView()).toString().contains("售完即止"), 8000));
	}
}
