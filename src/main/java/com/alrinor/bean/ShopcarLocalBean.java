/*
 * Describes one cart line as the app keeps it locally: product identity, image, price, size and
 * SKU, counts, promotion and store membership, selection and presale data. Nearly every value is a
 * String, including counts and flags such as IsSelected. Only isconfirm and isPreSell are
 * primitives. The class is Serializable, and shoppingCarChildList nests further entries of the
 * same type under a parent line.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopcarLocalBean implements Serializable {
    /**
     * Fixed explicitly so the serialization identity does not depend on the default value computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;
    public String productId;//商品Id
    public String productName;//商品名称
    public String imagePath;//图片路径
    public String imageName;//图片名称
    public String price;//商品价格
    public String size;//商品型号
    public String sku;
    public String colorName;//商品颜色
    public String buyCount;//购买数量
    public String tempBuyCount;//临时购买数量
    public String ref;
    public String product_type;//产品类型
    public String present_type;//赠送礼品类型
    public String promotee_id;//所属促销品id
    public String promotee_idx;//所属促销品标号
    public String belonged_type;//所属促销品类型
    public String store_id;//所属店铺id
    public String store_name;//所属店铺名称
    public int isconfirm;//商品是否确认
    public String fcode;
    /**
     * Children are entries of this same class, so one line can carry a tree of sub-items.
     */
    public ArrayList<ShopcarLocalBean> shoppingCarChildList;//购物车子节点
    public String IsSelected;//商品是否选择
    public String isVippromotion;//是否是vip促销
    public String isGeneralpromotion;//是否是通用促销
    public boolean isPreSell;// 是否预售
    public String earnestMoney;// 定金
    public String presellEndDate;// 预售结束时间
    public String redundancy6;// 冗余字段

    @Override
    public String toString() {
        return "ShopcarLocalBean{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageName='" + imageName + '\'' +
                ", price='" + price + '\'' +
                ", size='" + size + '\'' +
                ", sku='" + sku + '\'' +
                ", colorName='" + colorName + '\'' +
                ", buyCount='" + buyCount + '\'' +
                ", tempBuyCount='" + tempBuyCount + '\'' +
                ", ref='" + ref + '\'' +
                ", product_type='" + product_type + '\'' +
                ", present_type='" + present_type + '\'' +
                ", promotee_id='" + promotee_id + '\'' +
                ", promotee_idx='" + promotee_idx + '\'' +
                ", belonged_type='" + belonged_type + '\'' +
                ", store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                ", isconfirm=" + isconfirm +
                ", fcode='" + fcode + '\'' +
                ", shoppingCarChildList=" + shoppingCarChildList +
                ", IsSelected='" + IsSelected + '\'' +
                ", isVippromotion='" + isVippromotion + '\'' +
                ", isGeneralpromotion='" + isGeneralpromotion + '\'' +
                ", isPreSell=" + isPreSell +
                ", earnestMoney='" + earnestMoney + '\'' +
                ", presellEndDate='" + presellEndDate + '\'' +
                ", redundancy6='" + redundancy6 + '\'' +
                '}';
    }
}
