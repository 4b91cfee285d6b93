/*
 * Shows a product filter as an expandable list in which group 0 holds the category breadcrumb and
 * subcategory grid, and each later group holds one attribute list from filterBean.cateAttrs. Every
 * group has a single child view containing a title and a GridView. Clicks on that child update two
 * pieces of shared state: the static ProductListActivity.catesAbove breadcrumb and the filterQuery
 * map, which the caller passes in and this adapter modifies in place. Each change is reported
 * through OnAttrsItemClickListener, and getGroupView reads the same state back to draw the chosen
 * value in each group header.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AttrsItemBean;
import com.alrinor.bean.CateAbove;
import com.alrinor.bean.CategoryAttrsBean;
import com.alrinor.bean.FilterBean;
import com.alrinor.bean.FilterCateBean;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.ProductListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterListAdapter extends BaseExpandableListAdapter {

	private ArrayList<CategoryAttrsBean> cateAttrs = new ArrayList<CategoryAttrsBean>();
	/**
	 * Holds the caller's map by reference, so every put and remove made here is visible to the
	 * caller as well as to the listener that receives it.
	 */
	private HashMap<String, String> filterQuery = new HashMap<String, String>();
	/**
	 * Must be set through setOnAttrsItemClickListener before the user clicks anything, because
	 * every click handler calls it without a null check.
	 */
	private OnAttrsItemClickListener onAttrsItemClickListener;

	private FilterBean filterBean;
	private BaseActivity context;
	private LayoutInflater inflater;
	private String keyword;

	public FilterListAdapter(BaseActivity context, FilterBean filterBean,
			String keyword, HashMap<String, String> filterquery) {
		super();
		this.filterBean = filterBean;
		this.context = context;
		this.keyword = keyword;
		this.filterQuery = filterquery;
		// This is the same list as filterBean.cateAttrs, so cateAttrs.get(i) and
		// filterBean.cateAttrs.get(i) return the same bean.
		this.cateAttrs = filterBean.cateAttrs;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child: the title-and-grid view that getChildView builds.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// The extra group comes first and holds the categories. Group k, for k of 1 or more, shows
		// cateAttrs[k-1]. For example, 3 attribute lists give 4 groups.
		return filterBean.cateAttrs.size() + 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call, and convertView is never reused.
		View childView = inflater.inflate(R.layout.filter_child, parent, false);
		TextView textChildTitle = (TextView) childView
				.findViewById(R.id.textChildTitle);
		GridView gridChild = (GridView) childView.findViewById(R.id.gridChild);

		// Rebuilds the breadcrumb from catesAbove. Every entry except the last is clickable and
		// followed by a separator.
		if (groupPosition == 0) {
			LinearLayout linChildTitle = (LinearLayout) childView
					.findViewById(R.id.linChildTitle);
			linChildTitle.removeAllViews();
			final int tempLength = ProductListActivity.catesAbove.size();
			for (int i = 0; i < tempLength; i++) {
				final CateAbove cateAbove = ProductListActivity.catesAbove
						.get(i);
				TextView tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// The last entry is the current category, so it is drawn in a different color and
				// gets no click listener.
				if (i == tempLength - 1) {
					tv.setText(cateAbove.categoryName);
					tv.setTextColor(0xff590000);
				} else {
					tv.setText(cateAbove.categoryName + " >> ");
					tv.setTextColor(0xff333333);
					final int tempPosition = i;
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener is notified first, and only then is the breadcrumb
							// trimmed so that entries 0 through tempPosition remain. For example,
							// with 4 entries, a click on index 1 removes index 2 twice, leaving 2
							// entries.
							onAttrsItemClickListener.onCateItemClick(
									cateAbove.id, filterQuery);
							for (int j = tempPosition + 1; j < tempLength; j++) {
								ProductListActivity.catesAbove
										.remove(tempPosition + 1);
							}
						}
					});
				}
				linChildTitle.addView(tv);
			}
			// The trailing 0 passes the category mode to FilterChildGridAdapter. Attribute groups
			// pass 1 instead.
			gridChild.setAdapter(new FilterChildGridAdapter(context,
					filterBean.cates, 0));
			gridChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FilterCateBean cate = filterBean.cates.get(position);
					onAttrsItemClickListener.onCateItemClick(cate.categoryId,
							filterQuery);
					CateAbove cateAbove = new CateAbove();
					cateAbove.categoryName = cate.categoryName;
					cateAbove.id = cate.categoryId;
					// The chosen subcategory is appended after the listener call, so it becomes
					// the last, non-clickable breadcrumb entry when the view is rebuilt.
					ProductListActivity.catesAbove.add(cateAbove);
				}
			});
		} else {
			final CategoryAttrsBean cateAttr = cateAttrs.get(groupPosition - 1);
			CategoryAttrsBean categoryAttrsBean = filterBean.cateAttrs
					.get(groupPosition - 1);

			textChildTitle.setText("全部");
			gridChild.setAdapter(new FilterChildGridAdapter(context,
					categoryAttrsBean.attrs, 1));
			gridChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AttrsItemBean attrItem = cateAttr.attrs.get(position);
					// put replaces any earlier value under the same itemKey, so each attribute key
					// holds at most one chosen value in filterQuery.
					createStringBuffer(attrItem);
					onAttrsItemClickListener.onAttrsItemClick(
							cateAttr.categoryId, filterQuery);
				}
			});

			textChildTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the title clears this group's selection. It acts only when a
					// rightItem exists and its key is still in filterQuery; otherwise nothing
					// changes and the listener is not called.
					if (cateAttr.rightItem != null
							&& filterQuery
									.containsKey(cateAttr.rightItem.itemKey)) {
						filterQuery.remove(cateAttr.rightItem.itemKey);
						cateAttr.rightItem = null;
						onAttrsItemClickListener.onAttrsItemClick(
								cateAttr.categoryId, filterQuery);
					}
				}
			});
		}
		return childView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.filter_group, parent, false);
		TextView textName = (TextView) view.findViewById(R.id.textName);
		TextView textAttrNum = (TextView) view.findViewById(R.id.textAttrNum);
		ImageView imageArrow = (ImageView) view.findViewById(R.id.imageArrow);
		TextView textAll = (TextView) view.findViewById(R.id.textAll);

		if (isExpanded) {
			imageArrow.setImageResource(R.drawable.category_group_arrow_up);
		} else {
			imageArrow.setImageResource(R.drawable.category_group_arrow_down);
		}
		// Group 0 uses the fully rounded background when it is the only group, and the top-rounded
		// one when other groups follow.
		if (groupPosition == 0) {
			if (getGroupCount() == 1) {
				view.setBackgroundResource(R.drawable.filter_list_corner);
			} else {
				view.setBackgroundResource(R.drawable.filter_list_corner_top);
			}
			textName.setText(keyword);
			String tempNum = filterBean.cates.size() + "子分类";
			if (filterBean.cates.size() > 0) {
				textAttrNum.setText(tempNum);
			} else {
				textAttrNum.setText("");
			}
			// Once a subcategory has been picked, the header shows the deepest breadcrumb entry
			// instead of the layout's default text.
			if (ProductListActivity.catesAbove != null
					&& ProductListActivity.catesAbove.size() > 0) {
				textAll.setText(ProductListActivity.catesAbove.get(ProductListActivity.catesAbove.size()-1).categoryName);
				textAll.setTextColor(0xffd61229);
			}
		} else {
			// The last group uses the bottom-rounded background only while collapsed. When
			// expanded, its child sits below it, so it takes the center background.
			if (groupPosition == getGroupCount() - 1) {
				if (isExpanded) {
					view.setBackgroundResource(R.drawable.filter_list_corner_center);
				} else {
					view.setBackgroundResource(R.drawable.filter_list_corner_bottom);
				}
			} else if (groupPosition != 0) {
				view.setBackgroundResource(R.drawable.filter_list_corner_center);
			}
			if (cateAttrs.size() > 0) {
				CategoryAttrsBean cateAttr = cateAttrs.get(groupPosition - 1);
				int tempItemLength = cateAttr.attrs.size();
				for (int i = 0; i < tempItemLength; i++) {
					AttrsItemBean attrItem = cateAttr.attrs.get(i);
					// The first attribute whose key and value both match filterQuery becomes
					// rightItem. If none matches, an earlier rightItem stays in place; only the
					// title click in getChildView sets it back to null.
					if (filterQuery.containsKey(attrItem.itemKey)) {
						String val = filterQuery.get(attrItem.itemKey);
						if (val.equals(attrItem.itemValue)) {
							cateAttr.rightItem = attrItem;
							break;
						}
					}
				}
				if (cateAttr.rightItem != null) {
					textAll.setText(cateAttr.rightItem.itemName);
					textAll.setTextColor(0xffd61229);
				} else {
					textAll.setText("全部");
					textAll.setTextColor(0xff666666);
				}
				CategoryAttrsBean categoryAttrsBean = filterBean.cateAttrs
						.get(groupPosition - 1);
				textName.setText(categoryAttrsBean.attrName);
				// Shows the attribute count followed by the attribute name. For example, 5 attrs
				// under attrName X display as "5种X".
				textAttrNum.setText(categoryAttrsBean.attrs.size()
						+ "种"
						+ categoryAttrsBean.attrName);
			}
		}
		return view;
	}

	public void setOnAttrsItemClickListener(
			OnAttrsItemClickListener onAttrsItemClickListener) {
		this.onAttrsItemClickListener = onAttrsItemClickListener;
	}

	private void createStringBuffer(AttrsItemBean attrItem) {
		filterQuery.put(attrItem.itemKey, attrItem.itemValue);
	}

	public interface OnAttrsItemClickListener {
		public void onAttrsItemClick(String categoryId,
				HashMap<String, String> listenFilterQuery);

		public void onCateItemClick(String categoryId,
				HashMap<String, String> listenFilterQuery);
	}
}
