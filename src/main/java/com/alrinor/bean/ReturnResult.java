/*
 * A boolean outcome flag with a message; unset, they read false and null.
 */
package com.alrinor.bean;

public class ReturnResult {
	// 是否有异常
	public boolean result;
	public String msg;
}
