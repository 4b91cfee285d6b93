/*
 * Serializable product details for an order line: identity, name, price, image and deposit amount,
 * plus bargain, new, trade-up, offer and presale flags.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class ShoppingItemProductBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String earnest_money;//定金金额
    public boolean is_bargain;
    public boolean is_new_product;
    public boolean is_points_trade_up;
    public boolean is_special_offer;
    public String product_id;
    public String product_name;
    public String price;
    public String redundancy6;//冗余字段
    public String color_name;
    public String image_path;
    public String image_name;
    public boolean is_presell;
}
