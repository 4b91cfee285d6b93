/*
 * Lets the user turn push messages on or off and pick the hours in which they are allowed.
 * Settings come from the shared PullInfoHandlerThread instance as a PullInfoSetBean. processBiz
 * reads them once, sets the switch look and fills in the times, and each change writes the whole
 * bean back through setClientPullInfo straight away. Both time rows open the same dialog, a grid
 * of hour cells from DialogAdapter, with num choosing whether a tap sets startTime or endTime.
 * When the end hour is not after the start hour a next-day label appears, so a range such as 22 to
 * 6 reads as overnight.
 */
package com.alrinor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.frame.yLog;
import com.alrinor.pullinfo.PullInfoHandlerThread;
import com.alrinor.pullinfo.bean.PullInfoSetBean;

/**
 * 消息推送设置界面
 */
public class NotificationSetActivity extends BaseActivity implements android.view.View.OnClickListener{
	/**
	 * Tag passed to yLog for this screen's log lines.
	 */
	private final String TAG="NotificationSetActivity";
	
	private GridView gridStartTime;
	private GridView gridEndTime;
	private LinearLayout linEndTime;
	private ImageView imagePullOn;
	private ImageView imagePullOff;
	private ImageView imageSwitchBg;
	private RelativeLayout relSwitch;
	private TextView textStartTime;
	private TextView textEndTime;
	private TextView textNextDay;
	
	private LayoutInflater inflater;
	private Dialog dialog;
	private int startTime; //允许推送时间的开始时间
	private int endTime;   //允许推送时间的结束时间
	
