/*
 * Serializable order line. It keeps the count and unit as strings, the product reference,
 * promotion fields, and the chosen size and SKU, with product details nested in productBean.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class ShoppingItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String num;//购买数量
    public String unit;//单位
    public String ref_value;//商品id
    public String product_type;//产品类型
    public String present_type;//赠送礼品类型
    public String promotee_idx;//所属促销品标号
    public String belonged_type;//所属促销品类型
    public String product_size;
    public String product_size_sku;
    public ShoppingItemProductBean productBean;
}
