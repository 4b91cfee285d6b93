/*
 * Reads amount and point from success_response into a ShopcarAddBean.
 */
package com.alrinor.handler;

import com.alrinor.bean.ShopcarAddBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * @Description: 返回添加购物车Bean
 */
public class ShopcartAddtHandler extends BaseHandler {


    @Override
    public Object parseJSON(String buffer) throws JSONException {
        ShopcarAddBean result = new ShopcarAddBean();
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        // Both are read as ints here, while the cart-info response keeps amount and point as
        // strings.
        result.amount = jsonObject.getInt("amount");
        result.point = jsonObject.getInt("point");
        return result;
    }
}
