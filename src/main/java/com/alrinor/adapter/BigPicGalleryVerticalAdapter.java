/*
 * Renders each NineGridBean as one grid cell with a name, current price, struck-through market
 * price, sale or new badge, and a remote image. getView reuses the ViewHodler stored in a recycled
 * view's tag and fills every field for the current position. It then asks the shared yLogicProcess
 * singleton to load the picture at a size capped at 284. The context given to the constructor must
 * be a BaseActivity, because it is cast to one for the image load.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.activity.R;
import com.alrinor.bean.NineGridBean;
import com.alrinor.frame.yLogicProcess;

import java.util.ArrayList;

/**
 * WE推荐界面 类别点击六宫格数据显示适配器
 */
public class BigPicGalleryVerticalAdapter extends BaseAdapter {
	private Context context ;
	private ArrayList<NineGridBean> nineGridBrowseList ;
	private yLogicProcess logicProcess;
	private SpannableString spannable ;
	public BigPicGalleryVerticalAdapter(Context content, ArrayList<NineGridBean> nineGridBrowseList) {
		this.context = content;
		this.nineGridBrowseList = nineGridBrowseList ;
		logicProcess = yLogicProcess.getInstanceofLogic();
	
	}

	@Override
	public int getCount() {
		return nineGridBrowseList.size();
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
		ViewHodler viewHodler;
		// A new cell is inflated, and its child views cached in a ViewHodler tag, only when no
		// recycled view is offered.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.nine_grid_single_item, null);
			viewHodler.textSingleName = (TextView)convertView.findViewById(R.id.textSingleName);
			viewHodler.textSingleSellPrice = (TextView)convertView.findViewById(R.id.textSingleSellPrice);
			viewHodler.textSinglePrice = (TextView)convertView.findViewById(R.id.textSinglePrice);
			viewHodler.imgSingle = (ImageView)convertView.findViewById(R.id.imgSingle);
			viewHodler.textSingleNew = (TextView)convertView.findViewById(R.id.textSingleNew);
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (ViewHodler)convertView.getTag();
		}
		 NineGridBean nineGridBeanObj = nineGridBrowseList.get(position);
		viewHodler.textSingleName.setText(nineGridBeanObj.productName);
		viewHodler.textSingleSellPrice.setText(nineGridBeanObj.alrinorPrice);
		//处理市场价先加上删除线，再显示
		spannable  = new SpannableString("市场价：￥" + nineGridBeanObj.marketPrice);
		spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHodler.textSinglePrice.setText(spannable);
		viewHodler.imgSingle.setBackgroundResource(R.drawable.icon);
		//处理是否特卖或者新品提示，如果为真
		if ("true".equals(nineGridBeanObj.isBargain) || "true".equals(nineGridBeanObj.isNewProduct)) {
			viewHodler.textSingleNew.setVisibility(View.VISIBLE);
			//显示特卖提示
			viewHodler.textSingleNew.setText("特" + nineGridBrowseList.get(position).type);
		}else {
			viewHodler.textSingleNew.setVisibility(View.GONE);
		}	
		
		// Scales 284 by screen density and then caps it: density 0.75 gives 213 and the suffix
		// "213/q80/", while density 1.5 gives 426, which is capped to 284.
		int gaussian = (int)(284 * BaseActivity.displayMetrics.density);
		//图片尺寸最大为284
		if (gaussian > 284) {
			gaussian = 284;
		}
		logicProcess.setImageView((BaseActivity)context, viewHodler.imgSingle, nineGridBeanObj.imagePath, nineGridBeanObj.imageName , R.drawable.default_284x284, gaussian + "/q80/");
		return convertView;
	}
	
	class ViewHodler {
		TextView textSingleName; //商品名称
		TextView textSingleSellPrice; //商品现价
		TextView textSinglePrice; //商品市场价
		ImageView imgSingle; //商品图片	
		TextView textSingleNew; //商品是否显示新
	}
}
