/*
 * Grid adapter that shows one recommended-brand image per cell. Every cell uses a fixed width and
 * height, computed once from the screen width. Images load through yLogicProcess into the holder's
 * ImageView, with a default brand drawable as the placeholder.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrinor.activity.R;
import com.alrinor.bean.BrandRecommendBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 
* 类名称：BrandHeadViewGridAdapter</br>   
* 
 */
public class BrandHeadViewGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<BrandRecommendBean> recommendList;

	private yLogicProcess logicProcess;

	private Context context;

	private int photoWidth, photoHeight;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param recommendList
	 */
	public BrandHeadViewGridAdapter(Context context, ArrayList<BrandRecommendBean> recommendList) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.recommendList = recommendList;
		this.context = context;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int homeside = (int) context.getResources().getDimension(R.dimen.actionbar_home_width);
		int gap = (int) (80 * BaseActivity.displayMetrics.density);

		// Three columns share the width left after the home side bar and an 80 dp gap. For
		// example, a 1080 px screen, a 120 px side bar and density 3 give (1080-120-240)/3 = 240
		// px wide and 240*64/100 = 153 px high, a 100:64 ratio that matches the "100x64" size used
		// below.
		photoWidth = (screenWidth - homeside - gap) / 3;
		photoHeight = photoWidth * 64 / 100;

	}

	@Override
	public int getCount() {
		return recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HoldView holdView = null;

		if (convertView == null) {
			holdView = new HoldView();
			convertView = mInflater.inflate(R.layout.brand_griditem, parent, false);
			holdView.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(holdView);

			// The size is applied only when a cell is first inflated; recycled cells keep it.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(photoWidth, photoHeight);

			holdView.imgView.setLayoutParams(lp);

		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// The context is cast to BaseActivity here, so the adapter needs an activity of that type.
		logicProcess.setImageView((BaseActivity) context, holdView.imgView,
				recommendList.get(position).image_url, R.drawable.brand_recommed_default, "100x64");

		return convertView;
	}

	class HoldView {
		ImageView imgView;
	}

}
