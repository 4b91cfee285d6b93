/*
 * Global mutable holder for the current user id, empty until set.
 */
package com.alrinor.zhifubao;

/**
 * 当前用户id，支付和私人定制请求前由调用方写入
 */
public class ZhifubaoAuthInfo {

	public static String userId = "";
}
