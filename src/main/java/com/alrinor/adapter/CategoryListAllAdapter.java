/*
 * Builds a two-level category list in which each first-level category is a group header with icon,
 * name, subtitle and arrow. Its expanded content is a single child view that lays out all
 * second-level names in rows of three. Tapping a second-level cell logs an analytics event and
 * opens the product list for that category through CategoryActivity. The built child view is
 * cached in tempview and handed back on later getChildView calls until onGroupCollapsed clears it.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.bean.CategoryBean;
import com.alrinor.bean.OneClassInfoBean;
import com.alrinor.bean.TwoClassInfoBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.alrinor.activity.CategoryActivity;

import java.util.ArrayList;

public class CategoryListAllAdapter extends BaseExpandableListAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<OneClassInfoBean> oneList;
	private ArrayList<TwoClassInfoBean> twoList;
	private ViewHolder holder;
	private yLogicProcess logicProcess;
	private BaseActivity context;
	private View tempview;
	/**
	 * Static, so it is shared by every instance of this adapter; this class only resets it to -1
	 * on collapse.
	 */
	public static int preGroupPositionInAdapter = -1;
	public CategoryListAllAdapter(BaseActivity context, ArrayList<OneClassInfoBean> oneList) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.context = context;
		this.oneList=oneList;
	}

	public int getGroupCount() {
		return oneList.size();
	}

	public int getChildrenCount(int groupPosition) {
		
		// Every group has exactly one child, the grid view that holds all of its second-level
		// categories.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return oneList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return oneList.get(groupPosition).twos.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The holder travels in the row's tag, so findViewById runs only for rows that were just
		// inflated.
		holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.category_list_all_group, parent, false);
			holder.textName = (TextView) convertView.findViewById(R.id.group_tv);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
			holder.imageArrow = (ImageView) convertView.findViewById(R.id.imageArrow);
			holder.line1 = (TextView) convertView.findViewById(R.id.line1);
			holder.subTextName = (TextView) convertView.findViewById(R.id.group_sub_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textName.setText(oneList.get(groupPosition).name);
		holder.subTextName.setText(oneList.get(groupPosition).subName);
		// The icon is loaded through the shared yLogicProcess with a 36x36 size hint and
		// default_36x36 as placeholder.
		logicProcess.setImageView(context, holder.imageIcon, oneList.get(groupPosition).iconUrl, R.drawable.default_36x36, "36x36");
		// Both branches set the arrow, text colour and line1 visibility, so a recycled header
		// never keeps the other state: expanded shows the up arrow and hides line1, collapsed
		// shows the down arrow and line1.
		if (isExpanded) {
			holder.imageArrow.setImageResource(R.drawable.category_group_arrow_up);
			holder.textName.setTextColor(0xFFD61229);
			holder.line1.setVisibility(View.GONE);
		} else {
			holder.imageArrow.setImageResource(R.drawable.category_group_arrow_down);
			holder.textName.setTextColor(0xFF333333);
			holder.line1.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textName,line1,subTextName;
		ImageView imageArrow,imageIcon;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View tempview = null;
		// While a grid is cached it is returned as is, without reading groupPosition or
		// convertView again.
		if(this.tempview!=null)
		{
			tempview = this.tempview;
		}
		else
		
		{if (null == convertView) {
			convertView = new LinearLayout(context);
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
		
		}

		
		((LinearLayout) convertView).removeAllViews();
		
			twoList=oneList.get(groupPosition).twos;
			int length;
			// Rounds the cell count up to a multiple of three; 7 items give (7/3+1)*3 = 9 cells in
			// 3 rows with the last two blank, and 0 items leave the container empty.
			if(twoList.size()%3==0)
			{
				length=twoList.size();
			}
			else
			{
				length=(twoList.size()/3+1)*3;
			}
			LinearLayout subLayout=new LinearLayout(context);
			subLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < length; i++) {
				final int position = i;
				// Every third cell starts a new horizontal row added to the vertical container, so
				// cell i lands in row i/3.
				if(i%3==0)
				{
					subLayout = new LinearLayout(context);
					subLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					((LinearLayout) convertView).addView(subLayout);
				}
		
				LinearLayout lin = (LinearLayout) layoutInflater.inflate(R.layout.category_three_text, null);
				// Weight 1 makes the three cells of a row split its width evenly, and the blank
				// padding cells keep the last row's cells as wide as the others.
				lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				TextView tv = (TextView) lin.findViewById(R.id.textThree);
				tv.setText(i>=twoList.size()?"":twoList.get(i).name);
				// Only cells backed by a real item get a click listener; padding cells stay inert.
				if(i<twoList.size())
				{
				
					lin.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							TwoClassInfoBean two = twoList.get(position);
							CategoryBean tempBean = two.innerBean;
							MobclickAgent.onEvent(context, "Click_Category_Category");
								// The third argument joins the parent and child names with an
								// underscore.
								CategoryActivity.goToProductList(context,tempBean,two.fatherName+"_"+two.name);
			
						}
					});
				}
				subLayout.addView(lin);
			}
			this.tempview=convertView;
			tempview = convertView;}
			
		return tempview;
	}

	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Clearing the cache here makes the next expanded group build a fresh grid.
		preGroupPositionInAdapter =-1;
		tempview = null;
	}
	
	
}
