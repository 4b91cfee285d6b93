/*
 * Lists the sizes of one ProductDetailBean, one text row per sizeList entry, for the detail page's
 * size-choice dialog. Every getView inflates a new row, and the count and items both come straight
 * from the bean's sizeList.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductDetailBean;

/**
 * 类描述：商品详情页面尺码选择列表适配器
 */
public class KillDetailChoiceListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Read live on each call, so sizeList must be non-null and stay unchanged while the dialog
	 * shows it.
	 */
	private ProductDetailBean secondKillDetailBean;

	public KillDetailChoiceListAdapter(Context context, ProductDetailBean secondKillDetailBean) {
		this.mContext = context;
		this.secondKillDetailBean = secondKillDetailBean;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return secondKillDetailBean.sizeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the sizeList element itself, not a String.
		return secondKillDetailBean.sizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textItem;
		// convertView is ignored, so a new row is inflated on every call.
		convertView = mInflater.inflate(R.layout.detail_size_item_dialog, parent, false);
		textItem = (TextView) convertView.findViewById(R.id.textItem);
		// Appending "" turns the size into its String form, whatever its type.
		textItem.setText(secondKillDetailBean.sizeList.get(position).size + "");

		return convertView;
	}

}
