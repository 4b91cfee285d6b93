package com.alrinor.bean;

/**
 * 分类列表的一行：左右两个分类
 */
public class WholeBean {
	public OneClassInfoBean leftBean;
	public OneClassInfoBean rightBean;
}
