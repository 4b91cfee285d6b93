package com.frame.info;

import android.content.Context;

import com.frame.net.yNetImageLoad;
import com.frame.page.yActivityStack;

import java.io.IOException;

/**
 * 框架配置工具类
 */

public class yAppConfig {

	public static void initGlobalConfig(Context context) {
		// The context is stored globally before the activity list is loaded so later framework
		// code can reach it.
		yConstant.G_CONTEXT = context;
		try {
			yActivityStack.initAcitityList(context, "activity.xml");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// The image download thread is started only after the activity list load has been
		// attempted, even if that load failed.
		yNetImageLoad.getInstanceOfImageLoad().startDownLoadThread();
	}
	
	/**
	 * 强制关闭所有界面，清空数据。
	 */
	public static void clearGlobalData(){
		yNetImageLoad.getInstanceOfImageLoad().endDownLoadThread();
		// Finish every registered page first, then clear the stack, so no page keeps running after
		// the stack is emptied.
		for(int i = 0;i < yActivityStack.mContextList.size();i++){
			yActivityStack.mContextList.get(i).finish();
		}
		yActivityStack.clearActivity();
	}
}
