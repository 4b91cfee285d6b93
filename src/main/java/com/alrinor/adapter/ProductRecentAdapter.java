/*
 * Fills a list of recently viewed or recommended products, each row with a small image and a
 * price. getView reuses a recycled row through its HoldView tag, trims trailing zeros from the
 * price text with subZeroAndDot, logs the image location, and asks yLogicProcess to load a
 * density-scaled image.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class ProductRecentAdapter extends android.widget.BaseAdapter {
	private Activity mContext;
	private String LOG = "ProductRecentAdapter";
	private yLogicProcess logicProcess;
	private ArrayList<ProductRecommendBean> productRecommendBeans;

	/**
	 * The context is cast to Activity here and to BaseActivity in getView, so it must be a
	 * BaseActivity.
	 */
	public ProductRecentAdapter(Context context, ArrayList<ProductRecommendBean> productRecommendBeans) {
		mContext = (Activity) context;
		this.productRecommendBeans  = productRecommendBeans;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return productRecommendBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return productRecommendBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		
		if (convertView == null) {
			holdView = new HoldView();
			// Inflating through the activity's inflater with attachToRoot false keeps the parent's
			// layout params without adding the row to the parent.
			convertView = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.detail_bowse_item, parent, false);
		
			holdView.imgNewGoods = (ImageView) convertView.findViewById(R.id.imgNewGoods);
			holdView.textRecommendPrice = (TextView) convertView.findViewById(R.id.textRecommendPrice);
			holdView.imgNewGoods.setScaleType(ScaleType.FIT_CENTER);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		
		// The price is shown as "￥" followed by the trimmed text. For example, "59.90" displays as
		// "￥59.9".
		holdView.textRecommendPrice.setText("￥" + subZeroAndDot(productRecommendBeans.get(position).price));
		
		// A 70-unit size scaled by density, for example 140 at density 2.0, is sent as "140/q80/".
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);		

		yLog.i(LOG, "图片地址==" + productRecommendBeans.get(position).image_path + productRecommendBeans.get(position).image_name);
		logicProcess.setImageView((BaseActivity)mContext,holdView.imgNewGoods, productRecommendBeans.get(position).image_path, productRecommendBeans.get(position).image_name, R.drawable.default_70x70, bmpSize+"/q80/");
	
		return convertView;
	}
	
	/**
	 * Trims the trailing zeros of the decimal part, then a trailing dot. For example, "12.500"
	 * becomes "12.5" and "12.00" becomes "12". A string without a dot, or one starting with ".",
	 * is returned unchanged.
	 */
	private static String subZeroAndDot(String s){   
        // The check that the dot index is above 0 keeps zeros in integers such as "100" from being
        // removed. A null price would throw here.
        if(s.indexOf(".") > 0){     
            s = s.replaceAll("0+?$", "");//去掉多余的0      
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉      
        }     
        return s;     
    }
	
	static class HoldView{
		ImageView imgNewGoods;
		TextView textRecommendPrice;
	}
}
