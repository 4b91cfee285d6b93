package com.alrinor.bean;

import java.io.Serializable;

/**
 * 商品订单列表
 */
public class MyOrderChildBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String order_id;//订单id
	public String status;// 订单状态
	public String statusName;//订单状态中文描述
	public String allow_cancel;// 1: 可取消,0:不可取消 
	public String allow_pay;// 1:可支付;0:不可支付 
	public String allow_pay_type;// 1:款到发货;2:货到付款
	public String paymethod_id;//支付方式ID
	public String paymethod_name;//支付方式名称
	public String source_type;// 订单来源类型
	public String deliver_status;//物流状态
	public String created_time;//创建时间
	public String total_price;//总价
	public String total_price_cod;//货到付款
	public String total_price_online;//款到发货
	public String payment_method_type;
	public String refund_or_barter_label;// 售后服务图形显示标签,为空不显示 
	/**
	 * The after-sale status is kept as a string: "0", "1" or "2".
	 */
	public String refund_or_barter_status;// 售后服务状态:0不显示，1一般显示，2特殊显示（蓝）
	public String refund_or_barter_target_url;// 售后服务跳转URL,特殊显示时 跳转，一般显示时不跳转 
	public String deliverymethod_id;//配送方式ID
	public String deliverymethod_name;// 配送方式名称
	public String operation_type;// 是否显示订单详情的盒子
	/**
	 * has_child is a boolean, while allow_cancel and allow_pay are "1"/"0" strings.
	 */
	public boolean has_child;

	/** 商品条目 */
	public ShoppingItemBean shoppingItem;

}
