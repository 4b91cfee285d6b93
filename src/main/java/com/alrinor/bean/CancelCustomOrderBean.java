/*
 * Extends ShoppingCarBaseBeans and keeps its data payload as one plain string.
 */
package com.alrinor.bean;

public class CancelCustomOrderBean extends ShoppingCarBaseBeans {

	public String data;//"":{"ResultMsgType":"1","ResultMsg":"退换货申请成功\n\r退款将在订单完成退款后才能退款！\n\r您的订单号：125458965414\n\r商品名称：33456546545",

//	"result":0,"result_message":"订单全部使用结纪任务优惠，不允许进行自助退换","data":""}
}
