/*
 * Holds one parsed order-detail response as public fields in five sections: the delivery address,
 * order state and payment, invoices, parcel tracking, and product lines. The address and payment
 * parts are single nested beans, and they stay null until a caller assigns them. The three list
 * sections are created empty by the constructor, so callers can append parsed entries and loop
 * over them without null checks. It is Serializable, so a whole order can be written out as long
 * as every bean it references is serializable too.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单-订单详细JSON解析的根Bean 可能是： 订单详情-未付款状态-没有支付信息 订单详情-未付款状态-有支付信息 订单详情-已付款状态-有支付信息
 * 
 *
 */
public class MyOrderDetailBean implements Serializable {

    /**
     * A fixed version id of 1 means older serialized copies still load after a compatible field
     * change.
     */
    private static final long serialVersionUID = 1L;

    public String refund_or_barter_status;
    public String refund_or_barter_label;
    public String refund_or_barter_url;
    public String belonged_type;
    /* 第一部分：购买者收货地址信息 */
    public String order_id;
    public String created_time;
    public String delivery_time;// 送货时间
    public PurchaserAddressBean purchaserAddressBean;
    public String deliver_style;
    public String pay_style;
    public String need_invoices;
    public String invoices_name;
    public String deliver_demand;// 配送要求
    /* 第二部分：订单状态、支付信息 */
    public String order_state;
    public String order_state_id;
    public OrderPaymentBean orderPaymentBean;
    /* 第三部分：订单发票信息 */
    public ArrayList<ElecInvoiceInfoBean> elecInvoiceInfoBeanLists;

    /* 第四部分：快递单跟踪信息 */
    public ArrayList<OrderTackingInfo> orderTackingInfoLists;

    /* 第五部分：订单商品项信息 */
    public ArrayList<OrderShoppingItemsBean> orderProductBeans;

    /* 构造函数 */
    public MyOrderDetailBean() {
        super();
        // The lists are created here so an order with no invoices, no tracking or no products
        // yields empty lists rather than null.
        elecInvoiceInfoBeanLists = new ArrayList<ElecInvoiceInfoBean>();
        orderTackingInfoLists = new ArrayList<OrderTackingInfo>();
        orderProductBeans = new ArrayList<OrderShoppingItemsBean>();
    }

    /**
     * The output includes the nested beans and the lists, so what it shows depends on their own
     * toString methods; an empty list prints as [].
     */
    @Override
    public String toString() {
        return "MyOrderDetailBean [refund_or_barter_status=" + refund_or_barter_status + ", refund_or_barter_label=" + refund_or_barter_label + ", refund_or_barter_url="
                + refund_or_barter_url + ", belonged_type=" + belonged_type + ", order_id=" + order_id + ", created_time=" + created_time + ", delivery_time=" + delivery_time
                + ", purchaserAddressBean=" + purchaserAddressBean + ", deliver_style=" + deliver_style + ", pay_style=" + pay_style + ", need_invoices=" + need_invoices
                + ", invoices_name=" + invoices_name + ", deliver_demand=" + deliver_demand + ", order_state=" + order_state + ", order_state_id=" + order_state_id
                + ", orderPaymentBean=" + orderPaymentBean + ", elecInvoiceInfoBeanLists=" + elecInvoiceInfoBeanLists + ", orderTackingInfoLists=" + orderTackingInfoLists
                + ", orderProductBeans=" + orderProductBeans + "]";
    }

}
