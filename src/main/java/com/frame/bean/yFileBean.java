package com.frame.bean;

import android.content.Context;
import android.os.Handler;

/**
 * 记录下载的文件的信息
 *
 * @see com.frame.db.yDBHelper
 */
public class yFileBean {
    /**
     * Range fields are byte offsets, stored and reloaded through yDBHelper by URL.
     */
    public int mStartPos;
    public int mEndPos;
    public int mCompleteSize;
    public int mFileSize;
    public String mUrl;

    public Context mContext; /* 主UI的上下文 */
    public Handler mHandler; /* 用于与主UI进行交互 */
    public String mSaveFullPath; /* 文件数据的全路径 */
    public String mSavePath; /* 文件数据的相对路径 */

    /**
     * Timeout in milliseconds; 30 * 1000 gives 30 seconds.
     */
    public int mTimeOut = 30 * 1000;
    public boolean isInterrupt = false;

    @Override
    public String toString() {
        return "yFileBean[ mStartPos:" + mStartPos + " mEndPos:" + mEndPos + " mCompleteSize:" + mCompleteSize
                + " mUrl:" + mUrl + " mFileSize:" + mFileSize + " mTimeOut:" + mTimeOut + " mSavePath:" + mSavePath
                + "]";
    }
}
