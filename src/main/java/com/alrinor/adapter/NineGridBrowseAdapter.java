/*
 * Binds a grid of product cells from a list of NineGridBean, each showing an image, a name, a
 * price and an optional marker. The constructor reads ShareFileUtils once to decide whether a
 * styled text suffix follows the price, and if so reads the suffix's size and colour. Cells reuse
 * convertView through a holder stored in its tag.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.NineGridBean;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class NineGridBrowseAdapter extends BaseAdapter{
	
	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * These stay empty unless gongge_list_is_display is "1", so the empty suffix then adds nothing
	 * to the price.
	 */
	private String gongge_list_view_content = "";
    private String gongge_list_font_size = ""; 
    private String gongge_list_font_colour = ""; 
    private String gongge_list_is_display = "";
	
	private yLogicProcess logicProcess;
	
	
	public NineGridBrowseAdapter(ArrayList<NineGridBean> nineGridBrowseBeanList, Context context) {
		this.nineGridBrowseBeanList = nineGridBrowseBeanList;
		this.mContext = context;
		gongge_list_is_display = ShareFileUtils.getString("gongge_list_is_display", "");
		if(gongge_list_is_display.equals("1")){
		gongge_list_view_content = ShareFileUtils.getString("gongge_list_view_content", "");
		gongge_list_font_size = ShareFileUtils.getString("gongge_list_font_size", "13"); // 13为默认大小
		gongge_list_font_colour = ShareFileUtils.getString("gongge_list_font_colour", "b81c22"); // b81c22为默认颜色
		}
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		// Assigns a static field of yImageCache, so the value 20 applies to every user of that
		// class, not just this adapter.
		yImageCache.MAX_BMP_NUM = 20;
	}

	@Override
	public int getCount() {
		return nineGridBrowseBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return nineGridBrowseBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HodlerView {
		public ImageView imgProductImageView;
		public TextView textProductNameBig;
		public TextView textIsNew;
		public TextView textAlrinorPrice;
		public TextView textShopPrice;
		public TextView textShopHead;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView holderView = null;
		// A new cell gets its views looked up once and cached in the holder; a recycled cell
		// reuses them, so every field bound below must be set on each call.
		if(convertView == null)
		{
			holderView = new HodlerView();
			convertView = mInflater.inflate(R.layout.nine_grid_browse_item, parent, false);
			
			holderView.imgProductImageView = (ImageView) convertView.findViewById(R.id.imgProduct);
			holderView.textIsNew = (TextView) convertView.findViewById(R.id.textIsNew);
			holderView.textAlrinorPrice = (TextView) convertView.findViewById(R.id.textAlrinorPrice);
			holderView.textShopPrice = (TextView) convertView.findViewById(R.id.textShopPrice);
			holderView.textProductNameBig = (TextView) convertView.findViewById(R.id.textProductNameBig);
			convertView.setTag(holderView);
		}else
		{
			holderView = (HodlerView) convertView.getTag();
		}
		
		// The price text is the rmb string, then alrinorPrice, then the suffix.
		String priceAll = mContext.getString(R.string.rmb) + nineGridBrowseBeanList.get(position).alrinorPrice;
		priceAll += gongge_list_view_content;
		
		if (gongge_list_is_display.equals("1")) {

		SpannableStringBuilder sp = new SpannableStringBuilder(priceAll);

		// Both spans start where the suffix starts, since priceAll.length()-priceAll.length() is
		// 0. With prefix "¥12" (3 characters) and a 2-character suffix, they cover indices 3 to 5.
		// The colour must be hex that Color.parseColor accepts after "#", or this call throws.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#" + gongge_list_font_colour)), priceAll.length()-priceAll.length() + (mContext.getString(R.string.rmb) + nineGridBrowseBeanList.get(position).alrinorPrice).length(), priceAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The size must parse as an integer, and true makes it a dp size.
		sp.setSpan(new AbsoluteSizeSpan(Integer.parseInt(gongge_list_font_size),true),priceAll.length()-priceAll.length() + (mContext.getString(R.string.rmb) + nineGridBrowseBeanList.get(position).alrinorPrice).length(), priceAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		

		holderView.textAlrinorPrice.setText(sp);
	}else{

		holderView.textAlrinorPrice.setText(priceAll);
	}



		// Paint settings persist on a recycled cell, so they are reapplied on every bind.
		TextPaint textPaint = holderView.textShopPrice.getPaint();
		textPaint.setFakeBoldText(false);
		textPaint.setAntiAlias(true);
		
		// type must be non-null. Only the string "true" shows the marker, and the marker's text is
		// set to that same value.
		if(nineGridBrowseBeanList.get(position).type.equals("true"))
		{
			holderView.textIsNew.setVisibility(View.VISIBLE);
			holderView.textIsNew.setText(nineGridBrowseBeanList.get(position).type);
		}else
		{
			holderView.textIsNew.setVisibility(View.GONE);
		}		
		holderView.textProductNameBig.setText(nineGridBrowseBeanList.get(position).productName);
		// The image edge is 116 dp in pixels, so density 3.0 gives 348 and "348/q80/". mContext
		// must be a BaseActivity for the cast.
		int bmpSize = (int)(116 * BaseActivity.displayMetrics.density);
		yLog.i("image", bmpSize + "@@@@");
		logicProcess.setImageView((BaseActivity)mContext, holderView.imgProductImageView,nineGridBrowseBeanList.get(position).imagePath,
				nineGridBrowseBeanList.get(position).imageName,R.drawable.default_116x116,bmpSize + "/q80/");
		return convertView;
	}

}
