/*
 * Adapter that renders one checkout row per ShopcarLocalBean. getView reuses rows through a
 * ViewHolder kept in the view tag, fills in name, color, count, price and size, and loads the
 * thumbnail through either yLogicProcess or Universal Image Loader, depending on
 * AlrinorApplication.SHOPCAR_SWITCH. The list passed to the constructor is held by reference and
 * drives getCount and getItem directly.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.util.ArrayList;

/**
 * 
* 类名称：AccountsCenterAdapter </br>   
* 
 */
public class AccountsCenterAdapter extends ArrayAdapter<ShopcarLocalBean> {
	
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private Activity context;
	private yLogicProcess logicProcess;
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param shoppingItemList
	 */

	public AccountsCenterAdapter(Context context,ArrayList<ShopcarLocalBean> shoppingItemList) {
		super(context, R.layout.shopcar_list_item, shoppingItemList);
		// The context is cast to Activity for its layout inflater and later to BaseActivity for
		// image loading, so a non-activity context fails with ClassCastException.
		this.context = (Activity)context;
		this.shoppingItemList = shoppingItemList;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	
	@Override
	public int getCount() {
		return shoppingItemList.size();
	}

	@Override
	public ShopcarLocalBean getItem(int position) {
		return shoppingItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Rows are inflated from accountscenter_product_list_item here, not from the layout
			// handed to the superclass constructor.
			convertView=context.getLayoutInflater().inflate(R.layout.accountscenter_product_list_item, parent, false);
			// 将View与viewholder进行绑定
			convertView.setTag(viewHolder);
			viewHolder.imgRankProductIcon = (ImageView) convertView.findViewById(R.id.imgRankProductIcon);
			viewHolder.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
			viewHolder.txtColor = (TextView) convertView.findViewById(R.id.txtColor);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			viewHolder.txtSize = (TextView) convertView.findViewById(R.id.txtSize);
			viewHolder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.promotionLayout);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 为列表项中的条目控件赋值
		ShopcarLocalBean shoppingItemBean = shoppingItemList.get(position);

		// The default icon is set first so that a recycled row starts from it before the new image
		// is applied.
		viewHolder.imgRankProductIcon.setImageResource(R.drawable.icon);
		if (shoppingItemBean.isPreSell) {
			// Pre-sale items get a red prefix, rendered from HTML, in front of the product name.
			viewHolder.txtGoodsName.setText(Html.fromHtml("<font color='#b81c22'>【预售】</font>" + shoppingItemBean.productName));
		} else {
			viewHolder.txtGoodsName.setText(shoppingItemBean.productName);
		}
		viewHolder.txtColor.setText("颜色:" + shoppingItemBean.colorName);
		viewHolder.txtNum.setText("x" + shoppingItemBean.buyCount);
		viewHolder.txtPrice.setText(context.getString(R.string.rmb) + shoppingItemBean.price);
		viewHolder.txtSize.setText("尺码:" + shoppingItemBean.size);
		
		// Thumbnail size in pixels from 52 dp; at density 2.0 this gives 104, which is passed as
		// the size segment "104/q80/".
		int bmpSize = (int) (52 * BaseActivity.displayMetrics.density);

		// Only the exact string "0" chooses yLogicProcess; any other value uses ImageLoader with
		// the scaled list options.
		if (AlrinorApplication.SHOPCAR_SWITCH.equals("0")) {
			logicProcess.setImageView((BaseActivity) context, viewHolder.imgRankProductIcon,
					shoppingItemBean.imagePath, shoppingItemBean.imageName,
					R.drawable.default_70x70, bmpSize + "/q80/");
		} else {
			ImageLoader.getInstance().displayImage(shoppingItemBean.imagePath,
					viewHolder.imgRankProductIcon,ImageLoaderOptions.list_options_scale);
		}
		// product_type "3" shows the promotion block; visibility is set in both branches because
		// recycled rows keep their last state.
		if("3".equals(shoppingItemBean.product_type)){
			viewHolder.promotionLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.promotionLayout.setVisibility(View.GONE);
		}
		getCount();
		return convertView;
	}

	class ViewHolder {
		ImageView imgRankProductIcon;
		TextView txtGoodsName;
		TextView txtColor;
		TextView txtNum;
		TextView txtPrice;
		TextView txtSize;
		RelativeLayout promotionLayout;
	}
	
}
