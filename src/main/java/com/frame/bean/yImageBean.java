package com.frame.bean;

import android.os.Handler;
import android.widget.ImageView;

import com.frame.page.yBaseActivity;

import java.io.Serializable;

import org.apache.http.HttpHost;

/**
 * 图片对象bean
 * @see com.frame.net.yImageCache
 */

public class yImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds activity and view references, so an instance must not outlive the page it was created
	 * for.
	 */
	public yBaseActivity mContext; /* 主UI的上下文 */
	public Handler mHanlder; /* 用于与主UI进行交互 */
	public ImageView mImageView; /* 显示图片的控件 */
	public String mImageUrl; /* 图片url */
	public String mFullCachePath; /* 图片在本地全路径 */
	public String mCachePath; /* 图片在本地相对路径 */
	public HttpHost mProxy = null; /* 代理 */
	/**
	 * Milliseconds; defaults to 30 seconds.
	 */
	public int mTimeOut = 30 * 1000; /* 超时时间 */
	public int mFreshType;
}
