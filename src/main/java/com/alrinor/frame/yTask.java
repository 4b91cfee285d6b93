/*
 * Holds one image request: yNetDownLoad reads its URL, target ImageView, cache folder and
 * big-picture flag to fetch, cache and decode the image.
 */
package com.alrinor.frame;

import android.widget.ImageView;

public class yTask {
	/**
	 * 图片对应的地址
	 */
	public String kImageUrl;
	/**
	 * 图片对应的控件
	 */
	public ImageView imgIcon;
	/**
	 * 图片插入SDCARD的文件夹路径
	 */
	public String cachePath;
	/**
	 * 是否是大图
	 */
	public boolean isBigPic = false;
	/**
	 * 标识imgIcon是否有效
	 */
	public boolean isTagRefresh = true;
	/**
	 * JSON解析成功时，默认可以直接下载图片，否则需要处理图片属性
	 */
	public boolean isNoSet;
	/**
	 * 需要成功刷新的对象，如果和现在的对象类型不一致，则无需在刷新
	 */
	public FrameBaseActivity kBasePage;

	/**
	 * The page is used by yNetDownLoad to check the network type and set the request timeout.
	 */
	public yTask(FrameBaseActivity basePage) {
		kBasePage = basePage;
	}
}
