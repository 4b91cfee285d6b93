/*
 * Parameters sent with an Alipay payment request: trade number, subject, body, amount and notify
 * URL, all kept as strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 【类的功能说明】支付宝支付时提交的参数实体Bean
 */
public class PaymentLogBean implements Serializable {

	private static final long serialVersionUID = 1L;

    public String tradeNo; 	// 商户订单号
    public String subject;  // 订单名称
    public String body;    	// 订单描述
    public String PubTime; 	// 下拉刷新用户信息的时间
    public String totalFee; // 付款金额
    public String notifyUrl;// 支付成功后返回的地址,服务器返回的地址,没有做任何修改
    
    /* Bean的构造函数 */
	public PaymentLogBean(){
		super();
	}

	@Override
	public String toString() {
		// Prints the payment parameters but leaves out PubTime.
		return "PaymentLogBean [tradeNo=" + tradeNo + ", subject=" + subject
				+ ", body=" + body + ", totalFee=" + totalFee + ", notifyUrl="
				+ notifyUrl + "]";
	}
	
}
