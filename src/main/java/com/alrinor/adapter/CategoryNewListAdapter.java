/*
 * Shows first-level categories two per row as image tiles, each row backed by a WholeBean with a
 * left and an optional right OneClassInfoBean. A tile whose bean has isExpand equal to 1 opens a
 * panel under the row listing its second-level categories in a grid of three. While any tile in
 * the list is expanded, every other tile shows a cover image. Tile clicks go to the activity
 * through keyed tags carrying the bean and row position, and grid cell clicks log an analytics
 * event and open the product list via CategoryActivity.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.bean.CategoryBean;
import com.alrinor.bean.OneClassInfoBean;
import com.alrinor.bean.TwoClassInfoBean;
import com.alrinor.bean.WholeBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.CategoryActivity;

import java.util.ArrayList;

public class CategoryNewListAdapter extends android.widget.BaseAdapter {
	private LayoutInflater layoutInflater;
	private yLogicProcess logicProcess;
	private ArrayList<WholeBean> listData;
	private BaseActivity context;
	/**
	 * Tile image size in pixels, computed once in the constructor and applied to both images of
	 * each newly inflated row.
	 */
	private int photoWidth;
	private int photoHeight;

	public CategoryNewListAdapter(BaseActivity context, ArrayList<WholeBean> listData) {
		layoutInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.context = context;
		this.listData = listData;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();//屏幕宽度
		int homeside = (int)context.getResources().getDimension(R.dimen.actionbar_home_width);
		// Splits the width left over after the actionbar_home_width dimension between two tiles
		// with 4 px for the gap, then keeps a 269:180 ratio; a 720 px screen and 100 px home width
		// give (720-100-4)/2 = 308 wide and 308*180/269 = 206 high after integer division.
		this.photoWidth = (screenWidth - homeside - 4)/ 2;
		this.photoHeight = photoWidth*180/269;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 通用Adapter返回
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.category_new_list_item,
					parent, false);
			holdView = new HoldView();
			convertView.setTag(holdView);
			holdView.fra_left = (FrameLayout) convertView.findViewById(R.id.fra_left);
			holdView.fra_right = (FrameLayout) convertView.findViewById(R.id.fra_right);
			holdView.img_left = (ImageView)convertView.findViewById(R.id.img_left);
			holdView.img_right = (ImageView)convertView.findViewById(R.id.img_right);
			holdView.lin_down_left = (LinearLayout)convertView.findViewById(R.id.lin_down_left);
			holdView.lin_down_right = (LinearLayout)convertView.findViewById(R.id.lin_down_right);
			holdView.img_left_cover = (ImageView)convertView.findViewById(R.id.img_left_cover);
			holdView.img_right_cover = (ImageView)convertView.findViewById(R.id.img_right_cover);
			// Sizing happens only at inflation; recycled rows keep these params, since the values
			// never change after the constructor.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(photoWidth, photoHeight);
			holdView.img_left.setLayoutParams(lp);
			holdView.img_right.setLayoutParams(lp);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// leftBean is used without a null check, so every row needs a left bean; only rightBean
		// may be null.
		final OneClassInfoBean tempA = listData.get(position).leftBean;
		final OneClassInfoBean tempB = listData.get(position).rightBean;
		logicProcess.setImageView(context, holdView.img_left, tempA.logo_url, R.drawable.cate_default,"269x180");
		if (tempB != null) {
			logicProcess.setImageView(context, holdView.img_right, tempB.logo_url, R.drawable.cate_default,"269x180");
		}else{
			holdView.img_right.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸填充
			holdView.img_right.setImageResource(R.drawable.cate_blank);//白色空图
		}
		// At most one panel per row stays visible: an expanded left tile hides the right panel,
		// and an expanded right tile, checked afterwards, hides the left one, so the right wins if
		// both are flagged.
		if(tempA.isExpand == 1){
			holdView.lin_down_left.setVisibility(View.VISIBLE);
			holdView.lin_down_right.setVisibility(View.GONE);
			// Panels are emptied before rebuilding, since a recycled row may still hold another
			// bean's grid.
			holdView.lin_down_left.removeAllViews();
			addExpandView(tempA,holdView.lin_down_left);
		}else{
			holdView.lin_down_left.setVisibility(View.GONE);
		}
		if(tempB != null && tempB.isExpand == 1){
			holdView.lin_down_right.setVisibility(View.VISIBLE);
			holdView.lin_down_left.setVisibility(View.GONE);
			holdView.lin_down_right.removeAllViews();
			addExpandView(tempB,holdView.lin_down_right);
		}else{
			holdView.lin_down_right.setVisibility(View.GONE);
		}
		// Covers appear only while something in the whole list is expanded; then each unexpanded
		// tile is covered and the expanded one left clear, and with nothing expanded both covers
		// are hidden.
		if(getListExpandStatus()){
			if(tempA.isExpand == 1){
				holdView.img_left_cover.setVisibility(View.GONE);
			}else{
				holdView.img_left_cover.setVisibility(View.VISIBLE);
			}
			if(tempB != null){
				if(tempB.isExpand == 1){
					holdView.img_right_cover.setVisibility(View.GONE);
				}else{
					holdView.img_right_cover.setVisibility(View.VISIBLE);
				}
			}
		}else{
			holdView.img_left_cover.setVisibility(View.GONE);
			holdView.img_right_cover.setVisibility(View.GONE);
		}
		// View ids serve as tag keys so two values fit on one view: R.id.fra_left holds the bean
		// and R.id.img_left the row position.
		holdView.fra_left.setTag(R.id.fra_left,tempA);
		holdView.fra_left.setTag(R.id.img_left,position);
		// The activity itself is passed as the listener, so BaseActivity has to implement
		// View.OnClickListener.
		holdView.fra_left.setOnClickListener(context);
		if(tempB != null){
			holdView.fra_right.setTag(R.id.fra_right,tempB);
			holdView.fra_right.setTag(R.id.img_right,position);
			holdView.fra_right.setOnClickListener(context);
		}
		return convertView;
	}

	private void addExpandView(final OneClassInfoBean tempBean,ViewGroup root){
		LinearLayout subLayoutLeft = new LinearLayout(context);;
		subLayoutLeft.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Same rounding as the grid in CategoryListAllAdapter; 4 items give (4/3+1)*3 = 6 cells in
		// two rows, with the last two blank and without listeners.
		final int size = tempBean.twos.size();
		int length;
		if (size % 3 == 0) {
			length = size;
		} else {
			length = (size / 3 + 1) * 3;
		}
		for (int i = 0; i < length; i++) {
			final int twolist_position = i;
			if (i % 3 == 0) {
				subLayoutLeft = new LinearLayout(context);
				subLayoutLeft.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				root.addView(subLayoutLeft);
			}

			LinearLayout lin = (LinearLayout) layoutInflater
					.inflate(R.layout.category_three_text, null);
			lin.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView tv = (TextView) lin.findViewById(R.id.textThree);
			tv.setText(i>=size ?"":tempBean.twos.get(i).name);
		
				if(i<size){
				lin.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The item is looked up by its cell index in tempBean.twos at click time.
						TwoClassInfoBean two = tempBean.twos.get(twolist_position);
						// This local tempBean shadows the parameter and holds the second-level
						// item's inner CategoryBean that is passed on to the product list.
						CategoryBean tempBean = two.innerBean;
						MobclickAgent.onEvent(context, "Click_Category_Category");
							CategoryActivity.goToProductList(context, tempBean, two.fatherName+"_"+two.name);
					}
				});
			}
			subLayoutLeft.addView(lin);
		}
	}
	
	/**
	 * Scans every row and returns true at the first left or right bean with isExpand 1, skipping
	 * null rows and sides; an empty list yields false. It runs on every getView call, so binding
	 * one row costs time in proportion to the list length.
	 */
	private boolean getListExpandStatus(){
		boolean expend = false;
		final int size = listData.size();
		for(int i=0;i<size;i++){
			WholeBean wholeBean = listData.get(i);
			if(wholeBean != null){
				if(wholeBean.leftBean != null && wholeBean.leftBean.isExpand ==1){
					expend = true;
					return expend;
				}
				if(wholeBean.rightBean != null && wholeBean.rightBean.isExpand ==1){
					expend = true;
					return expend;
				}
			}
		}
		return expend;
	}

	class HoldView {
		FrameLayout fra_left;
		FrameLayout fra_right;
		ImageView img_left;
		ImageView img_right;
		LinearLayout lin_down_left;
		LinearLayout lin_down_right;
		ImageView img_left_cover;
		ImageView img_right_cover;
	}
}
