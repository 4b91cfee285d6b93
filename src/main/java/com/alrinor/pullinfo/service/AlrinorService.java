/*
 * Android service that ties the shared PullInfoHandlerThread singleton to its own lifetime.
 * Creating the service starts processing with the system NotificationManager and this service as
 * context, and destroying it tells the same singleton to exit.
 */
package com.alrinor.pullinfo.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.frame.yLog;
import com.alrinor.pullinfo.PullInfoHandlerThread;


public class AlrinorService extends Service{
	private final String TAG="AlrinorService";
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}
	
	@Override
	public void onCreate() {
		yLog.d(TAG,"oncreate");
		PullInfoHandlerThread pullInstance=PullInfoHandlerThread.getInstance();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		pullInstance.startProcess(nm,this);
	}
	@Override
	public void onDestroy() {
		PullInfoHandlerThread pullInstance=PullInfoHandlerThread.getInstance();
		pullInstance.exitProcess();
		yLog.d(TAG,"----------------------service destroy!!!!!!");
	}
}
