/*
 * Carries one download's state: the six values yDBHelper stores (start, end, completed size, file
 * size, save path, URL) plus fields it does not store, such as a 30000 timeout, an interrupt flag,
 * a Handler and a Context.
 */
package com.alrinor.frame;

import android.content.Context;
import android.os.Handler;

public class yFileBean {

	public int mStartPos;
	public int mEndPos;
	public int mCompleteSize;
	public String mSavePath;
	public String mUrl;
	public int mFileSize;
	public int mTimeOut = 30000;
	public String mSaveFullPath;
	public boolean isInterrupt = false;
	public Handler mHandler;
	public Context mContext;
	
	@Override
	public String toString() {
		return "yFileBean[ mStartPos:" + mStartPos + " mEndPos:" + mEndPos
				+ " mCompleteSize:" + mCompleteSize + " mUrl:" + mUrl
				+ " mFileSize:" + mFileSize + " mTimeOut:" + mTimeOut
				+ " mSavePath:" + mSavePath + "]";
	}
}
