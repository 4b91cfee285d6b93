/*
 * Shows a product colour's images as large pictures, one per row. The image list comes from the
 * ProductDetailColorBean given to the constructor. Each getView reuses a recycled row when one is
 * offered, works out a pixel size from the screen density, and hands the path, name, placeholder
 * and size string to yLogicProcess.setBigImageView.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.activity.R;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览适配器
 */
public class ProductBigPicColorAdapter extends android.widget.BaseAdapter {
	private yLogicProcess logicProcess;
	private Context context;
	private ImageBean imageBean;
	private ArrayList<ImageBean> galleryImageListBean;

	/**
	 * Keeps productBean.imageList by reference, so the bean's list must be non-null and later
	 * changes to it show in this adapter.
	 */
	public ProductBigPicColorAdapter(Context context,
			ProductDetailColorBean productBean) {
		this.context = context;
		this.galleryImageListBean  = productBean.imageList;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	// 返回要显示的数据个数
	@Override
	public int getCount() {
		return galleryImageListBean.size();
	}

	// 返回要显示的数据
	@Override
	public Object getItem(int position) {
		return galleryImageListBean.get(position);
	}

	// 返回view 的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 根据所需显示的图片个数，设定图片资源
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_big_pic_list_item, null);
			viewHolder.imaProductBig = (ImageView) convertView
					.findViewById(R.id.imaProductBig);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A single field shared across calls, overwritten each time; it only carries the current
		// row's bean into the loader call below.
		imageBean = galleryImageListBean.get(position);

		// Scales 320 by the density and then caps the result at 320. For example, density 2.0
		// gives 640, which is cut to 320, while density 0.75 gives 240 and is kept. The value then
		// goes into the size string, for example "320/q80/".
		int bmpSize = (int) (320 * BaseActivity.displayMetrics.density);

		if (bmpSize > 320) {
			bmpSize = 320;
		}
		
		// The context is cast to BaseActivity, so the adapter must be created with a BaseActivity.
		logicProcess.setBigImageView((BaseActivity)context,viewHolder.imaProductBig, imageBean.imagePath, imageBean.imageName, R.drawable.default_320x320, bmpSize+"/q80/");
			
		return convertView;
	}
	
	class ViewHolder{
		ImageView imaProductBig;
	}
}
