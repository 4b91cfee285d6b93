package com.alrinor.bean;

import java.io.Serializable;

/**
 * 【类的功能说明】接口1——获取订单列表JSON解析类
 *
 */
public class MyOrderParentBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String order_id; // 主订单编号
    /**
     * A null value marks this entry as a main order rather than a child.
     */
    public String primary_order_id; // 主订单id,  如果此节点值为null,表示当前的订单是主订单。
    public String total_price; // 订单总额 如果此值不为空，说明此大订单内含子订单。
    /**
     * The only real boolean here; the allow_* flags stay as "true"/"false" text.
     */
    public boolean has_child; // 是否有子订单 true/false
    public String deliver_status; // 子订单状态已撤销,没有这个字段，主订单状态为已撤销,该字段没有值
    public String created_time; // 创建时间
    public String paymethod_id; // 支付方式id
    public String paymethod_name; // 支付方式名称  如果属性为数组形式表示订单为分段支付 显示方式为：分段支付-子支付方式名称
    public String payment_method_type; // 支付方式分类 1.在线;2.货到付款
    public String deliverymethod_id; // 配送方式id, 订单总额为子订单总额
    public String deliverymethod_name; // 配送方式名称
    public String status; // 订单状态 10.已提交订单,11.已下单,20:审核通过,21:缺货, 22:备货中,23:投入生产, 24:生产完毕,  25:待发送到普吉,26: 已发货到普吉,  30:  已签收,  31:  已退款,40: 已取消,100:已完成
    public String statusName; // 订单状态名称

    public String allow_cancel; // 是否能够进行操作“取消订单” true 代表 “是”、false 代表 “否”
    public String allow_pay; // 是否能够进行操作“付款”true 代表 “是”、false 代表 “否”
    public String allow_pay_type; // 是否能够进行操作“分段支付”true 代表 “是”、false 代表 “否”
    public String refund_or_barter_status; // 子单的退换货状态 1：申请中，2：等待退货，3：退货检验中，4：退货完成 5：换货补差中，6：换货检验中，7：待发货，8；自动关闭，9：申请被关闭，10：已取消退换货
    public String refund_or_barter_label; // 子单退换货状态标签（例：申请中）当本次订单中的商品全部退换之后。则将退换货的值显示在主订单的状态的位置。
    public String refund_or_barter_target_url; // 退货url
    public String total_price_online; // 在线支付金额
    public String total_price_cod; // 货到付款金额
    public String online_need_pay_price; // 支持再次支付的在线支付金额
    /**
     * Both specialFlag and source_type describe the order source; source_type also distinguishes
     * preorders with 2.
     */
    public String specialFlag;// 抢购标记|1：抢购订单|0：正常订单

    public String source_type;// 0：正常订单；1：抢购订单；2：预定订单
    public String operation_type;//订单操作类型,1:待付清尾款,2:再次支付,3:无操作,4:取消订单

    /* 商品项信息 */
    public ShoppingItemBean shoppingItem;

    /* 构造函数 */
    public MyOrderParentBean() {
        super();
    }
}
