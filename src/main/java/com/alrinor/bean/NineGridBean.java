/*
 * One product tile in a grid listing. The product flags are kept as the strings "1" or "0", type
 * selects where a tap leads, and the paging counters repeat on each tile. sMarketPrice holds an
 * Android SpannableString built for display; the constructor does not set it, so it is null on a
 * fresh bean.
 */
package com.alrinor.bean;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * 【类的功能说明】九宫格的JSON解析Bean类
 *
 */
public class NineGridBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /* 具体参数细节说明 */
    public String productId; // 商品id
    public String productName; // 商品名称
    public String imagePath;//图片路径
    public String imageName;//图片名称
    public String alrinorPrice; // Vancl价
    public String marketPrice; // 市场价
    public String isNewProduct; // 新品  1是、0.否
    public String isSpecialOffer; // 特价
    public String isBargain; // 清仓
    public String isPointsTradeUp; // 积分兑换 1是、0.否
    public String type; // 跳转类型 0.商品跳转、1.活动跳转，2.分类跳转 
    /**
     * Each tile carries the page counters as strings, so every tile from one page holds the same
     * values.
     */
    public String current_page; // 当前页数
    public String total_pages; // 总页数
    public boolean isPresell; // 是否是预定商品
    public SpannableString sMarketPrice;

    public NineGridBean() {
        super();
    }

    @Override
    public String toString() {
        // Prints the product fields only; the paging counters, isPresell and sMarketPrice are not
        // shown.
        return "NineGridBean [productId=" + productId + ", productName=" + productName + ", imagePath=" + imagePath + ", imageName=" + imageName + ", alrinorPrice=" + alrinorPrice + ", marketPrice=" + marketPrice + ", isNewProduct=" + isNewProduct + ", isSpecialOffer=" + isSpecialOffer + ", isBargain=" + isBargain + ", isPointsTradeUp=" + isPointsTradeUp + ", type=" + type + "]";
    }
}
