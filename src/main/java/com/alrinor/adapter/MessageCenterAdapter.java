package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists push messages; item ids come from the message beans, and the context must be a
 * BaseActivity for image loading.
 */
public class MessageCenterAdapter extends BaseAdapter {

	private Context context;
	private List<NewPublicMessageBean> list = new ArrayList<NewPublicMessageBean>();	 
	private yLogicProcess logicProcess;

	public MessageCenterAdapter(Context context){
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	
	public MessageCenterAdapter(Context context,NewPublicMessageBean bean){
		this.context = context;
		this.list.add(bean);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}	
	
	public void addList(List<NewPublicMessageBean> list){
		this.list.addAll(list);
	}
	
	/**
	 * Replaces the list by reference, so later addList calls also change the caller's list.
	 */
	public void setList(List<NewPublicMessageBean> list){
		this.list = list;
	}
	
	public void addObjectToList(NewPublicMessageBean obj){
		list.add(obj);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the message's own id rather than the position, so ids follow the data when rows
		// move.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_center_item, null);
			holder.leftImage = (ImageView)convertView.findViewById(R.id.leftImage);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.newPoint = (TextView)convertView.findViewById(R.id.newPoint);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		NewPublicMessageBean temp = list.get(position);
		
		//设置图片
		String tempUrl = temp.getPhoto();
		if(tempUrl != null && tempUrl.length() > 0){
			logicProcess.setImageView((BaseActivity)context, holder.leftImage, tempUrl, R.drawable.icon_alrinor,"");
		}else{
			// Sets the background, not the image, so a recycled row may still show an earlier
			// image over it.
			holder.leftImage.setBackgroundResource(R.drawable.icon_alrinor);
		}

		//设置标题
		holder.title.setText(temp.getSubTitle());

		//设置内容
		holder.content.setText(temp.getSubContent());
		
		//未读
		int unReadNum = 0;

		// Dimension "0" counts just this message as unread; any other dimension queries the
		// database for its unread total on every bind.
		if("0".equals(temp.dimensionId)){
			if(temp.isRead == 0){
				unReadNum = 1;
			}
		}else{
			unReadNum = (NewMessageCenterDBAdapter.getInstance(context)).getCountOfUnReadForDimensionId(temp.dimensionId);
		}
		
		// The badge is hidden again on recycled rows when there is nothing unread.
		if(unReadNum > 0){
			holder.newPoint.setVisibility(View.VISIBLE);
			holder.newPoint.setText(""+unReadNum);
		}else{
			holder.newPoint.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	private class ViewHolder{
		ImageView leftImage;
		TextView title;
		TextView content;
		TextView newPoint;
	}

}
