/*
 * Parses one page of the user's orders into a MyOrderChildListBean: integer paging values from
 * success_response, then one MyOrderChildBean per orders element. The orders array is walked from
 * its last element to its first, so the resulting list is reversed relative to the response. Each
 * order copies its own strings, its refund_or_barter details and, from shopping_items, only the
 * first item with its nested product. An order whose shopping_items is empty is left out. The
 * assembled list is set as myOrderChildBeanLists on the returned bean.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyOrderChildBean;
import com.alrinor.bean.MyOrderChildListBean;
import com.alrinor.bean.ShoppingItemBean;
import com.alrinor.bean.ShoppingItemProductBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 我的订单列表解析
 */
public class MyOrderChildHandler extends BaseHandler {

	private String LOG = "MyOrderChildHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		MyOrderChildListBean pListBean = new MyOrderChildListBean();
		yJsonNode jobjCart = new yJsonNode(buffer);

		// The paging values below are read with getInt rather than as strings, unlike
		// MyGroupHandler and HomeNineGridBrowseHandler.
		yJsonNode jonjSuccess = jobjCart.getJSONObject("success_response");
		// 1 页数
		pListBean.total_pages = jonjSuccess.getInt("total_pages");
		// 2 当前页
		pListBean.current_page = (jonjSuccess.getInt("current_page"));
		// 3 总数
		pListBean.total_count = jonjSuccess.getInt("total_count");

