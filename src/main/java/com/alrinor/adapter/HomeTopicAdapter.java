/*
 * Supplies full-size banner images to a Gallery on the home page, one per HomeTopicBean cover.
 * Before each load, getView checks the temporary bitmap cache under the key activity name + "@@@"
 * + cover. It records the result on the bean, and a hit sets the global Constant.AUTO_SHOW_TIME.
 * The list size is captured once in the constructor and then used to wrap positions.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alrinor.activity.R;
import com.alrinor.bean.HomeTopicBean;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.info.Constant;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 类描述：首页通栏
 */
public class HomeTopicAdapter extends BaseAdapter {

	private FrameBaseActivity context;
	private ArrayList<HomeTopicBean> homeTopicList;
	private yLogicProcess logicProcess;
	/**
	 * Fixed at construction, so later changes to the list's size do not affect the position
	 * wrapping.
	 */
	private int gallerySize;

	public HomeTopicAdapter(Context context, ArrayList<HomeTopicBean> homeTopicList) {
		// The context must be a FrameBaseActivity for getLocalClassNameBySelf and a BaseActivity
		// for the image load.
		this.context = (FrameBaseActivity) context;
		this.homeTopicList = homeTopicList;
		gallerySize = homeTopicList.size();
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return homeTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		
		if (convertView != null) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
		}
		
		// Set on every call, including recycled views, so each banner fills the Gallery cell and
		// stretches with FIT_XY.
		imageView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// 如果position<0，取得的值（position % gallerySize）仍然是负数，不能直接使用
		if (position < 0) {
			// Any negative position maps to index 0. For example, with 3 topics, -1 becomes 3, and
			// 3 % 3 is 0.
			position = gallerySize;
		}
		// The modulo also wraps a position past the end, for example 5 % 3 is 2.
		final HomeTopicBean homeTopicBean = homeTopicList.get(position
				% gallerySize);
		
		// The key matches the one built from this activity's name and the cover, so a hit means
		// this screen already cached the bitmap.
		if(yImageCache.sTempHardBitmapCache.get(context.getLocalClassNameBySelf()+"@@@"+homeTopicBean.cover) != null) {
			homeTopicBean.isLoadImageOk = true;
			// Writes a static shared by the whole app, so the value stays 2000 after any cache
			// hit.
			Constant.AUTO_SHOW_TIME = 2000;
		} else {
			homeTopicBean.isLoadImageOk = false;
		}
		
		// Uses the overload without an image name and passes "320x117" as the size text.
		logicProcess.setImageView((BaseActivity)context, imageView, homeTopicBean.cover, 
				R.drawable.default_320x117, "320x117");

		return imageView;
	}
}
