/*
 * Turns a cart response into a ShopcarInfoBean. Each shopping_items entry becomes an item bean
 * through getShoppingItemBean and is filed under one group bean per store_id, in the order each
 * store first appears. offsell_items go through the same helper but stay a flat list. Discount
 * strings, totals, the presale notice, a conflict flag and present promotions come from the same
 * success_response object.
 */
package com.alrinor.handler;

import com.alrinor.bean.ProductDetailBean;
import com.alrinor.bean.PromotionBean;
import com.alrinor.bean.ShopcarInfoBean;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * @Description: 返回查看购物车Bean
 */
public class ShopcarInfoHandler extends BaseHandler {
    /**
     * Tag used when the discount list is logged.
     */
    private String LOG = "ShopcarInfoHandler";


    @Override
    public Object parseJSON(String buffer) throws JSONException {
        ShopcarInfoBean shopcarInfoBean = new ShopcarInfoBean();
        // Holds one group bean per distinct store, in first-seen order; each group's
        // shoppingCarChildList holds that store's items.
        ArrayList<ShopcarLocalBean> shoppingAllList = new ArrayList<>();
        // Keyed by store_id and used only during the shopping_items loop to find a store's
        // existing group.
        HashMap<String, ShopcarLocalBean> shopingHashMap = new HashMap<>();
		ArrayList<ShopcarLocalBean> offSellItemsList = new ArrayList<>();
        // Gets an item's group once per item, so a store's group appears once for each of its
        // items. Example: items A and B of store 1 and C of store 2 give [g1, g1, g2] here but
        // [g1, g2] in shoppingAllList.
        ArrayList<ShopcarLocalBean> shoppingItemList = new ArrayList<>();
		ArrayList<String> discountsList = new ArrayList<>();
		
        yJsonNode shopcarInfoJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
        yJsonNode shoppingItemJSONArray = shopcarInfoJSONObj.getJSONArray("shopping_items");
        yJsonNode offSellItemsJSONArray = shopcarInfoJSONObj.getJSONArray("offsell_items");
		yJsonNode discountsJSONArray = shopcarInfoJSONObj.getJSONArray("discounts");

        int length = shoppingItemJSONArray.getArraylength();
        int i;
        for (i = 0; i < length; i++) {
            ShopcarLocalBean tShopCarBean = getShoppingItemBean(shoppingItemJSONArray, i);
            ShopcarLocalBean tShopcarLocalBean;

			// group items by store
			if (shopingHashMap.containsKey(tShopCarBean.store_id)) {
				// The store was already seen, so its group is reused and the item joins the same
				// child list.
				tShopcarLocalBean = shopingHashMap.get(tShopCarBean.store_id);
			} else {
				// This is the store's first item: a group is built with an empty child list,
				// taking store id and name from this item. Later items of the same store do not
				// change the name.
				ArrayList<ShopcarLocalBean> tShopCarList = new ArrayList<>();
				tShopcarLocalBean = new ShopcarLocalBean();
				shopingHashMap.put(tShopCarBean.store_id, tShopcarLocalBean);
				tShopcarLocalBean.shoppingCarChildList = tShopCarList;
				tShopcarLocalBean.store_id = tShopCarBean.store_id;
				tShopcarLocalBean.store_name = tShopCarBean.store_name;
				shoppingAllList.add(tShopcarLocalBean);
			}

			tShopcarLocalBean.shoppingCarChildList.add(tShopCarBean);
			// Adds the group, not the item.
			shoppingItemList.add(tShopcarLocalBean);
        }
		
		// The groups are already held by shoppingAllList, so emptying the lookup map loses
		// nothing.
		shopingHashMap.clear();
		
        length = offSellItemsJSONArray.getArraylength();
        for (i = 0; i < length; i++) {

			// Off-sale items read the same fields as regular items but are not grouped by store.
			ShopcarLocalBean tShopcarLocalBean =  getShoppingItemBean(offSellItemsJSONArray, i);
            offSellItemsList.add(tShopcarLocalBean);

        }
		
		length = discountsJSONArray.getArraylength();
        for (i = 0; i < length; i++) {

			discountsList.add(discountsJSONArray.getString(i));

        }
		yLog.i(LOG, "购物车优惠信息=" +  discountsList.toString());

        shopcarInfoBean.shoppingAllList = shoppingAllList;
        shopcarInfoBean.shoppingItemList = shoppingItemList;
		shopcarInfoBean.offSellItemsList = offSellItemsList;
		// Totals are kept as the strings the server sent; nothing is parsed as a number.
		shopcarInfoBean.totalPrice = shopcarInfoJSONObj.getString("totalprice");
		shopcarInfoBean.amount = shopcarInfoJSONObj.getString("amount");
		shopcarInfoBean.point = shopcarInfoJSONObj.getString("point");
		shopcarInfoBean.discountsList = discountsList;
		shopcarInfoBean.presellNotice = shopcarInfoJSONObj.getString("notice");
		// Read as a boolean, unlike the other top-level fields here.
		shopcarInfoBean.IsConflictForPre = shopcarInfoJSONObj.getBoolean("IsConflictForPre");
		
		 ArrayList<PromotionBean> promotionList = new ArrayList<PromotionBean>();
        yJsonNode jsonArray = shopcarInfoJSONObj.getJSONArray("present_promotions");
		 // When jsonArray is null the loop is skipped, but promotionList is still assigned as an
		 // empty list.
		 if (jsonArray != null) {
			  length = jsonArray.getArraylength();
			 for (i = 0; i < length; i ++)
			 {
				 yJsonNode jsonItem = jsonArray.getJSONObject(i);
				 PromotionBean promotionBean = new PromotionBean();
				 promotionBean.id = jsonItem.getString("id");
				 promotionBean.index = jsonItem.getString("index");
				 promotionBean.name = jsonItem.getString("name");
				 // Each promotion gets its own empty product list; no products are read from the
				 // response here.
				 ArrayList<ProductDetailBean> childList  = new ArrayList<ProductDetailBean>();
				 promotionBean.childList = childList;
				 promotionList.add(promotionBean);
			 }
			 
		 }
        shopcarInfoBean.promotionList = promotionList;
		
        return shopcarInfoBean;
    }

