/*
 * Gallery adapter for the product pictures on the group-buy detail page. The position equal to the
 * static Constant.oldPosition is drawn with the big layout and the default_146x146 resource, and
 * every other position with the small layout and default_104x104. Constant.oldPosition is shared
 * state set outside this class; after it changes, the gallery must redraw so getView can swap
 * layouts. Images load through the yLogicProcess singleton, and the context must be a BaseActivity
 * for the casts in getView.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.activity.R;
import com.alrinor.bean.ImageBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.info.Constant;

import java.util.ArrayList;

/**
 * 团购详情页面产品图库适配器 
 */

public class GroupBuyDetailGlleryAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	private String LAG = GroupBuyDetailGlleryAdapter.class.getSimpleName();
	private ArrayList<ImageBean> imgs;
	private yLogicProcess logicProcess;
	public GroupBuyDetailGlleryAdapter(Context context,ArrayList<ImageBean> imgs,float densityDpi) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imgs = imgs;
		
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		HodlerView hodler = null;
		// Example: with oldPosition 3, a recycled view built big and offered for position 5 has
		// isBig true while the position test is false, so it is inflated again with the small
		// layout.
		if (convertView == null || ((HodlerView)convertView.getTag()).isBig != (position==Constant.oldPosition)) {
			hodler = new HodlerView();
			// The layout is chosen when a view is inflated; a recycled view whose big or small
			// layout no longer matches Constant.oldPosition is inflated again.
			hodler.isBig = position==Constant.oldPosition;
			if (position==Constant.oldPosition) {
				convertView = mInflater.inflate(R.layout.group_buy_detail_big_item, parent,false);
			}else {
				convertView = mInflater.inflate(R.layout.group_buy_detail_small_item, parent,false);
			}
			hodler.imgDown = (ImageView)convertView.findViewById(R.id.imgDown);
			hodler.imgProduct = (ImageView)convertView.findViewById(R.id.imgProduct);
			hodler.imgProduct.setScaleType(ImageView.ScaleType.FIT_CENTER);
			convertView.setTag(hodler.imgProduct);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView)convertView.getTag();
		}
	
		yLog.i(LAG, "测试我galler的选中问题：="+position+"地址：="+imgs.get(position).imagePath+"146/"+imgs.get(position).imageName);
		// The size is not capped here: density 2.0 gives 292 and the suffix "292/q80/", and big
		// and small cells use the same value.
		int gaussian = (int)(146 * BaseActivity.displayMetrics.density);
		if (position==Constant.oldPosition) {
		
			logicProcess.setImageView((BaseActivity)mContext, hodler.imgProduct, imgs.get(position).imagePath,imgs.get(position).imageName, R.drawable.default_146x146, gaussian + "/q80/");
		}else {
     
			logicProcess.setImageView((BaseActivity)mContext, hodler.imgProduct, imgs.get(position).imagePath, imgs.get(position).imageName, R.drawable.default_104x104, gaussian + "/q80/");
		}
		
		return convertView;
	}

	public static class HodlerView {
		/**向上箭头*/
		public ImageView imgUp;
		/**向下箭头*/
		public ImageView imgDown;
		/**展示产品的图片*/
		public ImageView imgProduct;
		/**whether the big layout was inflated*/
		public boolean isBig;
	}
}
