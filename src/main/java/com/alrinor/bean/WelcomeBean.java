package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 欢迎页图片：默认图和按时间段显示的图
 */
public class WelcomeBean {
	public String systime;
	public WelcomeImageBean defaultImage;
	public ArrayList<WelcomeImageBean> attachImages;
}
