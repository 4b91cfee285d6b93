package com.alrinor.custom;

/**
 * 开机照片数据实例
 * 
 *
 */
public class SplashPhotoBean {
	/** 图片地址 */
	public String url = "";

	/** 图片上架时间 */
	public String ss_start_time = "";

	/** 图片下架时间 */
	public String ss_end_time = "";

	/** 系统最后更新时间 */
	public String ss_sys_time = "";

	/** 图片标示 */
	public String ss_img_etag = "";
}
