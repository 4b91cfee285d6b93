/*
 * Drives the browsing screens against the shop server that Shop.start brings up before each test:
 * the category menu, rankings, keyword search, an empty search, a brand store and the search
 * history. Each test builds a starting activity, waits for its list to fill from the server,
 * clicks an entry, then takes the activity that click started with Shop.next and checks what it
 * shows or carries in its intent. The helpers filled, shown and listed share one pattern: they
 * poll with Shop.until for up to 8000 ms, because the screens fill their views only after their
 * requests answer.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.testsupport.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() {
		Shop.start();
	}

	/**
	 * A list counts as filled only when it has an adapter holding at least one row, so a list
	 * whose adapter is set but empty keeps the wait going until the 8000 ms run out and false is
	 * returned for the caller to assert on.
	 */
	private static boolean filled(final AdapterView<?> list) {
		return Shop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000);
	}

	/**
	 * The view with the given id must be a TextView, or the cast throws.
	 */
	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The count label begins with "共" only once the search has answered, whatever the count, as
	 * the empty-result test's "共0件商品" shows, so that prefix marks the list as loaded.
	 */
	private static ProductListActivity listed(Activity from) throws Exception {
		final ProductListActivity list = Shop.next(from);
		assertTrue(Shop.until(() -> shown(list, R.id.productNum).startsWith("共"), 8000));
		return list;
	}

	@Test
	public void leftMenuOpensASubCategoryList() throws Exception {
		AlrinorMainPage main = Robolectric.buildActivity(AlrinorMainPage.class).setup().get();
		main.showMenu();
		CategoryActivity menu = (CategoryActivity) main.getLocalActivityManager().getActivity("CategoryActivity");
		AdapterView<?> cats = (AdapterView<?>) menu.findViewById(R.id.listView_category);
		assertTrue(filled(cats));
		ListAdapter a = (ListAdapter) cats.getAdapter();
		// Clicking fra_left on row 0 opens that category; the row is then fetched again through
		// getView so that the view used below has the sub-category children under lin_down_left.
		a.getView(0, null, cats).findViewById(R.id.fra_left).performClick();
		View row = a.getView(0, null, cats);
		// The first sub-category sits two levels down in lin_down_left; its first text is kept so
		// it can be compared with the keyword the product list shows.
		View sub = ((android.view.ViewGroup) ((android.view.ViewGroup) row.findViewById(R.id.lin_down_left)).getChildAt(0)).getChildAt(0);
		String name = Shop.texts(sub).get(0);
		sub.performClick();
		ProductListActivity list = listed(menu);
		assertEquals(name, shown(list, R.id.txtKeyWord));
		// The extra must be present and non-empty; a missing cateid throws here instead of failing
		// the assertion.
		assertTrue(list.getIntent().getStringExtra("cateid").length() > 0);
	}

	@Test
	public void rankingsOpenTheirProducts() throws Exception {
		CategoryRankListActivity ranks = Robolectric.buildActivity(CategoryRankListActivity.class, new Intent()).setup().get();
		AdapterView<?> l = (AdapterView<?>) ranks.findViewById(R.id.listCategory);
		assertTrue(filled(l));
		assertEquals(View.GONE, ranks.findViewById(R.id.textPromty).getVisibility());
		String title = Shop.texts(l.getAdapter().getView(0, null, l)).get(0);
		l.performItemClick(null, 0, 0);
		RankListDetailActivity detail = Shop.next(ranks);
		AdapterView<?> products = (AdapterView<?>) detail.findViewById(R.id.listRankDetail);
		assertTrue(filled(products));
		assertEquals(title, shown(detail, R.id.textRankTitle));
		assertEquals(Boolean.FALSE, ReflectionHelpers.getField(detail, "shouldRefresh")); // one page: no more to load
		View first = products.getAdapter().getView(0, null, products);
		// Ranking rows are numbered from "1", so row 0 shows "1".
		assertEquals("1", ((TextView) first.findViewById(R.id.textListItemNumber)).getText().toString());
		String name = ((TextView) first.findViewById(R.id.textRankProductName)).getText().toString();
		products.performItemClick(first, 0, 0);
		// getNextStartedActivity removes the intent it returns, so a later read does not see this
		// start again.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(name, opened.getStringExtra("productName"));
	}

	@Test
	public void searchListsProductsSortsByPriceAndOpensADetail() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		((EditText) search.findViewById(R.id.keyword)).setText("T恤");
		search.findViewById(R.id.btn_search).performClick();
		final ProductListActivity list = listed(search);
		assertEquals("T恤", shown(list, R.id.txtKeyWord));
		list.findViewById(R.id.price).performClick();
		// The count is already shown from the first load, so the wait also needs relLogo gone,
		// which marks the re-sorted request as answered.
		assertTrue(Shop.until(() -> !shown(list, R.id.productNum).isEmpty() && list.findViewById(R.id.relLogo).getVisibility() == View.GONE, 8000));
		// The loop compares neighbours pairwise, so prices "59", "99", "99" pass because equal
		// neighbours satisfy <=; a price that is not a number throws NumberFormatException.
		List<SearchResultItemBean> items = ReflectionHelpers.getField(list, "resultlist");
		for (int i = 1; i < items.size(); i++) {
			assertTrue(Double.parseDouble(items.get(i - 1).price) <= Double.parseDouble(items.get(i).price));
		}
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.gridSmall);
		grid.performItemClick(null, 0, 0);
		// After the ascending sort, grid cell 0 is items.get(0), the cheapest product, so its id
		// is the one the detail intent must carry.
		assertEquals(items.get(0).product_id, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("productId"));
	}

	@Test
	public void aSearchWithNoResultSaysSo() throws Exception {
		Intent in = new Intent().putExtra("keyword", "无此商品").putExtra("pageName", "search");
		final ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, in).setup().get();
		assertTrue(Shop.until(() -> shown(list, R.id.productNum).startsWith("共"), 8000));
		assertEquals("共0件商品", shown(list, R.id.productNum));
		// An empty result shows the zero count and also raises a toast.
		assertEquals("抱歉, 没有找到相关商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brandStoreShowsItsProductsAndCategories() throws Exception {
		Intent in = new Intent().putExtra("store_id", "1").putExtra("store_name", "店").putExtra("categoryName", "店")
				.putExtra("pageName", "categoybrand").putExtra("filterquery", "storeid:1");
		StoreListActivity store = Robolectric.buildActivity(StoreListActivity.class, in).setup().get();
		assertTrue(filled((AdapterView<?>) store.findViewById(R.id.gridSmall)));
		List<SearchResultItemBean> items = ReflectionHelpers.getField(store, "resultlist");
		// The store's total label is the number of loaded products followed by "件商品", e.g. 3 items
		// give "3件商品".
		assertEquals(items.size() + "件商品", shown(store, R.id.txt_storetotal));
		store.findViewById(R.id.relFilterIcon).performClick();
		ExpandableListView panel = (ExpandableListView) store.findViewById(R.id.expandlistview);
		assertTrue(filled(panel));
		panel.expandGroup(0);
		// With group 0 expanded, flat position 0 is that group's header and position 1 its first
		// child, so this click picks the first category in the panel.
		panel.performItemClick(null, 1, 0);
		ProductListActivity list = listed(store);
		// Picking a category from the store panel opens the product list with a shopancestorsids
		// filter in place of the store's storeid filter.
		assertTrue(list.getIntent().getStringExtra("filterquery").startsWith("shopancestorsids:"));
		assertEquals("共1件商品", shown(list, R.id.productNum));
	}

	@Test
	public void searchShowsHotKeywordsAndKeepsHistory() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.keywordListView1);
		assertTrue(filled(hot));
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索的关键字", ShadowToast.getTextOfLatestToast());
		// The empty-keyword search is refused with a toast, and the null here shows that no
		// activity was queued.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		hot.performItemClick(null, 0, 0);
		ProductListActivity list = listed(search);
		assertTrue(shown(list, R.id.productNum).compareTo("共0件商品") != 0);
		// A new SearchActivity reads the history left by the one search made above, so its history
		// list holds exactly that one keyword.
		search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
		assertEquals(1, ((AdapterView<?>) search.findViewById(R.id.keywordListView)).getAdapter().getCount());
	}
}
