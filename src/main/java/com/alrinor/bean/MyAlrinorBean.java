package com.alrinor.bean;

public class MyAlrinorBean {
    public String allowMatchOrderCount;// 可配对订单数
    public String balance;// VANCL余额
    public String chengzhangValue;// 成长值
    // 现有页面是加上了括号的
    public String couponCount;// 可用优惠券数量
    public String favoriteProductCount;// 我的收藏数量
    public String groupBuyingProductCount;// 抢购商品数
    public String point;// 乐币数目
    public String unCommentProductCount;// 可评价商品数
    public String undeliveredOrderCount;// 待发货订单数量
    public String usableGiftcardCount;// 可用礼品卡数目
    public String user_point_detail_url;// 获取乐币url
    public String user_security_url;// 账户安全url

    public String userClass;// 用户等级

    /**
     * Starts true; code that fills the fields is expected to clear it so callers can test for data
     * with one check.
     */
    public boolean isEmpty = true;// 代表对象里是否含有数据，方便以后需要此对象时，能够直接进行判空
}
