/*
 * One row of an order-list or order-detail adapter; type picks an order block (0), a divider block
 * (1) or an other-info block (2). An order row keeps its child orders in childOrderBeans, and a
 * child or divider points back through fatherId or primary_order_id. The two short constructors
 * build non-order rows and hide a divider by default. isVisible, isChildVisible and isExpand carry
 * display state with defaults, next to the parsed order values.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 【类的功能说明】我的订单-订单列表ListView的Bean类(1.子父订单、添加分割块) 重构后用于订单详情ListView
 */
public class MyOrderParentDisplayBean implements Serializable{
    /**
     * Holds an order id for an order row and a divider's marker for a divider row, so its meaning
     * depends on type.
     */
    public String id; // 1.订单id 2.分割块标识 即分割块在Adapter中是哪块
    /**
     * The default of 0 means a bean from the no-argument constructor counts as an ordinary order
     * row.
     */
    public int type = 0; // 区分哪个块的类型，值为：0,1,2  0:普通订单块,1:分割块,2:其他信息块
    /**
     * Starts as an empty string, so a row built without content still prints as "" rather than
     * null.
     */
    public String content = ""; // 分割块内容
    // 订单详情中，子父订单都是一张图
    public String imagePath;
    public String imageName;
    
    public String price; // 主订单金额
    public String time; // 子父订单创建时间
    public String sourceType; //0为正常订单，1为抢购订单，2为预售订单
    public boolean isChildVisible = false; // 订单详情中不用
    public boolean hasChild; // 订单详情中不用
    /**
     * True for every row unless a constructor receives type 1. For example, new
     * MyOrderParentDisplayBean("a", 1, "x") starts hidden, while the same call with type 2 stays
     * visible.
     */
    public boolean isVisible = true; // 分割块部分用到，显示或者不显示子订单,分割块默认不显示
    public String fatherId; // 子订单部分用，其父订单id
    public String belongedType;// belongedType 1代表 商城 2代表Mpos 3代表Pos
    public String payType; // 支付方式
    public String paymentMethodType;//支付方式分类(在线或者货到付款)
    public boolean isExpand = false; // 针对分段支付
    
    public String total_price_online; // 在线支付金额
    public String total_price_cod; // 货到付款金额
    public String allow_cancel; // 是否能够进行操作“取消订单”
    public String allow_pay; // 是否能够进行操作“付款”
    public String allow_pay_type; // 是否能够进行操作“分段支付”
    public String deliver_status; // 配送状态
    public String status; // 主单订单状态
    public String primary_order_id; // 主订单id
    public String refund_or_barter_status; // 子单的退换货状态
    public String refund_or_barter_label; // 订单退换货状态标签（例：申请中）
    public String refund_or_barter_target_url; // URL,退货的url
    public boolean is_presell ;   //是否是预售单
    public String earnest_money ;    //定金金额
    public  String   redundancy6 ;     //预留字段   发货排期
     
    public String specialFlag;// 抢购标记|1：抢购订单|0：正常订单
    public String online_need_pay_price; // 支持再次支付的在线支付金额
    
    /**
     * Each instance gets its own empty list, so a child can itself hold children of the same bean
     * type.
     */
    public ArrayList<MyOrderParentDisplayBean> childOrderBeans = new ArrayList<MyOrderParentDisplayBean>();

    public MyOrderParentDisplayBean() {
        super();
    }
    
    /**
     * Sets id, type and content. For type 1 it also hides the row; for other types isVisible stays
     * true and fatherId stays null.
     */
    public MyOrderParentDisplayBean(String id, int type, String content) {
        super();
        this.type = type;
        this.id = id;
        this.content = content;
        if (type == 1) {
            isVisible = false;
        }
    }
    
    /**
     * Works like the three-argument form, but fatherId is kept only when type is 1. With type 0 or
     * 2, the fatherId argument is not stored and the field stays null.
     */
    public MyOrderParentDisplayBean(String id, int type, String content, String fatherId) {
        super();
        this.id = id;
        this.type = type;
        this.content = content;
        if (type == 1) {
            isVisible = false;
            this.fatherId = fatherId;
        }
    }

    @Override
    public String toString() {
        // Prints the fields through refund_or_barter_target_url and then the child list, which
        // recurses into each child's toString, so a nested tree gives long output.
        return "MyOrderParentDisplayBean{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageName='" + imageName + '\'' +
                ", price='" + price + '\'' +
                ", time='" + time + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", isChildVisible=" + isChildVisible +
                ", hasChild=" + hasChild +
                ", isVisible=" + isVisible +
                ", fatherId='" + fatherId + '\'' +
                ", belongedType='" + belongedType + '\'' +
                ", payType='" + payType + '\'' +
                ", paymentMethodType='" + paymentMethodType + '\'' +
                ", isExpand=" + isExpand +
                ", total_price_online='" + total_price_online + '\'' +
                ", total_price_cod='" + total_price_cod + '\'' +
                ", allow_cancel='" + allow_cancel + '\'' +
                ", allow_pay='" + allow_pay + '\'' +
                ", allow_pay_type='" + allow_pay_type + '\'' +
                ", deliver_status='" + deliver_status + '\'' +
                ", status='" + status + '\'' +
                ", refund_or_barter_status='" + refund_or_barter_status + '\'' +
                ", refund_or_barter_label='" + refund_or_barter_label + '\'' +
                ", refund_or_barter_target_url='" + refund_or_barter_target_url + '\'' +
                ", childOrderBeans=" + childOrderBeans +
                '}';
    }
}
