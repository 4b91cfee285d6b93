/*
 * Process-wide crash handler: it turns the uncaught throwable's stack trace into a string, clears
 * the image cache, reports the text through ActionLogUtils, appends it to a log file on the SD
 * card path and then kills the process.
 */
package com.alrinor.activity.dataexp;

import android.os.Process;

import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 
 * 类名称：UEHandler </br>    
 * 
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PrintStream print = null;
		ByteArrayOutputStream out = null;
		String text =null;
		try {
			out = new ByteArrayOutputStream();
			print = new PrintStream(out);
			ex.printStackTrace(print);
			byte[] data = out.toByteArray();
			// If building the text fails, text stays null, and that null is what gets reported and
			// written below.
			text = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(print!=null){
					print.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ClearApp();
		ex.printStackTrace();
		ActionLogUtils.appError(true, text);
		// Thread id 1 writes to MainThreadError.log; any other id goes to UnMainThreadError.log,
		// both under alrinor/cache on the SD card path.
		if(thread.getId()!=1){
			yUtils.saveStrToSD(Constant.F_SDCARD+"/alrinor/cache/", "UnMainThreadError.log", true, text);
		}else{
			yUtils.saveStrToSD(Constant.F_SDCARD+"/alrinor/cache/", "MainThreadError.log", true, text);
		}
		//自杀了
		Process.killProcess(Process.myPid());
	}
	

	/**
	 * 清空imagecache缓存
	 */
	public void ClearApp(){
		//删除缓存
		yImageCache.clearCache();
	}
	
}