		yJsonNode jsarrOrders = jonjSuccess.getJSONArray("orders");
		int length_order = jsarrOrders.getArraylength();
		// 最终结果集合（倒序）
		ArrayList<MyOrderChildBean> pList = new ArrayList<MyOrderChildBean>();
		// Counting down from length_order - 1 reverses the order: for orders [A, B, C] the loop
		// visits C, B, A and pList ends as [C, B, A]; with zero orders the body never runs and
		// pList is empty.
		for (int i = length_order - 1; i >= 0; i--) {
			MyOrderChildBean orderBean = new MyOrderChildBean();
			yJsonNode jonjOrder = jsarrOrders.getJSONObject(i);
			// 0 allow_cancel
			orderBean.allow_cancel = jonjOrder.getString("allow_cancel");
			// 1 allow_pay
			orderBean.allow_pay = (jonjOrder.getString("allow_pay"));
			// 2 allow_pay_type 支付方式列表
			orderBean.allow_pay_type = jonjOrder.getString("allow_pay_type");
			// 3 created_time 创建时间
			orderBean.created_time = jonjOrder.getString("created_time");
			// 4 deliver_status 物流状态
			orderBean.deliver_status = jonjOrder.getString("deliver_status");
			// 5 物流方式ID
			orderBean.deliverymethod_id = jonjOrder.getString("deliverymethod_id");
			// 6 物流方式名称
			orderBean.deliverymethod_name = jonjOrder.getString("deliverymethod_name");
			// 7 operation_type 操作类型
			orderBean.operation_type = jonjOrder.getString("operation_type");
			// 8 order_id 订单号
			orderBean.order_id = jonjOrder.getString("order_id");
			// 9 payment_method_type 支付方式代码
			orderBean.payment_method_type = jonjOrder.getString("payment_method_type");
			// 10 paymethod_id 支付方式ID
			orderBean.paymethod_id = jonjOrder.getString("paymethod_id");
			// 11 paymethod_name 支付方式名称
			orderBean.paymethod_name = jonjOrder.getString("paymethod_name");
			// 12 source_type 平台
			orderBean.source_type = jonjOrder.getString("source_type");
			// 13 状态码
			orderBean.status = jonjOrder.getString("status");
			// 14 status_name 中文
			orderBean.statusName = jonjOrder.getString("status_name");
			// 15 total_price 总额
			orderBean.total_price = jonjOrder.getString("total_price");
			// refund_or_barter is an object in each order whose label, status and target_url are
			// flattened into the order bean's three refund_or_barter_ fields. These reads happen
			// before the shopping_items check, so they run even for an order that is later
			// skipped.
			yJsonNode jsarrOrdersPay = jonjOrder.getJSONObject("refund_or_barter");
			// 16 label 标签
			orderBean.refund_or_barter_label = jsarrOrdersPay.getString("label");
			// 17 status 状态
			orderBean.refund_or_barter_status = jsarrOrdersPay.getString("status");
			// 18 target_url 目标链接
			orderBean.refund_or_barter_target_url = jsarrOrdersPay.getString("target_url");
			// 19 产品List，只取第一个
			yJsonNode jsarrShoppingItems = jonjOrder.getJSONArray("shopping_items");
			// Only shopping_items[0] is kept. An order with an empty shopping_items array is
			// skipped.
			if (jsarrShoppingItems.getArraylength() == 0) {
				continue;
			}
			// The same variable is reused to hold element 0 of the array, so from here on it
			// refers to the first shopping item object, not the array.
			jsarrShoppingItems = jsarrShoppingItems.getJSONObject(0);

			ShoppingItemBean shoppingItemBean = new ShoppingItemBean();
			// 0 belonged_type
			shoppingItemBean.belonged_type = jsarrShoppingItems.getString("belonged_type");
			// 1 购买数量
			shoppingItemBean.num = jsarrShoppingItems.getString("num");
			// 2 present_type
			shoppingItemBean.present_type = jsarrShoppingItems.getString("present_type");
			// 3 product_type
			shoppingItemBean.product_type = jsarrShoppingItems.getString("product_type");
			// 4 product_size 尺寸
			shoppingItemBean.product_size = jsarrShoppingItems.getString("product_size");
			// 5 product_size_sku product_size_sku
			shoppingItemBean.product_size_sku = jsarrShoppingItems.getString("product_size_sku");
			// 6 promotee_idx promotee_idx
			shoppingItemBean.promotee_idx = jsarrShoppingItems.getString("promotee_idx");
			// 7 ref_value ref_value
			shoppingItemBean.ref_value = jsarrShoppingItems.getString("ref_value");
			// 8 unit unit
			shoppingItemBean.unit = jsarrShoppingItems.getString("unit");

			// product is an object nested in the first shopping item, and its fields go into a
			// separate ShoppingItemProductBean.
			yJsonNode jobjProduct = jsarrShoppingItems.getJSONObject("product");
			// 9 color_name product:color_name 颜色
			ShoppingItemProductBean pro = new ShoppingItemProductBean();
			// The four is_ flags below are read with getBoolean, while price, names and ids stay
			// strings.
			pro.color_name = jobjProduct.getString("color_name");
			// 10 ShoppingItemBean:product:image_name 图片名称
			pro.image_name = jobjProduct.getString("image_name");
			// 11 image_path 图片路径
			pro.image_path = jobjProduct.getString("image_path");
			// 12 is_bargain
			pro.is_bargain = jobjProduct.getBoolean("is_bargain");
			// 13 is_new_product 是否新品
			pro.is_new_product = jobjProduct.getBoolean("is_new_product");
			// 14 is_points_trade_up
			pro.is_points_trade_up = jobjProduct.getBoolean("is_points_trade_up");
			// 15 is_special_offer 是否特惠
			pro.is_special_offer = jobjProduct.getBoolean("is_special_offer");
			// 16 price 现价
			pro.price = jobjProduct.getString("price");
			// 17 product_name 商品名称
			pro.product_name = jobjProduct.getString("product_name");
			// 18 product_id
			pro.product_id = jobjProduct.getString("product_id");

			// The product bean is linked into the shopping item, and the item into the order,
			// before the order is added, so every order in pList carries both.
			shoppingItemBean.productBean = pro;
			orderBean.shoppingItem = shoppingItemBean;
			// Only orders that reach this point are added, and skipped orders leave no gap, so
			// pList can be shorter than length_order.
			pList.add(orderBean);
		}

		// Entity add list
		pListBean.myOrderChildBeanLists = pList;
		return pListBean;
	}
}
