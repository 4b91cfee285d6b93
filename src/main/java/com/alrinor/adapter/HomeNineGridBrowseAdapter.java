/*
 * Fills the category-browse and listing grid with product cells showing an image, a sale price and
 * a market price. The constructor keeps the caller's RankListDetailBean list, and addData appends
 * later pages to that same list. getView recycles cells through a HodlerView tag and asks the
 * shared yLogicProcess to load each product image, sized from the screen density.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 类描述：分类浏览和列表页面的适配器
 * 
 */
public class HomeNineGridBrowseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RankListDetailBean> rankDetailList;
	private yLogicProcess logicProcess;


	/**
	 * Appends to the list the caller passed in, so the caller sees the new rows too. The grid
	 * redraws them only after notifyDataSetChanged, which this method does not call.
	 */
	public void addData(ArrayList<RankListDetailBean> newList) {
		this.rankDetailList.addAll(newList);
	}
	
	public HomeNineGridBrowseAdapter(
			ArrayList<RankListDetailBean> maxbeanList,
			Context context) {
		this.rankDetailList = maxbeanList;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return rankDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Holds the views found in a cell so a recycled cell skips findViewById.
		HodlerView hodlerView;
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.home_nine_grid_browse_item, parent, false);

			hodlerView.imgProductImageView = (ImageView) convertView
					.findViewById(R.id.imgProduct);
			hodlerView.textAlrinorPrice = (TextView) convertView
					.findViewById(R.id.textAlrinorPrice);
			hodlerView.textShopPrice = (TextView) convertView
					.findViewById(R.id.textShopPrice);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// Price is concatenated as is, so a null price shows "售价:￥null".
		String alrinorPrice = "售价:￥"
				+ rankDetailList.get(position).price;

		// Resets the image to the icon first, so a recycled cell does not show the previous
		// product's picture while the new one loads.
		hodlerView.imgProductImageView.setImageResource(R.drawable.icon);
		
		hodlerView.textAlrinorPrice.setText(alrinorPrice);
		
		// The paint belongs to this TextView, so its settings carry over to every later bind of
		// the cell.
		TextPaint textPaint = hodlerView.textShopPrice.getPaint();
		textPaint.setFakeBoldText(false); // textShopPrice的字体不加粗
		
		textPaint.setAntiAlias(true); // 抗锯齿
		hodlerView.textShopPrice.setText(rankDetailList.get(position).sMarketPrice);
		
		// 加载图片
		int bmpSize = (int) (116 * BaseActivity.displayMetrics.density);
		
		yLog.i("image", bmpSize+"@@@@");
		
		// Requires mContext to be a BaseActivity, or the cast throws ClassCastException.
		logicProcess.setImageView((BaseActivity)mContext, hodlerView.imgProductImageView, 
				rankDetailList.get(position).imagePath, rankDetailList.get(position).image_name,
				R.drawable.default_116x116, bmpSize+"/q80/");
		
		return convertView;
	}

	class HodlerView {
		public TextView textAlrinorPrice;
		public TextView textShopHead;
		public TextView textShopPrice;
		public ImageView imgProductImageView;
	}
}
