/*
 * Parses a product style's detail response into one ProductDetailBean. The top-level
 * success_response supplies style-wide fields plus three style-level lists: colours, attribute
 * tabs and attributes. The nested default_product object supplies the shown product's prices,
 * flags, presale data and store info, along with its images, sizes, discounts and suit members.
 * Every list is filled by walking its array in order and appending to the bean's list. The suit
 * branch needs is_suit to have been read from default_product first.
 */
package com.alrinor.handler;

import com.alrinor.bean.AttributesBean;
import com.alrinor.bean.ColorBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.ImageBean;
import com.alrinor.bean.ProAttTabsBean;
import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.SizeBean;
import com.alrinor.bean.SuitBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import java.util.ArrayList;

import org.json.JSONException;

public class ProductDetailHandler extends BaseHandler {
    private String TAG = "ProductDetailHandler";

    @Override
    public Object parseJSON(String buffer) throws JSONException {

        // Passes the whole raw response to yLog.i under TAG before any parsing, so it is logged
        // even if a later read throws.
        yLog.i(TAG, buffer.toString());

        ProductDetailBean productDetailBean = new ProductDetailBean();

        // 获取头对象
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject(
                "success_response");

        productDetailBean.etag = jsonObject.getString("etag");
        productDetailBean.styleId = jsonObject.getString("style_id");
        productDetailBean.customerScore = jsonObject
                .getString("customer_score");
        productDetailBean.styleDescription = jsonObject
                .getString("style_description");
        productDetailBean.sizeDetail = jsonObject.getString("size_detail");
        productDetailBean.discountImage = jsonObject.getString("discount_image");
        // From here on most reads use jsonDefault. Only etag through discount_image above, and
        // style_colors, pro_att_tabs and attributes below, come from jsonObject, so moving a read
        // between the two nodes changes which level of the response it looks in.
        yJsonNode jsonDefault = jsonObject.getJSONObject("default_product");
        productDetailBean.shareToWeibo = jsonDefault.getString("share_to_weibo");
        productDetailBean.productId = jsonDefault.getString("product_id");
        productDetailBean.productName = jsonDefault.getString("product_name");
        productDetailBean.price = jsonDefault.getString("price");
        productDetailBean.marketPrice = jsonDefault.getString("market_price");
        productDetailBean.virtual_price = jsonDefault
                .getString("virtual_price");
        productDetailBean.vipPrice = jsonDefault.getString("vip_price");
        productDetailBean.svipPrice = jsonDefault.getString("svip_price");
        productDetailBean.imagePath = jsonDefault.getString("image_path");
        productDetailBean.imageName = jsonDefault.getString("image_name");
        productDetailBean.wapUrl = jsonDefault.getString("wap_url");
        productDetailBean.is_suit = jsonDefault.getString("is_suit");
        productDetailBean.is_special_offer = jsonDefault
                .getString("is_special_offer");
        // is_favorite and is_presell are read as booleans and isconfirm as an int, while is_suit
        // and is_special_offer stay strings.
        productDetailBean.is_favorite = jsonDefault.getBoolean("is_favorite");
        productDetailBean.isPreSell = jsonDefault.getBoolean("is_presell");
        productDetailBean.earnestMoney = jsonDefault.getString("earnest_money");
        productDetailBean.finalPayment = jsonDefault.getString("final_payment");
        productDetailBean.presellEndDate = jsonDefault
                .getString("presell_enddate");
        productDetailBean.redundancy6 = jsonDefault.getString("redundancy6");
        productDetailBean.isconfirm = jsonDefault.getInt("isconfirm");
        productDetailBean.specialFlag = jsonDefault.getString("specialFlag");
        productDetailBean.deliveryPlanDate = jsonDefault.getString("deliveryPlanDate");
        productDetailBean.oldPrice = jsonDefault.getString("oldPrice");
        // 大图列表
        yJsonNode jsonArrayGallery = jsonDefault.getJSONArray("images");
        int lengthGallery = jsonArrayGallery.getArraylength();
        for (int i = 0; i < lengthGallery; i++) {
            yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);

            ImageBean galleryImageBean = new ImageBean();
            galleryImageBean.imagePath = jsonItem.getString("image_path");
            galleryImageBean.imageName = jsonItem.getString("image_name");
            galleryImageBean.imageDescription = jsonItem
                    .getString("image_description");

            productDetailBean.imageList.add(galleryImageBean);
        }
        // size
        yJsonNode jsonArraySize = jsonDefault.getJSONArray("sizes");
        int lengthSize = jsonArraySize.getArraylength();
        for (int i = 0; i < lengthSize; i++) {
            yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
            SizeBean sizeBean = new SizeBean();
            sizeBean.size = jsonItem.getString("size");
            sizeBean.sku = jsonItem.getString("sku");
            productDetailBean.sizeList.add(sizeBean);
        }

