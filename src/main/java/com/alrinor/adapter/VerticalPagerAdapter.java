/*
 * Pager of topic cover images. Each page is a new full-size ImageView loaded from the topic's
 * cover address and stretched to fill the page. Clicks go to the hosting context, which must
 * implement View.OnClickListener.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.ExtopicBean;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 专题上下翻页：每页一张封面图，点击交给Activity处理（tag为位置）
 */
public class VerticalPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<ExtopicBean> list;

	public VerticalPagerAdapter(Context context, ArrayList<ExtopicBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView photo = new ImageView(context);
		// Every page shares the id photo, so the listener tells pages apart by the Integer
		// position stored in the tag.
		photo.setId(R.id.photo);
		photo.setTag(Integer.valueOf(position));
		photo.setScaleType(ImageView.ScaleType.FIT_XY);
		// The cast throws ClassCastException if the context is not a click listener.
		photo.setOnClickListener((View.OnClickListener) context);
		ImageLoader.getInstance().displayImage(list.get(position).cover, photo, ImageLoaderOptions.list_options_home);
		container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photo;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
