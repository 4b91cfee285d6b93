/*
 * Builds a MyOrderParentListBean from the parent-order list. Paging integers come from
 * "success_response", and each element of "orders" becomes a MyOrderParentBean with its status,
 * payment and delivery fields, the refund or exchange link, and one ShoppingItemBean. Each order
 * is parsed in full before its item array is checked, and orders whose item array is null or empty
 * are dropped. The result can therefore be shorter than "orders", while total_count still reports
 * the server figure. The list is built locally and attached to the result only after the loop.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyOrderParentBean;
import com.alrinor.bean.MyOrderParentListBean;
import com.alrinor.bean.ShoppingItemBean;
import com.alrinor.bean.ShoppingItemProductBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

public class MyOrderParentHandler extends BaseHandler {
	private String LOG = "MyOrderParentHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {

		MyOrderParentListBean pListBean = new MyOrderParentListBean();

		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");

		// Paging values are read directly as ints through getInt.
		pListBean.total_pages = jsonObject.getInt("total_pages");
		pListBean.current_page = jsonObject.getInt("current_page");
		pListBean.total_count = jsonObject.getInt("total_count");

		yJsonNode jsonArray = jsonObject.getJSONArray("orders");
		int length = jsonArray.getArraylength();

		ArrayList<MyOrderParentBean> pList = new ArrayList<MyOrderParentBean>();

		for (int i = 0; i < length; i++) {
			MyOrderParentBean order = new MyOrderParentBean();
			yJsonNode o = jsonArray.getJSONObject(i);
			// has_child is true only for the exact string "1"; "0", "true" or any other value
			// gives false.
			order.has_child = o.getString("has_child").equals("1");
			order.allow_cancel = o.getString("allow_cancel");
			order.allow_pay = o.getString("allow_pay");
			order.allow_pay_type = o.getString("allow_pay_type");
			order.created_time = o.getString("created_time");
			order.deliver_status = o.getString("deliver_status");
			order.deliverymethod_id = o.getString("deliverymethod_id");
			order.deliverymethod_name = o.getString("deliverymethod_name");
			order.operation_type = o.getString("operation_type");
			order.order_id = o.getString("order_id");
			order.specialFlag = o.getString("specialFlag");
			order.payment_method_type = o.getString("payment_method_type");
			order.paymethod_id = o.getString("paymethod_id");
			order.paymethod_name = o.getString("paymethod_name");
			order.source_type = o.getString("source_type");
			order.status = o.getString("status");
			order.statusName = o.getString("status_name");
			order.total_price = o.getString("total_price");
			// The cash-on-delivery and online totals come from keys named "cod_total_price" and
			// "online_total_price", which put the words in the reverse order of the bean fields.
			order.total_price_cod = o.getString("cod_total_price");
			order.total_price_online = o.getString("online_total_price");
			order.online_need_pay_price = o.getString("online_need_pay_price");
			order.primary_order_id = o.getString("primary_order_id");
			
			// The refund or exchange object is read for every order with no presence check, and
			// its three strings are copied onto the order itself.
			yJsonNode refund_or_barter= o.getJSONObject("refund_or_barter");
				order.refund_or_barter_label = refund_or_barter.getString("label");
				order.refund_or_barter_status = refund_or_barter.getString("status");
				order.refund_or_barter_target_url = refund_or_barter.getString("target_url");
			
			
			
			yJsonNode jsonShoppingItems = o.getJSONArray("shopping_items");
			 if(jsonShoppingItems==null||jsonShoppingItems.getArraylength()==0){
				 //没有商品的订单不加入列表
				 continue;
			 }
			// Only the first shopping item is kept: the node is replaced by element 0 of the
			// array, so for an order with three items the second and third are never read.
			jsonShoppingItems = jsonShoppingItems.getJSONObject(0);

				ShoppingItemBean sb = new ShoppingItemBean();
				sb.belonged_type = jsonShoppingItems.getString("belonged_type");
				sb.num = jsonShoppingItems.getString("num");

				sb.present_type = jsonShoppingItems.getString("present_type");
				sb.product_type = jsonShoppingItems.getString("product_type");
				sb.product_size = jsonShoppingItems.getString("product_size");
				sb.product_size_sku = jsonShoppingItems.getString("product_size_sku");
				sb.promotee_idx = jsonShoppingItems.getString("promotee_idx");
				sb.ref_value = jsonShoppingItems.getString("ref_value");
				sb.unit = jsonShoppingItems.getString("unit");

				yJsonNode productBean = jsonShoppingItems.getJSONObject("product");

				ShoppingItemProductBean b = new ShoppingItemProductBean();
				b.color_name = productBean.getString("color_name");
				b.image_name = productBean.getString("image_name");
				b.image_path = productBean.getString("image_path");
				// Product flags are read as booleans, while price and the other product values
				// stay strings.
				b.is_bargain = productBean.getBoolean("is_bargain");
				b.is_new_product = productBean.getBoolean("is_new_product");
				b.is_points_trade_up = productBean.getBoolean("is_points_trade_up");
				b.is_special_offer = productBean.getBoolean("is_special_offer");
				b.price = productBean.getString("price");
				b.product_name = productBean.getString("product_name");
				b.product_id = productBean.getString("product_id");
				b.is_presell=productBean.getBoolean("is_presell");
				b.redundancy6 = productBean.getString("redundancy6");
				b.earnest_money = productBean.getString("earnest_money");
				sb.productBean = b;
				order.shoppingItem = sb;
			// Reached only when the order has at least one shopping item.
			pList.add(order);
		}

		pListBean.myOrderParentBeanLists = pList;
		return pListBean;
	}

}
