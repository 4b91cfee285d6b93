/*
 * Android service that keeps the shared PullInfoHandlerThread work running for its own lifetime:
 * onCreate hands that singleton the notification manager and this service, and onDestroy tells the
 * same singleton to exit.
 */
package com.alrinor.pullinfo.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.frame.yLog;
import com.alrinor.pullinfo.PullInfoHandlerThread;

public class PullInfoService extends Service
{
	private final String TAG="PullInfoService";  
	
	@Override
	public void onCreate()
	{
		yLog.d(TAG, "oncreate");
		PullInfoHandlerThread pullInstance=PullInfoHandlerThread.getInstance();
		NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		pullInstance.startProcess(nm,PullInfoService.this);
	}
	@Override
	public void onDestroy()
	{
		PullInfoHandlerThread pullInstance=PullInfoHandlerThread.getInstance();
		pullInstance.exitProcess();
		yLog.d(TAG, "----------------------service destroy!!!!!!");
	}
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}
}
