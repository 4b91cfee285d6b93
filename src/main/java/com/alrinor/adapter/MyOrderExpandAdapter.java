/*
 * Builds the rows of an expandable order list from one flat list of display beans. Each group
 * bean's type picks an order header, a product row or an order footer, and a product row's
 * childOrderBeans supply its child rows. Each group and child view is inflated anew on every call
 * and tagged with its group position and child index (-1 for groups). Footer buttons carry their
 * bean as a tag and send taps through onClick, which forwards the tapped view to the handler given
 * at construction, so the screen owning that handler decides what each action does.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MyOrderParentDisplayBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.HomeActivity;

import java.util.ArrayList;

public class MyOrderExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
	
	
	private yLogicProcess logicProcess;

    /**
     * Replaced by the caller's list in the constructor, so the adapter shares that list, and group
     * and child counts follow whatever it holds when the list view next asks.
     */
    private ArrayList<MyOrderParentDisplayBean> mParentDisplayList=new ArrayList<MyOrderParentDisplayBean>();
    private Context mContext;
    
    private LayoutInflater layoutInfalter;

	/**
	 * Receives every footer button tap; see onClick.
	 */
	private Handler mOrderHandler;

    public MyOrderExpandAdapter(Context context,
            ArrayList<MyOrderParentDisplayBean> onListitem,Handler orderHandler) {
        this.mParentDisplayList = onListitem;
        Log.e("mParentDisplayList", "mParentDisplayList="+mParentDisplayList.toString());
        this.mContext = context;
        // The context must be a BaseActivity, because row binding casts it to one for image
        // loading.
        layoutInfalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.logicProcess = yLogicProcess.getInstanceofLogic();
        this.mOrderHandler=orderHandler;
    }

    @Override
    public int getGroupCount() {
    	return mParentDisplayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	int childSize=0;
    	// The emptiness check keeps get from being called on an empty list, and a null child list
    	// counts as no children, which also keeps getChildView from being asked for that group.
    	if(mParentDisplayList.size() > 0){
    		ArrayList<MyOrderParentDisplayBean> childOrderBeans=mParentDisplayList.get(groupPosition).childOrderBeans;
    		if(childOrderBeans == null){
    			childSize=0;
    		}else{
    			childSize=childOrderBeans.size();
    		}
    	}
    	
    	return childSize;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        yLog.d("MyOrderExpandActivity", "getGroupView:"+groupPosition);
    	View view = null;
        MyOrderParentDisplayBean bean = mParentDisplayList.get(groupPosition);
        Log.e("bean11111111", bean.toString());
        int type = bean.type;
        // 0: order header, 1: product row, otherwise: order footer
        if (type == 0) {
        	// Header rows show the price after ¥ and an icon chosen by redundancy6: "3" shows
        	// korea_icon, "1" shows pre_sale_icon, and any other value hides it. A null or empty
        	// price hides the icon and shows ¥ followed by 未知.
        	view = layoutInfalter.inflate(R.layout.order_list_top, parent, false);
        	
        	TextView textTotalPrice = (TextView) view.findViewById(R.id.tv_money);
        	TextView textPrice = (TextView) view.findViewById(R.id.tv_price);
            TextView tvFinalPay = (TextView) view.findViewById(R.id.tv_finalpay);
            TextView textFinalPayment = (TextView) view.findViewById(R.id.tv_final_payment);
            ImageView ivKoreaIcon = (ImageView) view.findViewById(R.id.iv_korea_icon);
            if (bean.price != null && bean.price.length() > 0) {
            	if("3".equals(bean.redundancy6)){
            		ivKoreaIcon.setBackgroundResource(R.drawable.korea_icon);
            		ivKoreaIcon.setVisibility(View.VISIBLE);
            	}else if("1".equals(bean.redundancy6)){
            		ivKoreaIcon.setBackgroundResource(R.drawable.pre_sale_icon);
            		ivKoreaIcon.setVisibility(View.VISIBLE);
            	}else{
            		ivKoreaIcon.setVisibility(View.GONE);
            	}
                textPrice.setText("¥" + bean.price);
            } else {
            	ivKoreaIcon.setVisibility(View.GONE);
                textPrice.setText("¥" + "未知");
            }
            
            
        }else if (type == 1) {
           
        	view = layoutInfalter.inflate(R.layout.my_order_child_item, parent, false);
        	ImageView arrowPicView = (ImageView) view.findViewById(R.id.arrow_pic);
        	// The expand arrow appears only on a row that has children and is collapsed; an
        	// expanded or childless row gets the jiantou drawable.
        	if (bean.hasChild && (!isExpanded)) {
        		arrowPicView.setImageResource(R.drawable.expand_arrow);
        	} else {
        		arrowPicView.setImageResource(R.drawable.jiantou);
        	}

         ImageView iv = (ImageView) view.findViewById(R.id.iv_product_pic);
         // The thumbnail edge is 70 dp in pixels, so density 2.0 gives 140 and the size string
         // "140/q80/".
         int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
         logicProcess.setImageView((BaseActivity) mContext, iv,
                 bean.imagePath, bean.imageName, R.drawable.default_36x36,
                 bmpSize + "/q80/");
         TextView txtOrderDate = (TextView) view.findViewById(R.id.orderDate);
         // A null date or title leaves the text as the layout inflated it.
         if (bean.time != null) {
             txtOrderDate.setText("订单日期:" + bean.time);
         }
         TextView txtOrderTitle = (TextView) view
                 .findViewById(R.id.orderTitle);

         if (bean.content != null) {
             txtOrderTitle.setText(bean.content);
         }
        	// 商品标识：是否团购
        	
         ImageView ivSellType = (ImageView) view.findViewById(R.id.iv_sell_type);
         // sourceType must be non-null because equals is called on it. "11" shows the tuangou
         // badge, "12" the miaosha badge, and any other value hides the badge.
         if (bean.sourceType.equals("11")) {
        	 ivSellType.setBackgroundResource(R.drawable.tuangou_round);
         } // 商品标识：是否秒杀
         else if (bean.sourceType.equals("12")) {
        	 ivSellType.setBackgroundResource(R.drawable.miaosha_round);
         } else {
        	 ivSellType.setVisibility(View.GONE);
         }
           
        }else{
        	view = layoutInfalter.inflate(R.layout.my_order_footer_item, parent, false);
        	Button mBtnCancel=(Button) view.findViewById(R.id.btn_cancel_order);
        	Button mBtnPayOnline=(Button) view.findViewById(R.id.btn_pay_online);
        	Button mBtnChange=(Button) view.findViewById(R.id.btn_change_order);
        	TextView mTextOrderStatus=(TextView) view.findViewById(R.id.tv_order_status_text);
        	// All three buttons share this adapter as listener and carry the footer bean, so the
        	// handler can tell both the order and the action from the view it receives.
        	mBtnCancel.setOnClickListener(this);
        	mBtnPayOnline.setOnClickListener(this);
        	mBtnChange.setOnClickListener(this);
        	mBtnCancel.setTag(bean);
        	mBtnPayOnline.setTag(bean);
        	mBtnChange.setTag(bean);

			// allow_cancel and allow_pay must be non-null, and only the exact value "1" shows each
			// button.
			if(bean.allow_cancel.equals("1")){
				mBtnCancel.setVisibility(view.VISIBLE);
			}else{
				mBtnCancel.setVisibility(view.GONE);
			}
			if(bean.allow_pay.equals("1")){
				mBtnPayOnline.setVisibility(view.VISIBLE);
			}else{
				mBtnPayOnline.setVisibility(view.GONE);
			}
				// The return/exchange button is hidden when redundancy6 is "3" (8 is View.GONE) or
				// refund_or_barter_status is "0". Otherwise status "1" labels it 办理退换货, "2" labels
				// it 查看退换货, and any other value keeps the layout's label.
				if(!"3".equals(bean.redundancy6)){
					if(!bean.refund_or_barter_status.equals("0")){
						mBtnChange.setVisibility(view.VISIBLE);
						if(bean.refund_or_barter_status.equals("1")){
							mBtnChange.setText("办理退换货");
						}else if(bean.refund_or_barter_status.equals("2")){
							mBtnChange.setText("查看退换货");
						}
					}else{
						mBtnChange.setVisibility(view.GONE);
					}
				}else{
					mBtnChange.setVisibility(8);
				}
			
			// The support note shows only when neither cancel nor pay is allowed and redundancy6
			// is "3"; redundancy6 must be non-null at this point.
			if((!bean.allow_cancel.equals("1"))&&(!bean.allow_pay.equals("1"))&&(bean.redundancy6.equals("3"))){
				mTextOrderStatus.setText("韩国购商品售后请联系客服");
				mTextOrderStatus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try{
				        	// Dials the support number read through HomeActivity's static
				        	// homePicsBean. An empty number does nothing, and any exception, such
				        	// as a null link in that chain, is caught and dropped.
				        	String phone = HomeActivity.homePicsBean.success_response.help_kefu.tel_kefu;
				        	if(!"".equals(phone)){
				    			Intent intent = new Intent(Intent.ACTION_DIAL);
				    			Uri data = Uri.parse("tel:" + phone);
				    			intent.setData(data);
				    			mContext.startActivity(intent);
				    		}
						}catch(Exception e){
				        	
				    	}
					}
				});
				mTextOrderStatus.setVisibility(View.VISIBLE);
			}else{
				mTextOrderStatus.setVisibility(View.GONE);
			}
			
			TextView dStatus=(TextView) view.findViewById(R.id.tv_deliver_status);
			dStatus.setText(bean.deliver_status);
        }

        // Group rows are tagged with their position and -1, and child rows with both positions, so
        // code reading these tags can tell a group row from a child row.
        view.setTag(R.id.linTagLayout, groupPosition);
        view.setTag(R.id.lin, -1);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        yLog.d("MyOrderExpandActivity", "getChildView:" + groupPosition + ",childPosition:" + childPosition);
    	// Child rows take image, title and badge from the child bean but the order date from the
    	// parent bean. childOrderBeans is not null-checked here; that holds because
    	// getChildrenCount reports 0 for a null list.
    	MyOrderParentDisplayBean bean = mParentDisplayList.get(groupPosition);
    	MyOrderParentDisplayBean childBean = bean.childOrderBeans.get(childPosition);
       
        View view = layoutInfalter.inflate(
                R.layout.my_order_child_item, parent,false);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_product_pic);
        int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
        logicProcess.setImageView((BaseActivity) mContext, iv,
                childBean.imagePath, childBean.imageName, R.drawable.default_36x36,
                bmpSize + "/q80/");
        
        TextView txtOrderDate = (TextView) view.findViewById(R.id.orderDate);
        if (bean.time != null) {
            txtOrderDate.setText("订单日期:" + bean.time);
        }
        TextView txtOrderTitle = (TextView) view
                .findViewById(R.id.orderTitle);
        txtOrderTitle.setText(childBean.content);
        
        ImageView ivSellType = (ImageView) view.findViewById(R.id.iv_sell_type);
        // Same badge rule as product rows: "11" tuangou, "12" miaosha, otherwise hidden, with a
        // non-null sourceType required.
        if (childBean.sourceType.equals("11")) {
       	 ivSellType.setBackgroundResource(R.drawable.tuangou_round);
        } // 商品标识：是否秒杀
        else if (childBean.sourceType.equals("12")) {
       	 ivSellType.setBackgroundResource(R.drawable.miaosha_round);
        } else {
       	 ivSellType.setVisibility(View.GONE);
        }
        view.setTag(R.id.linTagLayout, groupPosition);
        view.setTag(R.id.lin, childPosition);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	@Override
	public void onClick(View v) {
		// Sends the tapped view itself as msg.obj, with what left at 0. The receiver gets the
		// order from the view's tag and the action from its id.
		Message msg=new Message();
		msg.obj=v;
		mOrderHandler.sendMessage(msg);
	}

}
