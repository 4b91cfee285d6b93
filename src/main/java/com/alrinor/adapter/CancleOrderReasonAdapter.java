/*
 * Binds the reasons held in the list inside the given CancelOderReasonBean to rows of the
 * cancel-order reason layout. Each row shows an entry's explain text and keeps its id as the text
 * view's tag, and the row's own tag is its check-mark image. The count and items are read from
 * that list on every call, so the adapter always reflects its current contents.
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
import com.alrinor.bean.CancelOderReasonBean;

public class CancleOrderReasonAdapter extends android.widget.BaseAdapter{
	private CancelOderReasonBean cancelOderReasonBean;
	private Context mContext;
	private LayoutInflater mInflater;
	public CancleOrderReasonAdapter(CancelOderReasonBean cancelOderReasonBean ,Context mContext)
	{
		this.cancelOderReasonBean = cancelOderReasonBean;
		this.mContext = mContext;
		mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return cancelOderReasonBean.cancelOderReasonBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return cancelOderReasonBean.cancelOderReasonBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView v = new HodlerView();
		// Every call inflates a new row rather than reusing convertView, so no holder is stored
		// for later reuse.
		convertView = mInflater.inflate(
				R.layout.cancel_order_reason_item, parent, false);
		v.textCancelReason=(TextView)convertView.findViewById(R.id.textCancelReason);
		v.imgSubmitOrderOk = (ImageView)convertView.findViewById(R.id.imgSubmitOrderOk);
		
		v.line1 = (LinearLayout)convertView.findViewById(R.id.line1);
		// Tagging the row with the image rather than the holder lets code that has the row reach
		// the check mark from getTag() alone.
		convertView.setTag(v.imgSubmitOrderOk);
		
		v.textCancelReason.setText(cancelOderReasonBean.cancelOderReasonBeans.get(position).explain);
		v.textCancelReason.setTag(cancelOderReasonBean.cancelOderReasonBeans.get(position).id);
		
		// The divider is hidden only below the final row, so the list ends without a trailing
		// line; an empty list never reaches this.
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