        // 促销信息列表
        yJsonNode jsonArrayDiscounts = jsonDefault.getJSONArray("discounts");
        int lengthDiscounts = jsonArrayDiscounts.getArraylength();
        for (int i = 0; i < lengthDiscounts; i++) {
            DiscountsBean discountsBean = new DiscountsBean();
            // discounts holds plain strings; each one is read by index and wrapped in its own
            // DiscountsBean.
            discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
            productDetailBean.discountsList.add(discountsBean);
        }

        // Only an is_suit of "1" reads default_product.suit; otherwise the suit key is never
        // touched and suitBean gets nothing added.
        if (productDetailBean.is_suit.equals("1")) {
            yJsonNode suit = jsonDefault.getJSONObject("suit");
            yJsonNode products = suit.getJSONArray("products");
            int suitLength = products.getArraylength();
            for (int i = 0; i < suitLength; i++) {
                yJsonNode jsonItem = products.getJSONObject(i);
                SuitBean suitBean = new SuitBean();
                // type_name is taken from the suit object, so all SuitBeans from one response
                // carry the same value; two products in suit.products yield two beans that differ
                // only in product_id and label.
                suitBean.type_name = suit.getString("type_name");
                suitBean.product_id = jsonItem.getString("product_id");
                suitBean.label = jsonItem.getString("label");

                productDetailBean.suitBean.add(suitBean);
            }
        }

        productDetailBean.promotion_text = jsonDefault
                .getString("promotion_text");
        productDetailBean.belonged_type = jsonDefault
                .getString("belonged_type");
        productDetailBean.return_rule_text = jsonDefault
                .getString("return_rule_text");
        productDetailBean.brand_text = jsonDefault.getString("brand_text");
        productDetailBean.store_id = jsonDefault.getString("store_id");
        productDetailBean.store_name = jsonDefault.getString("store_name");
        productDetailBean.store_logo = jsonDefault.getString("store_logo");
        // 颜色列表
        yJsonNode jsonArrayColor = jsonObject.getJSONArray("style_colors");
        int lengthColor = jsonArrayColor.getArraylength();
        for (int i = 0; i < lengthColor; i++) {
            yJsonNode jsonItem = jsonArrayColor.getJSONObject(i);
            ColorBean colorBean = new ColorBean();
            colorBean.productId = jsonItem.getString("product_id");
            colorBean.colorName = jsonItem.getString("color");
            colorBean.colorUrl = jsonItem.getString("image_url");
            colorBean.sellOff = jsonItem.getString("sell_off");
            colorBean.is_off = jsonItem.getInt("is_off");
            productDetailBean.colorList.add(colorBean);
        }

        // 相片列表
        yJsonNode jsonArrayProAttTabs = jsonObject.getJSONArray("pro_att_tabs");
        int lengthProAttTabs = jsonArrayProAttTabs.getArraylength();
        for (int i = 0; i < lengthProAttTabs; i++) {
            yJsonNode jsonObjProAttTabs = jsonArrayProAttTabs.getJSONObject(i);
            ProAttTabsBean attTabsBean = new ProAttTabsBean();
            attTabsBean.tabTitle = jsonObjProAttTabs.getString("tab_title");

            yJsonNode jsonArrayImages = jsonObjProAttTabs
                    .getJSONArray("tab_images");
            int lengethImagesUrl = jsonArrayImages.getArraylength();
            // A new list is created for each tab before filling, so tabs never share image lists,
            // and a tab with an empty tab_images ends with an empty, non-null list.
            attTabsBean.tabImagesList = new ArrayList<>();
            for (int j = 0; j < lengethImagesUrl; j++) {
                attTabsBean.tabImagesList.add(jsonArrayImages.getString(j));
            }
            productDetailBean.proAttTabsBeanList.add(attTabsBean);
        }

        // Attributes are name/value pairs, kept in response order.
        yJsonNode jsonArrayAttr = jsonObject.getJSONArray("attributes");
        int lengthAttr = jsonArrayAttr.getArraylength();
        for (int i = 0; i < lengthAttr; i++) {
            yJsonNode attributeJsonObject = jsonArrayAttr.getJSONObject(i);
            AttributesBean attributesBean = new AttributesBean();
            attributesBean.name = attributeJsonObject.getString("name");
            attributesBean.value = attributeJsonObject.getString("value");
            productDetailBean.attributesList.add(attributesBean);
        }

        return productDetailBean;
    }
}
