/*
 * Holds one cart snapshot. Items are split into normal, all and off-sale lists, and totals are
 * kept as strings beside discount, promotion and presale notices.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class ShopcarInfoBean {
    public ArrayList<ShopcarLocalBean> shoppingItemList;//正常购物项列表
    public ArrayList<ShopcarLocalBean> shoppingAllList;//所有购物项列表
    public ArrayList<ShopcarLocalBean> offSellItemsList;//下架商品列表
    public String totalPrice;//计算后的商品金额
    public String amount;//商品总数
    public String point;//估算积分
    public ArrayList<String> discountsList;//优惠
    public ArrayList<PromotionBean> promotionList;
    public String presellNotice;
    /**
     * Boolean flag; toString prints it under this same capitalised name.
     */
    public boolean IsConflictForPre;

    @Override
    public String toString() {
        return "ShopcarInfoBean{" +
                "shoppingItemList=" + shoppingItemList +
                ", shoppingAllList=" + shoppingAllList +
                ", offSellItemsList=" + offSellItemsList +
                ", totalPrice='" + totalPrice + '\'' +
                ", amount='" + amount + '\'' +
                ", point='" + point + '\'' +
                ", discountsList=" + discountsList +
                ", promotionList=" + promotionList +
                ", presellNotice='" + presellNotice + '\'' +
                ", IsConflictForPre=" + IsConflictForPre +
                '}';
    }
}
