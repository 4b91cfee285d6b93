/*
 * Feeds a list of cancellation reasons into rows inflated from the cancel-order reason layout, one
 * row per entry of the given list. Each row shows the entry's StatusName and keeps its StatusId as
 * the text view's tag, while the row itself carries its check-mark image as its tag.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CancelCustomOderReasonBean;
import com.alrinor.bean.CancelOderReasonBean;

import java.util.ArrayList;

public class CancleCustomOrderReasonAdapter extends android.widget.BaseAdapter{
	private ArrayList<CancelCustomOderReasonBean.CancelCustomOderReasonDataBean> data;
	private CancelOderReasonBean cancelOderReasonBean;
	private Context mContext;
	private LayoutInflater mInflater;
	public CancleCustomOrderReasonAdapter(ArrayList<CancelCustomOderReasonBean.CancelCustomOderReasonDataBean> data,Context context)
	{
		this.data=data;
		this.mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row has to be reset here.
		HodlerView v = new HodlerView();
		
		convertView = mInflater.inflate(
				R.layout.cancel_order_reason_item, parent, false);
		v.textCancelReason=(TextView)convertView.findViewById(R.id.textCancelReason);
		v.imgSubmitOrderOk = (ImageView)convertView.findViewById(R.id.imgSubmitOrderOk);
		v.line1 = (LinearLayout)convertView.findViewById(R.id.line1);
		// The row's tag is the check-mark image itself, not the holder, so a caller holding only
		// the row gets the image straight from getTag().
		convertView.setTag(v.imgSubmitOrderOk);
		
		v.textCancelReason.setText(data.get(position).StatusName);
		v.textCancelReason.setTag(data.get(position).StatusId);
		
		
		// Only the last row hides its line1 divider; with four reasons, position 3 gets GONE and
		// positions 0 to 2 stay VISIBLE.
		if(position==getCount()-1)
    	{
    		v.line1.setVisibility(View.GONE);
    	}
		else
		{
			v.line1.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class HodlerView
	{
		TextView textCancelReason;
		ImageView imgSubmitOrderOk;
		LinearLayout line1;
	}
}
