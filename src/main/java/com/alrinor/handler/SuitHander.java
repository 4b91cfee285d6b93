/*
 * Parses a page of outfit styles into NineGridBean items, one for each element of styles, built
 * from that element's default_product. The raw response is logged first, and the page counters
 * from success_response are copied into every item.
 */
package com.alrinor.handler;

import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.bean.NineGridBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import java.util.ArrayList;

/**
 * @Description: 返回套装搭配Bean
 */
public class SuitHander extends BaseHandler {
    private String LOG = "SuitHander";


    @Override
    public Object parseJSON(String buffer) throws Exception {
        yLog.i(LOG, "数据内容==" + buffer.toString());
        ArrayList<NineGridBean> nineGridBeanList = new ArrayList<NineGridBean>();

        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        yJsonNode jsonArray = jsonObject.getJSONArray("styles");
        int length = jsonArray.getArraylength();
        for (int i = 0; i < length; i++) {
            yJsonNode default_product = jsonArray.getJSONObject(i).getJSONObject("default_product");
            NineGridBean nineGridBean = new NineGridBean();
            // The page data lives on the outer object, so every item in the list carries the same
            // two values.
            nineGridBean.total_pages = jsonObject.getString("total_pages");
            nineGridBean.current_page = jsonObject.getString("current_page");
            nineGridBean.productId = default_product.getString("product_id");
            nineGridBean.productName = default_product.getString("product_name");
            nineGridBean.imagePath = default_product.getString("image_path");

            nineGridBean.imageName = default_product.getString("image_name");
            nineGridBean.alrinorPrice = default_product.getString("price");
            nineGridBean.marketPrice = default_product.getString("market_price");
            // Example: market_price "199" gives "市场价:￥199", which is 8 characters long. The label
            // is 5 characters, so the span runs from 8 - 3 = 5 to 8 and only "199" is struck. Flag
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            nineGridBean.sMarketPrice = new SpannableString("市场价:￥" + nineGridBean.marketPrice);
            // strike through the price part after the label
            nineGridBean.sMarketPrice.setSpan(new StrikethroughSpan(),
                    nineGridBean.sMarketPrice.length() - nineGridBean.marketPrice.length(),
                    nineGridBean.sMarketPrice.length(), 33);
            nineGridBean.isNewProduct = default_product.getString("is_new_product");
            nineGridBean.isSpecialOffer = default_product.getString("is_special_offer");
            nineGridBean.isBargain = default_product.getString("is_bargain");

            // The flags are compared as strings, and "new" wins over bargain or special offer. A
            // product with both is_new_product and is_bargain set to "true" gets "新". With no flag
            // set, type holds the text "false".
            if (nineGridBean.isNewProduct.equals("true")) {
                nineGridBean.type = "新";
            } else if (nineGridBean.isBargain.equals("true") || nineGridBean.isSpecialOffer.equals("true")) {
                nineGridBean.type = "惠";
            } else {
                nineGridBean.type = "false";
            }
            nineGridBeanList.add(nineGridBean);
        }

        return nineGridBeanList;
    }
}
