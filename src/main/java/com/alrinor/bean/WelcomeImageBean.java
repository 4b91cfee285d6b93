package com.alrinor.bean;

/**
 * 一张欢迎页图片及其显示时间段
 */
public class WelcomeImageBean {
	public String key;
	public String value;
	public String hSrc;// 高分辨率
	public String vSrc;
	public String startTime;
	public String endTime;
}
