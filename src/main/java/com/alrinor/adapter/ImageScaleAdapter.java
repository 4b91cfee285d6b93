/*
 * Pager of zoomable images. Each page is a new PhotoView created on demand and loaded from the
 * image's path plus name. The pager removes it from the container when it destroys the page.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.bean.ImageBean;
import com.alrinor.photoview.PhotoView;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 可缩放大图的ViewPager适配器
 */
public class ImageScaleAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<ImageBean> imgs;

	public ImageScaleAdapter(Context context, ArrayList<ImageBean> imgs) {
		this.mContext = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, since instantiateItem returns the added view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(mContext);
		// The address is imagePath and imageName joined with no separator, so "a/" plus "b.jpg"
		// gives "a/b.jpg".
		ImageLoader.getInstance().displayImage(imgs.get(position).imagePath + imgs.get(position).imageName,
				photoView, ImageLoaderOptions.list_options_scale);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
