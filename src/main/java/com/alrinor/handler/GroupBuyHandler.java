/*
 * Parses a page of group-buy listings into a GroupBuyBean. The page-level fields come from
 * success_response. Each tuan_list entry becomes a GroupBuyListBean holding only its id, recommand
 * and time window, and the products nested inside it become GroupBuyProductBeans. The products are
 * collected in one flat list across all entries, and each copies its parent's recommand and time
 * fields.
 */
package com.alrinor.handler;

import com.alrinor.bean.GroupBuyBean;
import com.alrinor.bean.GroupBuyListBean;
import com.alrinor.bean.GroupBuyProductBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 作用：团购列表Handler
 */
public class GroupBuyHandler extends BaseHandler {
	
	private String LOG = "GroupBuyHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The whole list response is logged under LOG before parsing.
		yLog.i(LOG, "团购列表数据="+buffer.toString());
		GroupBuyBean groupBuyBean = new GroupBuyBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode json = 
				mainJsonObject.getJSONObject("success_response");
		// System time, rules and paging values are stored as strings, as received.
		groupBuyBean.sysTime = json.getString("sys_time");
		groupBuyBean.tuanRule = json.getString("tuan_rule");
		groupBuyBean.totalPages = json.getString("total_pages");
		groupBuyBean.currentPage = json.getString("current_page");
		groupBuyBean.totalCount = json.getString("total_count");
		//团购列表
		yJsonNode groupBuyListArray = json.getJSONArray("tuan_list");
		int listItemLength = groupBuyListArray.getArraylength();
		for (int i=0;i<listItemLength;i++){
			yJsonNode groupBuyListJsonObjectItem = groupBuyListArray.getJSONObject(i);
			GroupBuyListBean groupBuyListBean = new GroupBuyListBean();
			// The group bean keeps only these four header fields; its products are not attached to
			// it.
			groupBuyListBean.tuanId = groupBuyListJsonObjectItem.getString("tuan_id");
			groupBuyListBean.recommand = groupBuyListJsonObjectItem.getString("recommand");
			groupBuyListBean.beginTime = groupBuyListJsonObjectItem.getString("begin_time");
			groupBuyListBean.endTime = groupBuyListJsonObjectItem.getString("end_time");
			//团购列表子数据
			yJsonNode groupBuyProductSubArray = groupBuyListJsonObjectItem.getJSONArray("products");
			int productsItemLength = groupBuyProductSubArray.getArraylength();
			// Products from every group go into the same groupBuyProductList. For two groups with
			// 3 and 2 products, groupBuyList ends with 2 entries and groupBuyProductList with 5.
			for (int j=0;j<productsItemLength;j++){
				yJsonNode groupBuyProductSubObjectItem = groupBuyProductSubArray.getJSONObject(j);
				GroupBuyProductBean groupBuyProductBean = new GroupBuyProductBean();
				groupBuyProductBean.tuanPrice = groupBuyProductSubObjectItem.getString("tuan_price");
				groupBuyProductBean.storage = groupBuyProductSubObjectItem.getString("storage");
				groupBuyProductBean.joinPersons = groupBuyProductSubObjectItem.getString("join_persons");
				groupBuyProductBean.buyLimit = groupBuyProductSubObjectItem.getString("buy_limit");
				groupBuyProductBean.status = groupBuyProductSubObjectItem.getString("status");
				groupBuyProductBean.carriageFree = groupBuyProductSubObjectItem.getString("carriage_free");
				groupBuyProductBean.productId = groupBuyProductSubObjectItem.getString("product_id");
				groupBuyProductBean.imagePath = groupBuyProductSubObjectItem.getString("image_path");
				groupBuyProductBean.imageName = groupBuyProductSubObjectItem.getString("image_name");
				groupBuyProductBean.price = groupBuyProductSubObjectItem.getString("price");
				// recommand, beginTime and endTime are copied from the enclosing group so that
				// each flat product entry still carries its group's settings and time window.
				groupBuyProductBean.recommand = groupBuyListBean.recommand;
				groupBuyProductBean.beginTime = groupBuyListBean.beginTime;
				groupBuyProductBean.endTime = groupBuyListBean.endTime;
				groupBuyBean.groupBuyProductList.add(groupBuyProductBean);
			}
			groupBuyBean.groupBuyList.add(groupBuyListBean);
		}
		return groupBuyBean;
	}

}
