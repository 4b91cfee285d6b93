/*
 * Mirrors only the path success_response → orders → shopping_items → product → specialFlag of an
 * order-list response, so parsing into it keeps just the per-product flag. The inner classes are
 * non-static, so each needs an enclosing MyOrderListBeiYongBean instance. The order and item lists
 * start empty, but success_response and product start null.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/*
 * 我的订单：订单列表中商品抢购标记的解析bean
 */
public class MyOrderListBeiYongBean {
    public SuccessResponse success_response;

    public class SuccessResponse {
        public ArrayList<Orders> orders;

        public SuccessResponse() {
            orders = new ArrayList<MyOrderListBeiYongBean.Orders>();
        }
    }

    public class Orders {
        public ArrayList<ShoppingItems> shopping_items;

        public Orders() {
            shopping_items = new ArrayList<MyOrderListBeiYongBean.ShoppingItems>();
        }
    }

    public class ShoppingItems {
        public ProductBean product;
    }

    public class ProductBean {
        public String specialFlag;
    }
}
