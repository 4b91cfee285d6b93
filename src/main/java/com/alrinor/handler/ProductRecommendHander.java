/*
 * Parses recommended products into a ProductRecommendBean. Its caption comes from
 * success_response, and its productRecommendBeans list holds one further ProductRecommendBean per
 * entry of products, so the same type serves as both container and item.
 */
package com.alrinor.handler;

import android.text.SpannableString;

import com.alrinor.bean.ProductRecommendBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

public class ProductRecommendHander extends BaseHandler {
    private String LOG = "ProductRecommendHander";

    @SuppressWarnings("unchecked")
    @Override
    public Object parseJSON(String buffer) throws Exception {
        yLog.i(LOG, "商品推荐==" + buffer.toString());
        ProductRecommendBean productRecommendBean = new ProductRecommendBean();
        yJsonNode jsonObject = new yJsonNode(buffer)
                .getJSONObject("success_response");
        productRecommendBean.caption = jsonObject.getString("caption");
        yJsonNode products = jsonObject.getJSONArray("products");
        int length = products.getArraylength();
        for (int i = 0; i < length; i++) {
            yJsonNode product = products.getJSONObject(i);
            ProductRecommendBean item = new ProductRecommendBean();
            item.product_id = product.getString("product_id");
            item.product_name = product.getString("product_name");
            item.image_path = product.getString("image_path");
            item.image_name = product.getString("image_name");
            item.price = product.getString("price");
            // market_price is stored as a SpannableString with a label and currency sign in front;
            // for example, "199" becomes "市场价:￥199". No spans are set here.
            item.market_price = new SpannableString("市场价:￥"
                    + product.getString("market_price"));
            productRecommendBean.productRecommendBeans.add(item);
        }
        return productRecommendBean;
    }

}
