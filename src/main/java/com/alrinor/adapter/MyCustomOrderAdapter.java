/*
 * Feeds an expandable list of custom orders, where each group is one MyPersonalCustomOederData and
 * its children are the entries of that order's productInfo list. A group row shows the order
 * number, the status and a fixed HTML notice. An order with products makes its whole row open the
 * details, while one without products shows a notice panel and, when allowed, a cancel button. The
 * last product row of each order also carries the order total and the pay and cancel buttons. All
 * actions are reported by group position to the single OnOrderItemclickListener, which must be set
 * before any row is tapped.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.MyPersonalCustomBean.MyPersonalCustomOederData;
import com.alrinor.bean.MyPersonalCustomBean.ProductInfo;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.util.ArrayList;

/**
 * 定制订单适配器
 */
public class MyCustomOrderAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference, not copied, and read on every call, so changes made by the owner show up
	 * after notifyDataSetChanged.
	 */
	private ArrayList<MyPersonalCustomOederData> orderData;
	private Context context;
	/**
	 * Receives every pay, cancel and detail click; it stays null until setOnOrderItemclickListener
	 * is called.
	 */
	private OnOrderItemclickListener mOnOrderItemclickListener;

	
	public MyCustomOrderAdapter(ArrayList<MyPersonalCustomOederData> orderData,
			Context context) {
		super();
		this.orderData = orderData;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return orderData.size();

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A null productInfo counts as zero children, so that order shows only as a group row.
		return orderData.get(groupPosition).productInfo != null ? orderData
				.get(groupPosition).productInfo.size() : 0;

	}

	@Override
	public MyPersonalCustomOederData getGroup(int groupPosition) {
		return orderData.get(groupPosition);
	}

	@Override
	public ProductInfo getChild(int groupPosition, int childPosition) {
		// Assumes productInfo is non-null; the list asks only for positions below
		// getChildrenCount, which is zero for a null list.
		return orderData.get(groupPosition).productInfo.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions that are unique only within one group; since hasStableIds
		// returns false, the list does not rely on them across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A row is inflated only when there is no recycled view; otherwise the holder saved in the
		// tag is reused, so every field below must be set again on each call.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(context,
					R.layout.personal_customized_order_item, null);
			groupViewHolder.tvOrderNumber = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			groupViewHolder.tvOrderStatus = (TextView) convertView
					.findViewById(R.id.tv_order_status);	
			groupViewHolder.tvOrderContent = (TextView) convertView
					.findViewById(R.id.tv_order_content);
			groupViewHolder.rlOrderType2 = (RelativeLayout) convertView
            .findViewById(R.id.rl_order_type2);
			groupViewHolder.btnCancelOrder2 = (Button) convertView
            .findViewById(R.id.btn_cancel_order2);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// 有商品的订单可点击查看详情；无商品时显示说明与取消按钮
		if ((getGroup(groupPosition).productInfo!=null && getGroup(groupPosition).productInfo.size()>0)) {
			// The panel is hidden explicitly because a recycled view may still show it from an
			// order without products.
			groupViewHolder.rlOrderType2.setVisibility(View.GONE);
			convertView.setClickable(true);
	        convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnOrderItemclickListener.onClickJumpActivity(groupPosition);
                }
            });
		}else{
			convertView.setClickable(false);
			// Only the exact string "1" shows the button; null or any other value, such as "0",
			// hides it.
			if (getGroup(groupPosition).appShowCancelBtn!=null && getGroup(groupPosition).appShowCancelBtn.equals("1")) {
				groupViewHolder.btnCancelOrder2.setVisibility(View.VISIBLE);
				groupViewHolder.btnCancelOrder2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnOrderItemclickListener.onClickCancel(groupPosition);
					}
				});
			}else{
				groupViewHolder.btnCancelOrder2.setVisibility(View.GONE);
			}
			
			groupViewHolder.rlOrderType2.setVisibility(View.VISIBLE);
		}
		
		 // Every group gets the same fixed notice; Html.fromHtml turns the font tags into colored
		 // spans and each br into a line break.
		 groupViewHolder.tvOrderContent.setText(Html.fromHtml("凡客将在<font color='#B4222D'>1个</font>工作日内与您电话联系<br/>呼出号码为010区号座机<br/>感谢您选择<font color='#B4222D'>VANCL高级定制</font><font color='#464646'></font>"));
		// Concatenating with "" shows a null field as the text "null" instead of throwing.
		groupViewHolder.tvOrderNumber.setText(""
				+ getGroup(groupPosition).orderidAppointment);
		groupViewHolder.tvOrderStatus.setText(""
				+ getGroup(groupPosition).orderStatusWords);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = View.inflate(context,
					R.layout.order_custom_product_item, null);
			childViewHolder.ivOrderProduct = (ImageView) convertView
					.findViewById(R.id.iv_order_product);
			childViewHolder.tvProductName = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			childViewHolder.tvOrderProductMoney = (TextView) convertView
					.findViewById(R.id.tv_order_product_money);
			childViewHolder.tvOrderProductNumber = (TextView) convertView
					.findViewById(R.id.tv_order_product_number);
			childViewHolder.tvOrderMoney = (TextView) convertView
					.findViewById(R.id.tv_order_money);
			childViewHolder.btnPayOnline = (Button) convertView
					.findViewById(R.id.btn_pay_online);
			childViewHolder.btnCancelOrder = (Button) convertView
					.findViewById(R.id.btn_cancel_order);
			childViewHolder.llViewGroup = (LinearLayout) convertView
                    .findViewById(R.id.ll_view_group);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
                getChild(groupPosition, childPosition).image,
                childViewHolder.ivOrderProduct,
                ImageLoaderOptions.list_options_home);

		childViewHolder.tvProductName.setText(getChild(groupPosition,
				childPosition).productName);
		childViewHolder.tvOrderProductMoney
				.setText(AlrinorApplication.context.getString(R.string.rmb)
						+ getChild(groupPosition, childPosition).price);
		childViewHolder.tvOrderProductNumber.setText("x"
				+ getChild(groupPosition, childPosition).buyNum);
		// Only the last product row of an order shows the footer; with 3 products, childPosition 2
		// equals 3 - 1 and gets the total and buttons, while positions 0 and 1 hide it.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			childViewHolder.llViewGroup.setVisibility(View.VISIBLE);
			childViewHolder.tvOrderMoney
					.setText(AlrinorApplication.context.getString(R.string.rmb)
							+ getGroup(groupPosition).totalPrice);
			
			// Here equals is called on the field itself, so appShowPayBtn must be non-null
			// whenever the footer is shown; the cancel check below puts the literal first and
			// accepts null.
			if(getGroup(groupPosition).appShowPayBtn.equals("1")){
				childViewHolder.btnPayOnline.setVisibility(View.VISIBLE);
				childViewHolder.btnPayOnline.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnOrderItemclickListener.onClickPay(groupPosition);
					}
				});
			}else {
				childViewHolder.btnPayOnline.setVisibility(View.GONE);
			}
			
			if("1".equals(getGroup(groupPosition).appShowCancelBtn)){
				childViewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
				childViewHolder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnOrderItemclickListener.onClickCancel(groupPosition);
					}
				});
			}else {
				childViewHolder.btnCancelOrder.setVisibility(View.GONE);
			}
			
		} else {
			// The footer is hidden explicitly because a recycled row may have been the last row of
			// another order.
			childViewHolder.llViewGroup.setVisibility(View.GONE);
		}
		// Every product row, not only the last, opens the order details, and the listener gets the
		// group position, not the child position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnOrderItemclickListener.onClickJumpActivity(groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The list itself treats children as not selectable; taps reach the click listener set on
		// each child view in getChildView.
		return false;
	}

    /**
     * Keeps the views of a group row so that a recycled row can be refilled without searching its
     * layout again.
     */
    class GroupViewHolder{
        TextView tvOrderNumber;
        TextView tvOrderStatus;
        TextView tvOrderContent;
        Button btnCancelOrder2;
        RelativeLayout rlOrderType2;
    }
	
	/**
	 * Keeps the views of a product row; the pay and cancel buttons are looked up as Button but
	 * stored as TextView, which Button extends.
	 */
	class ChildViewHolder {
		ImageView ivOrderProduct;
		TextView tvProductName;
		TextView tvOrderProductMoney;
		TextView tvOrderProductNumber;
		TextView tvOrderMoney;
		TextView btnPayOnline;
		TextView btnCancelOrder;
		LinearLayout llViewGroup;
	}
	
	/**
	 * Each callback receives a group position, which the owner can resolve with getGroup.
	 */
	public interface OnOrderItemclickListener{
		/**
		 * 立即付款
		 * */
		public void onClickPay(int groupPosition);
		/**
		 * 取消订单
		 * */
		public void onClickCancel(int groupPosition);
		/**
		 * 跳转订单详情
		 * */
		public void onClickJumpActivity(int groupPosition);
	}
	
	/**
	 * 设置监听
	 * */
	public void setOnOrderItemclickListener(OnOrderItemclickListener mOnOrderItemclickListener) {
		// Replaces any earlier listener; only one is kept.
		this.mOnOrderItemclickListener = mOnOrderItemclickListener;
	}
}
