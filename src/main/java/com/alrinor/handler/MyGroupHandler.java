/*
 * Parses the user's group-buy orders from success_response.tuan_list into a MyGroupBean. When the
 * list has entries, the paging values are copied as strings and each entry becomes a
 * MyGroupItemBean appended to myGroupItem. When the list is empty, only isEmpty is changed.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyGroupBean;
import com.alrinor.bean.MyGroupItemBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class MyGroupHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// The tuan list is located before the bean exists, and its length alone decides which
		// branch runs.
		yJsonNode jobjMyGroup = new yJsonNode(buffer);
		// 0 data
		yJsonNode jooMyGroup = jobjMyGroup.getJSONObject("success_response");
		// 1 tuan list
		yJsonNode jsarrTuanList = jooMyGroup.getJSONArray("tuan_list");
		// --------------------解析Json-----------------------
		int length = jsarrTuanList.getArraylength();
		// Entity object
		MyGroupBean myGroupBean = new MyGroupBean();
		// An empty tuan_list sets isEmpty to false and skips current_page, total_pages and
		// total_count, so those fields stay unassigned; the non-empty branch never touches
		// isEmpty.
		if (length != 0) {
			// 0 current page
			String current_page = jooMyGroup.getString("current_page");
			myGroupBean.current_page = current_page;
			// 1 total page
			String totalPages = jooMyGroup.getString("total_pages");
			myGroupBean.totalPages = totalPages;
			// 2 total count
			String totalCount = jooMyGroup.getString("total_count");
			myGroupBean.totalCount = totalCount;
			// Items are added in array order with eleven string fields each; myGroupItem is not
			// created here, so MyGroupBean must supply it already initialized.
			for (int i = 0; i < length; i++) {
				// item
				yJsonNode jobjTuan = jsarrTuanList.getJSONObject(i);
				MyGroupItemBean item = new MyGroupItemBean();
				// 0 团ID
				String tuan_id = jobjTuan.getString("tuan_id");
				item.tuanId = tuan_id;
				// 1 收货人
				String receive_name = jobjTuan.getString("receive_name");
				item.receiveName = receive_name;
				// 2 buy_count 购买量
				String buy_count = jobjTuan.getString("buy_count");
				item.buyCount = buy_count;
				// 3 add_time 参团时间
				String add_time = jobjTuan.getString("add_time");
				item.addTime = add_time;
				// 4 product_id 商品ID
				String product_id = jobjTuan.getString("product_id");
				item.productId = product_id;
				// 5 product_name 商品名称
				String product_name = jobjTuan.getString("product_name");
				item.productName = product_name;
				// 6 tuan_order_id 团订单号
				String tuan_order_id = jobjTuan.getString("tuan_order_id");
				item.tuanOrderId = tuan_order_id;
				// 7 order_id 订单号
				String order_id = jobjTuan.getString("order_id");
				item.orderId = order_id;
				// 8 order_state 订单状态
				String order_state = jobjTuan.getString("order_state");
				item.orderState = order_state;
				// 9 image_name 图片名称
				String image_name = jobjTuan.getString("image_name");
				item.imageName = image_name;
				// 10 image_path 图片路径
				String image_path = jobjTuan.getString("image_path");
				item.imagePath = image_path;
				myGroupBean.myGroupItem.add(item);
			}
		} else {
			myGroupBean.isEmpty = false;
		}

		return myGroupBean;
	}
}
