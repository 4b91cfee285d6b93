/*
 * Result of a balance-payment check. result is false by default, so an unset bean reads as not
 * verified, and msg carries the text.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 余额支付时用于获取msg的bean
 * 
 *
 */
public class PayByBalanceBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
    /** 是否验证成功 true、false */
    public boolean result; 
    public String msg;

}
