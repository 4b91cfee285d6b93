/*
 * Shows the recommended-app list, each row with a title, a description and an icon loaded by URL
 * through the shared yLogicProcess. getView inflates a fresh row each time. It picks a
 * rounded-corner background from the row's position against getCount, so the rows look like one
 * grouped block.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.MoreAlrinorAppBean;
import com.alrinor.bean.MoreAlrinorAppListBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

/**
 * 类描述：更多凡客应用推荐页面适配器
 */
public class MoreAlrinorAppAdapter extends BaseAdapter{

	private MoreAlrinorAppListBean moreAlrinorAppListBean;
	/**
	 * Overwritten at the start of each getView and read only within that call.
	 */
	private MoreAlrinorAppBean moreAlrinorAppBean;
	
	/**
	 * Must be a BaseActivity when getView runs, because the image load casts it.
	 */
	private Context context;
	private yLogicProcess logicProcess;
	private LayoutInflater inflater;
	

	public MoreAlrinorAppAdapter(MoreAlrinorAppListBean moreAlrinorAppListBean, Context context){
		this.moreAlrinorAppListBean = moreAlrinorAppListBean;
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return moreAlrinorAppListBean.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the MoreAlrinorAppBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		moreAlrinorAppBean = moreAlrinorAppListBean.list.get(position);
		
		View view = null;
		// convertView is never reused, so every call inflates a new row.
		view = inflater.inflate(R.layout.more_alrinor_app_item, parent, false);
		TextView textName;
		TextView textContent;
		ImageView imageIcon;
		
		textName = (TextView) view.findViewById(R.id.textName);
		textContent = (TextView) view.findViewById(R.id.textContent);
		imageIcon = (ImageView) view.findViewById(R.id.imageIcon);
		
		// 设置文本内容
		textName.setText(moreAlrinorAppBean.title);
		textContent.setText(moreAlrinorAppBean.description);
		
		// 加载图片
		String imageUrl = moreAlrinorAppBean.imgUrl;
		// Uses the overload without an image name, with "70/" as the size text and default_70x70
		// as the fallback.
		logicProcess.setImageView((BaseActivity)context, imageIcon, imageUrl, R.drawable.default_70x70, "70/");
		
		// 设置背景
		int listSize = getCount();
		// A single row gets all four corners rounded.
		if (listSize == 1) {
			// 只有一个item的情况下,设置为四周圆角
			view.setBackgroundResource(R.anim.listitem_all_corner_selector);
		} else {
			// For example, with 4 apps, row 0 is up, rows 1 and 2 are mid and row 3 is bottom.
			if (position == 0) {
				view.setBackgroundResource(R.anim.listitem_up_selector);
			} else if (position == listSize - 1) {
				view.setBackgroundResource(R.anim.listitem_bottom_selector);
			} else {
				view.setBackgroundResource(R.anim.listitem_mid_selector);
			}
		}
		
		return view;
	}

}
