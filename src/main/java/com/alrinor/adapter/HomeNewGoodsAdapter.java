/*
 * Builds the home-page new-goods cells, each showing a product image and a whole-number price. The
 * constructor casts the context to Activity and takes the shared yLogicProcess instance. getView
 * inflates a fresh cell on every call and hands the image load to yLogicProcess.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.HomeNewGoodsBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 类描述：首页新品
 */
public class HomeNewGoodsAdapter extends BaseAdapter {

	/**
	 * Must be a BaseActivity at runtime, because getView casts it again when it loads the image.
	 */
	private Activity context;
	private ArrayList<HomeNewGoodsBean> homeNewGoodsList;
	private yLogicProcess logicProcess;

	public HomeNewGoodsAdapter(Context context, ArrayList<HomeNewGoodsBean> homeNewGoodsList) {
		this.context = (Activity) context;
		this.homeNewGoodsList = homeNewGoodsList;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return homeNewGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the HomeNewGoodsBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout linearItem;
		// convertView is never reused, so every call inflates a new cell.
		linearItem = (LinearLayout) context.getLayoutInflater()
				.inflate(R.layout.home_newgoods_item, parent, false);
		ImageView imgNewGoods = (ImageView) linearItem
				.findViewById(R.id.imgNewGoods);
		imgNewGoods.setScaleType(ImageView.ScaleType.FIT_CENTER);
		TextView textNewGoodsName = (TextView) linearItem
				.findViewById(R.id.textNewGoodsName);
		TextView textNewGoodsPrice = (TextView) linearItem
				.findViewById(R.id.textNewGoodsPriceTEMP);
		// The name view is hidden, so a cell shows only the image and the price.
		textNewGoodsName.setVisibility(View.GONE);
		
		// 加载图片
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
		// Size text is the pixel size plus "/q80/". For example, at density 2.0 the size is 140,
		// giving "140/q80/". default_70x70 is passed as the fallback drawable.
		logicProcess.setImageView((BaseActivity)context, imgNewGoods, 
				homeNewGoodsList.get(position).image_path, homeNewGoodsList.get(position).image_name,
				R.drawable.default_70x70, bmpSize+"/q80/");
		
		// Stays empty when price is null or "", so the cell then shows only "￥".
		String nPrice = "";
		if(homeNewGoodsList.get(position).price != null) {
			if(homeNewGoodsList.get(position).price.length() > 0) {
				// A non-numeric price makes parseFloat throw NumberFormatException.
				float fPrice = Float.parseFloat(homeNewGoodsList.get(position).price);
				// Casting to int drops the fraction, so "12.9" becomes "12".
				nPrice = (int)fPrice+"";
			}
		}
		textNewGoodsPrice.setText("￥"+nPrice);
		return linearItem;
	}
}
