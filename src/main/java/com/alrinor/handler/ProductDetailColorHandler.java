/*
 * Reads one product colour's detail from success_response into a single ProductDetailColorBean.
 * Scalar fields are read first, then the images, sizes and discounts lists, then the suit members
 * when is_suit is "1", and last three trailing text fields. Each array is walked in order and
 * appended to the matching list on the bean. The suit branch depends on is_suit having been read
 * earlier in the same call.
 */
package com.alrinor.handler;

import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProductDetailColorBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.bean.SuitBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONException;

/**
 * 类说明：商品详情颜色段解析
 */
public class ProductDetailColorHandler extends BaseHandler {
    private String TAG = "ProductDetailColorHandler";

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        // 示例：buffer即为返回的json字符串
        yLog.i(TAG, buffer.toString());

        ProductDetailColorBean productDetailColorBean = new ProductDetailColorBean();
        // All later reads are relative to the success_response object, and other top-level keys of
        // the response are ignored.
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject(
                "success_response");

        productDetailColorBean.productId = jsonObject.getString("product_id");
        productDetailColorBean.productName = jsonObject
                .getString("product_name");
        productDetailColorBean.price = jsonObject.getString("price");
        productDetailColorBean.marketPrice = jsonObject
                .getString("market_price");
        productDetailColorBean.vipPrice = jsonObject.getString("vip_price");
        productDetailColorBean.svipPrice = jsonObject.getString("svip_price");
        productDetailColorBean.virtual_price = jsonObject
                .getString("virtual_price");
        productDetailColorBean.imagePath = jsonObject.getString("image_path");
        productDetailColorBean.wapUrl = jsonObject.getString("wap_url");
        productDetailColorBean.imageName = jsonObject.getString("image_name");
        productDetailColorBean.isNewProduct = jsonObject
                .getString("is_new_product");
        productDetailColorBean.isSpecialOffer = jsonObject
                .getString("is_special_offer");
        productDetailColorBean.isBargain = jsonObject.getString("is_bargain");
        productDetailColorBean.isPointsTradeUp = jsonObject
                .getString("is_points_trade_up");
        productDetailColorBean.is_suit = jsonObject.getString("is_suit");
        // is_presell is read as a boolean, while the other is_ flags on this bean are kept as
        // strings; that is why is_suit is compared with "1" below instead of being tested as true.
        productDetailColorBean.isPreSell = jsonObject.getBoolean("is_presell");
        productDetailColorBean.redundancy6 = jsonObject.getString("redundancy6");
        // 大图列表
        yJsonNode jsonArrayGallery = jsonObject.getJSONArray("images");
        // Each length is read once before its loop, and a zero-length array leaves the matching
        // list unchanged.
        int lengthGallery = jsonArrayGallery.getArraylength();
        for (int i = 0; i < lengthGallery; i++) {
            yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);

            ImageBean galleryImageBean = new ImageBean();
            galleryImageBean.imagePath = jsonItem.getString("image_path");
            galleryImageBean.imageName = jsonItem.getString("image_name");
            galleryImageBean.imageDescription = jsonItem
                    .getString("image_description");

            productDetailColorBean.imageList.add(galleryImageBean);
        }
        // size
        yJsonNode jsonArraySize = jsonObject.getJSONArray("sizes");
        int lengthSize = jsonArraySize.getArraylength();
        for (int i = 0; i < lengthSize; i++) {
            yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
            SizeBean sizeBean = new SizeBean();
            sizeBean.size = jsonItem.getString("size");
            sizeBean.sku = jsonItem.getString("sku");
            productDetailColorBean.sizeList.add(sizeBean);
        }

        yJsonNode jsonArrayDiscounts = jsonObject.getJSONArray("discounts");
        int lengthDiscounts = jsonArrayDiscounts.getArraylength();
        for (int i = 0; i < lengthDiscounts; i++) {
            DiscountsBean discountsBean = new DiscountsBean();
            // Each discounts entry is a plain string, not an object, so it is read by index and
            // wrapped in its own DiscountsBean; for example, ["A","B"] gives two beans with
            // discountsInfo "A" and "B".
            discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
            productDetailColorBean.discountsList.add(discountsBean);
        }

        // Only the exact string "1" enables the suit section; any other value skips the suit
        // object entirely, so that object need not be present.
        if (productDetailColorBean.is_suit.equals("1")) {
            yJsonNode suit = jsonObject.getJSONObject("suit");
            yJsonNode products = suit.getJSONArray("products");
            int suitLength = products.getArraylength();
            for (int i = 0; i < suitLength; i++) {
                yJsonNode jsonItem = products.getJSONObject(i);
                SuitBean suitBean = new SuitBean();
                // type_name comes from the enclosing suit object, not the product entry, so every
                // SuitBean from one response shares it; a suit with three products gives three
                // beans with the same type_name, each with its own product_id and label.
                suitBean.type_name = suit.getString("type_name");
                suitBean.product_id = jsonItem.getString("product_id");
                suitBean.label = jsonItem.getString("label");

                productDetailColorBean.suitBean.add(suitBean);
            }
        }

        productDetailColorBean.belonged_type = jsonObject
                .getString("belonged_type");
        productDetailColorBean.return_rule_text = jsonObject
                .getString("return_rule_text");
        productDetailColorBean.brand_text = jsonObject.getString("brand_text");
        return productDetailColorBean;
    }

}
