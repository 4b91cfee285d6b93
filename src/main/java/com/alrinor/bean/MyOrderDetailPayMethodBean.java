/*
 * One payment method of an ordered product: an id, a display name and the amount paid that way,
 * all kept as the strings received.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class MyOrderDetailPayMethodBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public String pay_id; // 支付方式ID 此字段的值： ‘’，‘’ 表示空，即支付方式为空。 
    public String pay_name; // 支付方式名称 例如：本站在线支付 其它在线支付 邮局汇款 银行转帐
    public String pay_sum; // 支付方式对应的支付金额
    /** 构造函数 **/
    public MyOrderDetailPayMethodBean() {
        super();
    }
    @Override
    public String toString() {
        // OrderShoppingItemsBean.toString prints its pay_types list through this method.
        return "MyOrderDetailPayMethodBean [pay_id=" + pay_id + ", pay_name=" + pay_name + ", pay_sum=" + pay_sum
                + "]";
    }
    
}
