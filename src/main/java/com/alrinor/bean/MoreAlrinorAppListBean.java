/*
 * Wraps the recommended app list, which stays null until assigned.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 更多App列表
 */
public class MoreAlrinorAppListBean {

	public ArrayList<MoreAlrinorAppBean> list;
}