	private PullInfoHandlerThread pullThread;
	private PullInfoSetBean pullInfoSetBean;
	/**
	 * Mirrors pullInfoSetBean.c_switch, where 1 means on; any other stored value is treated as
	 * off.
	 */
	private boolean isPullOn=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.notification_set);
	}

	@Override
	protected void findViewById() {
		relSwitch = (RelativeLayout) findViewById(R.id.relSwitch);
		imagePullOn = (ImageView) findViewById(R.id.imagePullOn);
		imagePullOff = (ImageView) findViewById(R.id.imagePullOff);
		textStartTime = (TextView) findViewById(R.id.textStartTime);
		textEndTime = (TextView) findViewById(R.id.textEndTime);
		linEndTime = (LinearLayout) findViewById(R.id.linEndTime);
		textNextDay = (TextView) findViewById(R.id.textNextDay);
		imageSwitchBg=(ImageView) findViewById(R.id.imageSwitchBg);
	}

	@Override
	protected void setListener() {
		relSwitch.setOnClickListener(this);
		textStartTime.setOnClickListener(this);
		linEndTime.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		inflater = getLayoutInflater();
		pullThread=PullInfoHandlerThread.getInstance();
		pullInfoSetBean=pullThread.getClientPullInfo(this);
		if(1==pullInfoSetBean.c_switch){
			isPullOn=true;
		}
		if(isPullOn){
			openSwitch();
		}else{
			closeSwitch();
		}
		initData();
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.relSwitch:
				clickSwitch();
				break;
			case R.id.textStartTime:
				showChooseTimeDialog(0);
				break;
			case R.id.linEndTime:
				showChooseTimeDialog(1);
				break;
			default:
				break;
		}
	}
	
	private int[] timeItems={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24};
	/**
	 * 点击开关，对开关的状态重置
	 */
	private void clickSwitch(){
		// The view and bean change first, then the flag flips, then the full bean is saved, so the
		// stored c_switch matches the shown state after each click.
		if(isPullOn){
			closeSwitch();
			pullInfoSetBean.c_switch=0;
		}else{
			openSwitch();
			pullInfoSetBean.c_switch=1;
		}
		isPullOn=!isPullOn;
		pullThread.setClientPullInfo(pullInfoSetBean, this);
	}
	
	/**
	 * 关闭开关状态
	 */
	private void closeSwitch(){
		imagePullOn.setVisibility(View.GONE);
		imagePullOff.setVisibility(View.VISIBLE);
		
		// While the switch is off the time rows do not respond to clicks, so the hour dialog can
		// only open while pushes are on.
		textStartTime.setClickable(false);
		linEndTime.setClickable(false);
		
		// ARGB colors: the lighter grey set here marks the time texts as inactive, the darker grey
		// in openSwitch as active.
		textStartTime.setTextColor(0xff999999);
		textEndTime.setTextColor(0xff999999);
		textNextDay.setTextColor(0xff999999);
		
		imageSwitchBg.setImageResource(R.drawable.balance_pay_no_bg);
	}
	
	/**
	 * 开启开关状态
	 */
	private void openSwitch(){
		imagePullOn.setVisibility(View.VISIBLE);
		imagePullOff.setVisibility(View.GONE);
		
		textStartTime.setClickable(true);
		linEndTime.setClickable(true);
		
		textStartTime.setTextColor(0xff666666);
		textEndTime.setTextColor(0xff666666);
		textNextDay.setTextColor(0xff666666);
		
		imageSwitchBg.setImageResource(R.drawable.balance_pay_yes_bg);
	}
	
	/**
	 * 初始化activity界面数据
	 */
	private void initData() {
		if (null != pullInfoSetBean.getAllowStartTime()
				&& pullInfoSetBean.getAllowStartTime().length() > 0) {
			// Hours are stored as strings; Integer.valueOf throws on non-numeric text. A null or
			// empty value leaves the field at 0 and the label at its layout text.
			startTime = Integer.valueOf(pullInfoSetBean.getAllowStartTime());
			yLog.d(TAG, "start time:"+startTime);
			textStartTime.setText(startTime+":00");
		}
		if (null != pullInfoSetBean.getAllowEndTime()
				&& pullInfoSetBean.getAllowEndTime().length() > 0) {
			endTime = Integer.valueOf(pullInfoSetBean.getAllowEndTime());
			textEndTime.setText(endTime+":00");
		}
		// Equal hours also count as next day, e.g. 8 to 8 shows the label, and so does the default
		// of 0 to 0.
		if(endTime<=startTime){
			textNextDay.setVisibility(View.VISIBLE);
		}else{
			textNextDay.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示开始或结束的选择器
	 * @param num 0表示开始时间，1表示结束时间
	 */
	private void showChooseTimeDialog(final int num) {
		AlertDialog.Builder timeDialog = new AlertDialog.Builder(this);
		// A fresh layout is inflated for each dialog; gridStartTime or gridEndTime points at its
		// gridTime view.
		View linDialog = inflater.inflate(R.layout.pull_alert,
				null);
		timeDialog.setView(linDialog);
		if (num==0) {
			timeDialog.setTitle("开始时间");
			gridStartTime = (GridView) linDialog
					.findViewById(R.id.gridTime);
			gridStartTime.setAdapter(new DialogAdapter());
			gridStartTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The cell position is the hour itself, e.g. tapping the tenth cell sets 9:00.
					textStartTime.setText(position+":00");
					startTime = position;
					// The saved range joins both hours with a hyphen, e.g. start 22 and end 6 give
					// "22-6"; the other hour is whatever the field holds at that moment.
					pullInfoSetBean.c_allowPullTime=startTime+"-"+endTime;
					pullThread.setClientPullInfo(pullInfoSetBean,NotificationSetActivity.this);
					if (endTime <= startTime) {
						textNextDay.setVisibility(View.VISIBLE);
					} else {
						textNextDay.setVisibility(View.GONE);
					}
					// dialog is assigned from show() at the end of this method, before any cell
					// tap can arrive.
					dialog.cancel();
				}
			});
		} else {
			timeDialog.setTitle("结束时间");
			gridEndTime = (GridView) linDialog
					.findViewById(R.id.gridTime);
			gridEndTime.setAdapter(new DialogAdapter());
			gridEndTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					textEndTime.setText(position+":00");
					endTime = position;
					pullInfoSetBean.c_allowPullTime=startTime+"-"+endTime;
					pullThread.setClientPullInfo(pullInfoSetBean,NotificationSetActivity.this);
					if (endTime <= startTime) {
						textNextDay.setVisibility(View.VISIBLE);
					} else {
						textNextDay.setVisibility(View.GONE);
					}
					dialog.cancel();
				}
			});
		}
		dialog = timeDialog.show();
	}
	
	/**
	 * Supplies 24 hour cells, positions 0 to 23, each labelled hour:00; getItem and getItemId
	 * return the position, so a tapped position is the chosen hour.
	 */
	private class DialogAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 24;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every cell, and convertView is not reused.
			View view = inflater.inflate(R.layout.pull_alert_grid_item,
					parent, false);
			TextView tvTime = (TextView) view
					.findViewById(R.id.textGridTimeItem);
			tvTime.setText(position +":00");
			return view;
		}
	}
}
