/*
 * Binds a list of recommended products to grid cells. Each cell shows the name, the sale price, a
 * struck-through market price and an image sized to the screen density. getView inflates a cell
 * once and keeps its child views in a holder stored as the view's tag, so a recycled cell skips
 * the lookups. setData then fills the cell's bound fields for the current position. The
 * constructor writes a static image-cache limit, and that value holds for every reader of the
 * field.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class NineGridRecommendBrowseModeThreeAdapter extends android.widget.BaseAdapter {
	
	private ArrayList<ProductRecommendBean> nineGridBrowseBeanList;
	/**
	 * Holds the bean of the position bound most recently; only getView writes it, on every call.
	 */
	private ProductRecommendBean nineGridBean;
	private Context mContext;
	private yLogicProcess logicProcess;

	public NineGridRecommendBrowseModeThreeAdapter(ArrayList<ProductRecommendBean> nineGridBrowseBean, Context context) {
		this.nineGridBrowseBeanList = nineGridBrowseBean;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		// Static field, so each new instance sets the shared limit to 5 again, and it stays set
		// after this adapter is gone.
		yImageCache.MAX_BMP_NUM = 5;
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
		// The id is simply the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHodler hodlerView;
		if (convertView == null) {
			hodlerView = new ViewHodler();
			// With a null parent the inflater ignores the layout params declared on the layout's
			// root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nine_grid_single_item, null);

			hodlerView.textSingleName = (TextView) convertView.findViewById(R.id.textSingleName);
			hodlerView.textSingleSellPrice = (TextView) convertView.findViewById(R.id.textSingleSellPrice);
			hodlerView.textSinglePrice = (TextView) convertView.findViewById(R.id.textSinglePrice);
			hodlerView.imgSingle = (ImageView) convertView.findViewById(R.id.imgSingle);
			hodlerView.textSingleNew = (TextView) convertView.findViewById(R.id.textSingleNew);
			// The "new" label is hidden only at inflation and nothing here shows it, so recycled
			// cells keep it hidden.
			hodlerView.textSingleNew.setVisibility(View.GONE);
			
			hodlerView.imgBelongType = (ImageView) convertView.findViewById(R.id.imgBelongType);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (ViewHodler) convertView.getTag();
		}

		nineGridBean = nineGridBrowseBeanList.get(position);
		setData(nineGridBean.price, nineGridBean.market_price, nineGridBean.product_name, nineGridBean.image_path, nineGridBean.image_name, hodlerView);

		return convertView;
	}

	private void setData(String price, SpannableString marketPrice, String productName, String imagePath, String imageName, ViewHodler hodlerView) {
		hodlerView.textSingleName.setText(productName);
		hodlerView.textSingleSellPrice.setText(price);
		// The span covers the whole text and is set on the bean's own SpannableString, so it stays
		// on the bean after binding.
		marketPrice.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		hodlerView.textSinglePrice.setText(marketPrice);
		// Converts 284 to pixels and caps the result at 284. For example, density 2.0 gives 568,
		// clamped to 284; density 0.75 gives 213, kept.
		int bmpSize = (int) (284 * BaseActivity.displayMetrics.density);
		if (bmpSize > 284) {
			bmpSize = 284;
		}
		// The size ends up in the string passed to setBigImageView, such as "284/q100/", with the
		// 284x284 drawable as the default image.
		logicProcess.setBigImageView((BaseActivity) mContext, hodlerView.imgSingle, imagePath, imageName, R.drawable.default_284x284, bmpSize + "/q100/");
	}

	/**
	 * Caches one cell's child views so findViewById runs once per inflated cell; imgBelongType is
	 * looked up but not bound here.
	 */
	class ViewHodler {
		/**
		 * 商品名称
		 */
		public TextView textSingleName;
		/**
		 * 销售价
		 */
		public TextView textSingleSellPrice;
		/**
		 * 市场价价
		 */
		public TextView textSinglePrice;
		/**
		 * 商品图
		 */
		public ImageView imgSingle;
		/**
		 * 新品
		 */
		public TextView textSingleNew;
		/**
		 * 活动
		 */
		public ImageView imgBelongType;
	}
}