    /**
     * Builds one item bean from element i of jsonArray. Product fields come from its product
     * object, size and sku from product_size, and count, store, promotion and selection fields
     * from the element itself. Both item loops in parseJSON use it.
     */
    private ShopcarLocalBean getShoppingItemBean(yJsonNode jsonArray, int i) throws JSONException {
        yJsonNode shoppingItemJSONObj = jsonArray.getJSONObject(i);
        yJsonNode productJSONObj = shoppingItemJSONObj.getJSONObject("product");
        yJsonNode productSizeJSONObj = shoppingItemJSONObj.getJSONObject("product_size");

        ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
        shoppingItemBean.productId = productJSONObj.getString("product_id");
        shoppingItemBean.productName = productJSONObj.getString("product_name");
        shoppingItemBean.isPreSell = productJSONObj.getBoolean("is_presell");
        shoppingItemBean.redundancy6 = productJSONObj.getString("redundancy6");
        shoppingItemBean.earnestMoney = productJSONObj.getString("earnest_money");
        shoppingItemBean.presellEndDate = productJSONObj.getString("presell_enddate");
        shoppingItemBean.colorName = productJSONObj.getString("color_name");
        shoppingItemBean.imagePath = productJSONObj.getString("image_path");
        shoppingItemBean.imageName = productJSONObj.getString("image_name");
        shoppingItemBean.price = productJSONObj.getString("price");
        shoppingItemBean.isGeneralpromotion = productJSONObj.getString("is_generalpromotion");
        shoppingItemBean.isVippromotion = productJSONObj.getString("is_vippromotion");


        shoppingItemBean.size = productSizeJSONObj.getString("size");
        shoppingItemBean.sku = productSizeJSONObj.getString("sku");
        shoppingItemBean.buyCount = shoppingItemJSONObj.getString("num");
        shoppingItemBean.ref = shoppingItemJSONObj.getString("ref_value");
        shoppingItemBean.product_type = shoppingItemJSONObj.getString("product_type");
        shoppingItemBean.present_type = shoppingItemJSONObj.getString("present_type");
        shoppingItemBean.promotee_id = shoppingItemJSONObj.getString("promotee_id");
        shoppingItemBean.promotee_idx = shoppingItemJSONObj.getString("promotee_idx");
        shoppingItemBean.belonged_type = shoppingItemJSONObj.getString("belonged_type");
        shoppingItemBean.store_id = shoppingItemJSONObj.getString("store_id");
        shoppingItemBean.store_name = shoppingItemJSONObj.getString("store_name");
        // isconfirm is read as an int and is_presell as a boolean; every other field here is a
        // string.
        shoppingItemBean.isconfirm = shoppingItemJSONObj.getInt("isconfirm");
        shoppingItemBean.fcode = shoppingItemJSONObj.getString("fcode");
        shoppingItemBean.IsSelected = shoppingItemJSONObj.getString("IsSelected");

        return shoppingItemBean;
    }
}
