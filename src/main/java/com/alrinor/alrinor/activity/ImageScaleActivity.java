/*
 * Shows a list of images in a swipeable pager that starts at an index taken from the intent, with
 * a "current/total" counter in the header. All setup runs in onCreate: the images arrive as a
 * serializable ImageBean list, the pager adapter is built on that list, and a page-change listener
 * rewrites the counter after each swipe.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.ImageScaleAdapter;
import com.alrinor.bean.ImageBean;
import com.alrinor.photoview.HackyViewPager;

import java.util.ArrayList;

/**
 * 查看网络图片
 *
 */
public class ImageScaleActivity extends BaseActivity {

	private HackyViewPager viewPager;
	private ArrayList<ImageBean> imageList=null;
	private ImageScaleAdapter adapter;
	int currentItem=0;
	private TextView tvName;
	private int position;
	private ImageView iv_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_scale);
		Intent intent = getIntent();
		viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		tvName = (TextView) findViewById(R.id.tv_name);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		//传的指定位置，当前滑动到第几页
			position = intent.getIntExtra("position", 0);
			// The intent position is zero-based and the counter adds one, so position 2 in a list
			// of 5 shows "3/5".
			currentItem = position;
			// The list must be present, because its size is read right away for the counter.
			imageList = (ArrayList<ImageBean>) intent.getSerializableExtra("imageList");
			@SuppressWarnings("unused")
			String imageUrlBit = getIntent().getStringExtra("imageUrlBit");
			adapter = new ImageScaleAdapter(ImageScaleActivity.this, imageList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentItem);
		tvName.setText((currentItem + 1) + "/" + imageList.size());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the counter in step with every swipe, using the same one-based form.
				tvName.setText((position + 1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * The BaseActivity setup steps are left empty because onCreate does all the setup directly.
	 */
	@Override
	protected void loadLayout() {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processBiz() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
