/*
 * Shows a list of product images as large pictures in a vertical list, one ImageBean per row.
 * getView reuses the row's ViewHolder when a view is recycled, then passes the image's path and
 * name, the placeholder and a density-scaled size string to yLogicProcess.setImageView. Item ids
 * are positions.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.activity.R;
import com.alrinor.bean.ImageBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览适配器
 */
public class ProductBigPicVerticalAdapter extends android.widget.BaseAdapter {
	private yLogicProcess logicProcess;
	private Context context;
	private ImageBean imageBean;
	private ArrayList<ImageBean> imageListBean;

	/**
	 * Keeps the given list by reference, so it must be non-null.
	 */
	public ProductBigPicVerticalAdapter(Context context, ArrayList<ImageBean> imageListBean) {
		this.context = context;
		this.imageListBean  = imageListBean;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	// 返回要显示的数据个数
	@Override
	public int getCount() {
		return imageListBean.size();
	}

	// 返回要显示的数据
	@Override
	public Object getItem(int position) {
		return imageListBean.get(position);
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
		
		imageBean = imageListBean.get(position);

		// Unlike the colour adapter, there is no cap: density 3.0 gives 852, so the size string
		// becomes "852/q80/".
		int bmpSize = (int) (284 * BaseActivity.displayMetrics.density);
		
		// Casts the context to BaseActivity, so the adapter must be built with one.
		// R.drawable.default_284x284 is passed as the placeholder.
		logicProcess.setImageView((BaseActivity)context,viewHolder.imaProductBig, imageBean.imagePath, imageBean.imageName, R.drawable.default_284x284, bmpSize +"/q80/");
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView imaProductBig;
	}
}
