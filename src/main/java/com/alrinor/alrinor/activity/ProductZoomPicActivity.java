/*
 * Shows a swipeable set of full-size images that opens at the position passed in the launching
 * intent, with a "current/total" label kept in step with the pager. onCreate runs its steps in a
 * set order: inflate the layout, look up views, read the intent, then build the pager. The intent
 * must be read before processBiz, because processBiz uses position and imageList.size() and
 * imageList starts as null. refresh only asks the existing adapter to redraw.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.ProductZoomPicAdapter;
import com.alrinor.bean.ImageBean;

import java.util.ArrayList;

/***********************************************************
 * @功能 大图展示
 * 
 */
public class ProductZoomPicActivity extends BaseActivity {

	private ViewPager gallery;
	private RelativeLayout relBottom;
	// 大图适配器
	private ProductZoomPicAdapter adapter;
	// 点击的位置
	private int position;
	// 图片List
	private ArrayList<ImageBean> imageList = null;
	// 页码
	private TextView tvPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		getDataFromIntent();
		processBiz();

		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.product_zoom_pic_activity);
	}

	@Override
	protected void findViewById() {
		tvPosition = (TextView) findViewById(R.id.tv_show_position);
		gallery = (ViewPager) findViewById(R.id.gallery);
		// Keeps up to two pages on each side of the current one alive, so nearby images are not
		// rebuilt on every swipe.
		gallery.setOffscreenPageLimit(2);
		relBottom = (RelativeLayout) findViewById(R.id.relBottom);
		int relBottomHeight = relBottom.getHeight();
		Log.d("mylog", "relBottomHeight" + relBottomHeight);
	}

	@Override
	protected void setListener() {

	}

	/**
	 * 处理数据
	 */
	@Override
	protected void processBiz() {
		// The label is 1-based: position 0 in a list of 5 images shows "1/5".
		tvPosition.setText((position + 1) + "/" + imageList.size());
		adapter = new ProductZoomPicAdapter(ProductZoomPicActivity.this,
				imageList);
		gallery.setAdapter(adapter);
		// The adapter must be set before setCurrentItem, or the pager has no pages to jump to.
		gallery.setCurrentItem(position);
		gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int in) {
				// Each newly selected page rewrites the label with the same 1-based formula, so
				// swiping to index 3 of 5 shows "4/5".
				tvPosition.setText((in + 1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int in, float arg0, int arg1) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void refresh(Object... param) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 从intent获取数据
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		// Falls back to 0 when the extra is absent, so the pager then opens on the first image.
		position = intent.getIntExtra("position", 0);

		// The list arrives as a Serializable extra under "imageList", and the cast to
		// ArrayList<ImageBean> is unchecked.
		@SuppressWarnings("unchecked")
		ArrayList<ImageBean> tempList = (ArrayList<ImageBean>) intent
				.getSerializableExtra("imageList");
		imageList = tempList;
	}
}
