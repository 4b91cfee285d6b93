/*
 * Two display flags for a session header, both starting false.
 */
package com.alrinor.bean;

public class SecondKillTitleBean {
	public boolean isTitleDisplayed = false;// 是否当前时间段
	public boolean isStarted = false;// 是否已开始
}
