/*
 * Shows promotions as an expandable list. Each PromotionBean is a group row, and each of its
 * childList products is a child row. Child rows show name, sizes and an image, and each child's
 * add-to-cart button carries a PromotionInfoBean in its tag. The touch handler, which is the
 * hosting context itself, can read from that tag which product and which promotion was touched.
 * Group rows show the promotion name and an arrow that follows the expanded state.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.PromotionBean;
import com.alrinor.bean.PromotionInfoBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

public class PromotionAdapter extends BaseExpandableListAdapter {
	private ArrayList<PromotionBean> promotionList;
	private Context context;
	private LayoutInflater mInflater;
	private yLogicProcess logicProcess;

	public PromotionAdapter(Context context, ArrayList<PromotionBean> promotionList) {
		this.promotionList = promotionList;
		this.context = context;
		// The inflater comes from the given context, and that same context must also be a
		// BaseActivity and an OnTouchListener for getChildView to work.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group's childList must be non-null, since the child methods index and size it
		// directly.
		return promotionList.get(groupPosition).childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a child row and attaches to its button everything the touch handler needs.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHoldView childHoldView = null;
		// a new row is always inflated; convertView is never reused
		if (true) {
			childHoldView = new ChildHoldView();
			convertView = mInflater.inflate(R.layout.promotion__detail_list_item, parent, false);
			childHoldView.relComment = (RelativeLayout) convertView.findViewById(R.id.relComment);
			childHoldView.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
			childHoldView.textName = (TextView) convertView.findViewById(R.id.textName);
			childHoldView.textSize = (TextView) convertView.findViewById(R.id.textSize);
			childHoldView.btnAddShopcar = (ImageView) convertView.findViewById(R.id.btnAddShopcar);
			convertView.setTag(childHoldView);
		} else {
			childHoldView = (ChildHoldView) convertView.getTag();
		}
		
		// The hosting context is cast to OnTouchListener. Every add-to-cart button in the list
		// shares that one handler, so the view's tag is what tells the touches apart.
		childHoldView.btnAddShopcar.setOnTouchListener((OnTouchListener) context);
		ProductDetailBean productDetailBean = promotionList.get(groupPosition).childList.get(childPosition);
		// A new PromotionInfoBean is made per bind, so each button's tag names its own product
		// together with its group's promotion, id and index.
		PromotionInfoBean promotionInfoBean = new PromotionInfoBean();
		promotionInfoBean.productDetailBean = productDetailBean;
		promotionInfoBean.promotionBean= promotionList.get(groupPosition);
		promotionInfoBean.promotionId = promotionList.get(groupPosition).id;
		promotionInfoBean.promotionIndex = promotionList.get(groupPosition).index;
		childHoldView.btnAddShopcar.setTag(promotionInfoBean);
		childHoldView.textName.setText(productDetailBean.productName);
		// Prefixes the sizes joined by getProductSize. For example, sizes S and M give "尺码：S  M
		// ".
		childHoldView.textSize.setText("尺码：" + getProductSize(promotionInfoBean.productDetailBean.sizeList));
		
		// 70 scaled by density, for example 210 at density 3.0, is passed as "210/q80/" with the
		// 70x70 placeholder.
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);	
		logicProcess.setImageView((BaseActivity)context,childHoldView.imageIcon, productDetailBean.imagePath, productDetailBean.imageName, R.drawable.default_70x70, bmpSize+"/q80/");

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return promotionList.get(groupPosition).childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return promotionList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return promotionList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds reports them as stable.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Holds the arrow and title views of the group row.
		FatherHoldView fatherHoldView = null;
		// a new row is always inflated; convertView is never reused
		if (true) {
			fatherHoldView = new FatherHoldView();
			convertView = mInflater.inflate(R.layout.promotion_list_item, parent, false);
			fatherHoldView.imageArrow = (ImageView) convertView.findViewById(R.id.imageArrow);
			fatherHoldView.txtPromotionTitle = (TextView) convertView.findViewById(R.id.txtPromotionTitle);
			convertView.setTag(fatherHoldView);
		} else {
			fatherHoldView = (FatherHoldView) convertView.getTag();
		}
		
		PromotionBean promotionBean = promotionList.get(groupPosition);
		fatherHoldView.txtPromotionTitle.setText(promotionBean.name);
		
		// The arrow points up while the group is open and down while it is closed. The image is
		// set on every call, because ExpandableListView calls this again when the state changes.
		if(isExpanded){
			fatherHoldView.imageArrow.setImageResource(R.drawable.category_group_arrow_up);
		}else{
			fatherHoldView.imageArrow.setImageResource(R.drawable.category_group_arrow_down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	class FatherHoldView {
		ImageView imageArrow;
		TextView txtPromotionTitle;
	}
	
	class ChildHoldView{
		RelativeLayout relComment;
		ImageView imageIcon;
		TextView textName;
		TextView textSize;
		ImageView btnAddShopcar;
	}
	
	/**
	 * Appends each size followed by two spaces, so the result keeps a trailing gap. An empty list
	 * gives "", and a null list throws.
	 */
	private String getProductSize(ArrayList<SizeBean> sizeList) {
		StringBuffer size = new StringBuffer();
		for (int j = 0,length = sizeList.size(); j < length; j++) {
			String sizeString = sizeList.get(j).size;
			size.append(sizeString).append("  ");
		}
		return size.toString();
	}
}
