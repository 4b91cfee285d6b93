/*
 * Shows the pulled-message notification: showMessage builds a notification from a
 * NewNotificationMsgBean whose tap opens WelcomeActivity with that bean attached as an extra. A
 * lazily created singleton holds this along with simple setters for a message count and the last
 * pulled notification.
 */
package com.alrinor.pullinfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alrinor.activity.R;
import com.alrinor.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.pullinfo.bean.PullNotificationBean;
import com.alrinor.alrinor.activity.WelcomeActivity;

public class ShowNotification {

	private static ShowNotification showNotification;
	@SuppressWarnings("unused")
	private final String TAG = "ShowNotification";
	private int showMessageCount = 0;
	public static final int PULL_INFO_NOTIFICATION_ID = 0x02;
	private PullNotificationBean lastPullNotification;
	private Notification notification;
	
	private ShowNotification(){}
	
	/**
	 * 对外提供获取该类实例的方法。
	 * @return 该类实例
	 */
	public static ShowNotification getInstanceOfShowNotification(){
		// Created on the first call; there is no locking around the check.
		if(showNotification == null){
			showNotification = new ShowNotification();
		}
		return showNotification;
	}
	
	/**
	 * 设置需要显示的消息的总条数
	 * @param count
	 */
	public void setShowMessageCount(int count){
		this.showMessageCount = count;
	}
	
	/**
	 * 返回最后那条拉取下来的消息
	 * @return
	 */
	public PullNotificationBean getLastPullNotification()
	{
		return lastPullNotification;
	}
	
	/**
	 * 设置最后那条拉取下来的消息
	 * @param lastPullNotification
	 */
	public void setLastPullNotification(PullNotificationBean lastPullNotification)
	{
		this.lastPullNotification = lastPullNotification;
	}
	
	/**
	 * 显示后台拉取下来消息的通知栏信息。
	 * @param nm NotificationManager 对象
	 * @param context Context上下文对象
	 * @param newNotificationMsgBean 数据对象
	 */
	public void showMessage(NotificationManager nm, Context context, 
			NewNotificationMsgBean newNotificationMsgBean){
		// A null bean shows nothing, so the caller can pass the field even when nothing was built.
		if(newNotificationMsgBean != null){
			Notification.Builder builder = new Notification.Builder(context);
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(R.drawable.icon);
			builder.setContentTitle(newNotificationMsgBean.getNotificationTitle());
			builder.setContentText(newNotificationMsgBean.getNotificationContent());
			
			Intent intent = new Intent(context, WelcomeActivity.class);
			// A unique action per call keeps each PendingIntent distinct, so an earlier
			// notification's PendingIntent and its extras are not reused for the new bean.
			intent.setAction(String.valueOf(System.currentTimeMillis()));
			intent.putExtra("newNotificationMsgBean", newNotificationMsgBean);
			
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();
			
			// The fixed id makes each new notification replace the previous one instead of
			// stacking.
			nm.notify(PULL_INFO_NOTIFICATION_ID, notification);
		}
	}
	
	
	@SuppressWarnings("unused")
	private void goToAppPage(NotificationManager nm, Context context, 
			NewNotificationMsgBean newNotificationMsgBean){
	}
}
