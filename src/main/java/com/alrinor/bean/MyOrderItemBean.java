/*
 * One row of an order list. Amounts, dates and ids are kept as strings. The allow_* flags are the
 * strings "true" or "false", not booleans. The constructor always attaches an empty
 * MyOrderChangeBean, so myOrderChangeBean is non-null unless it is later replaced.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class MyOrderItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String order_id;  // 订单号
    public String total_price;  // 订单总金额
    public String deliver_status; // 配送状态
    public String created_time; // 创建时间
    public String paymethod_id; // 支付方式id // 用当前接口传递过来的支付方式进行显示即可
    public String paymethod_name; // 支付方式名称
    public String deliverymethod_id; // 配送方式id
    public String deliverymethod_name; // 配送方式名称
    public String status; // 订单状态
    /**
     * Because this flag is a String, a value the response never set stays null, not false; compare
     * it as text.
     */
    public String allow_pay; // 是否能够进行操作“付款”true 代表 “是”、false 代表 “否”，下同 
    public String allow_cancel; // 是否能够进行操作“取消订单”
    public String allow_pay_type; // 是否能够进行改变支付方式操作
    public MyOrderChangeBean myOrderChangeBean;

    public MyOrderItemBean() {
        super();
        // Created eagerly so code reading the change bean does not have to check for null first.
        myOrderChangeBean = new MyOrderChangeBean();
    }

    @Override
    public String toString() {
        // Prints the fields through allow_cancel plus the nested change bean; allow_pay_type is
        // not part of the output.
        return "MyOrderItemBean [order_id=" + order_id + ", total_price=" + total_price + ", deliver_status="
                + deliver_status + ", created_time=" + created_time + ", paymethod_id=" + paymethod_id
                + ", paymethod_name=" + paymethod_name + ", deliverymethod_id=" + deliverymethod_id
                + ", deliverymethod_name=" + deliverymethod_name + ", status=" + status + ", allow_pay=" + allow_pay
                + ", allow_cancel=" + allow_cancel+ ", myOrderChangeBean=" + myOrderChangeBean + "]";
    }

}
