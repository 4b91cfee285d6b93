/*
 * Assembles one HomeBean from the home-page response, reading every section from success_response.
 * Topics, hot tips, new goods and view tabs each go through a loop that fills a fresh bean per
 * entry into its own list. html_view supplies a switch string and content, and the etag is stored
 * alongside. The lists are assigned to homeBean only at the end, so a read that throws part way
 * through never returns a half-filled bean.
 */
package com.alrinor.handler;

import com.alrinor.bean.HomeBean;
import com.alrinor.bean.HomeNewGoodsBean;
import com.alrinor.bean.HomeTabBean;
import com.alrinor.bean.HomeTopicBean;
import com.alrinor.bean.HomeAlrinorHotBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import java.util.ArrayList;

public class HomeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// Logs the whole raw response under the home tag before any parsing, so the payload is
		// recorded even when a later read fails.
		yLog.i("home", buffer.toString());
		HomeBean homeBean = new HomeBean();
		// - 1、创建HomeTopicBean容器
		ArrayList<HomeTopicBean> homeTopicList = new ArrayList<HomeTopicBean>();
		// -------------------解析json内容------------------
		yJsonNode jsonNote = new yJsonNode(buffer).getJSONObject("success_response");
		// mobile_topics must be an array inside success_response; each element becomes one
		// HomeTopicBean, kept in response order.
		yJsonNode jsonArray = jsonNote.getJSONArray("mobile_topics");
		// - 2、获取etag
		String etag = jsonNote.getString("etag");
		homeBean.etag = etag;

		// The size is read once; a zero-length array leaves homeTopicList empty, but the list is
		// still attached to the bean at the end.
		int topicSize = jsonArray.getArraylength();
		for (int i = 0; i < topicSize; i++) {
			yJsonNode topicItem = jsonArray.getJSONObject(i);
			HomeTopicBean homeTopicBean = new HomeTopicBean();
			// - 3、获取id
			String id = topicItem.getString("id");
			homeTopicBean.id = id;
			// - 4、获取type
			String type = topicItem.getString("type");
			homeTopicBean.type = type;
			// - 5、获取cover
			String cover = topicItem.getString("cover");
			homeTopicBean.cover = cover;
			// - 6、获取video_mode
			String video_mode = topicItem.getString("video_mode");
			homeTopicBean.video_mode = video_mode;
			// - 7、获取topicurlofmsite
			String topicurlofmsite = topicItem.getString("topicurlofmsite");
			homeTopicBean.topicurlofmsite = topicurlofmsite;
			// - 8、获取title
			String title = topicItem.getString("title");
			homeTopicBean.title = title;
			// - 9、获取classid
			String classid = topicItem.getString("classid");
			homeTopicBean.classid = classid;
			// - 10、获取classkey
			String classkey = topicItem.getString("classkey");
			homeTopicBean.classkey = classkey;
			// - 11、获取is_reserve（仅当存在时）
			if(topicItem.toNodeString().contains("is_reserve")) {
				// The guard above is a substring test on the item's serialized text, so it passes
				// whenever is_reserve appears anywhere in that text; when it fails,
				// homeTopicBean.is_reserve is never assigned.
				String reserve = topicItem.getString("is_reserve");
				homeTopicBean.is_reserve = reserve;
			}
			// - 12、获取appurl
			String appurl = topicItem.getString("appurl");
			homeTopicBean.appurl = appurl;

			// 把bean放入容器
			homeTopicList.add(homeTopicBean);
		}

		// -------------------解析json内容------------------
		// - 1、创建容器
		ArrayList<HomeAlrinorHotBean> homeAlrinorHotList = new ArrayList<HomeAlrinorHotBean>();
		// Hot tips sit one level deeper than topics, at success_response.tip_list.tips, so
		// tip_list must be an object holding the tips array.
		yJsonNode tip_list = jsonNote.getJSONObject("tip_list");
		yJsonNode tips = tip_list.getJSONArray("tips");
		int tipsSize = tips.getArraylength();
		for (int i = 0; i < tipsSize; i++) {
			yJsonNode tipItem = tips.getJSONObject(i);
			HomeAlrinorHotBean homeAlrinorHotBean = new HomeAlrinorHotBean();
			// - 2、获取id
			String id = tipItem.getString("id");
			homeAlrinorHotBean.id = id;
			// - 3、获取title
			String title = tipItem.getString("title");
			homeAlrinorHotBean.title = title;
			// - 4、获取create_time
			String createTime = tipItem.getString("create_time");
			homeAlrinorHotBean.create_time = createTime;
			// - 5、获取content
			String content = tipItem.getString("content");
			homeAlrinorHotBean.content = content;
			// 把bean放入容器
			homeAlrinorHotList.add(homeAlrinorHotBean);
		}

		// -------------------解析json内容------------------
		// - 1、获取newGoods（最多8个）
		ArrayList<HomeNewGoodsBean> homeNewGoodsList = new ArrayList<HomeNewGoodsBean>();
		yJsonNode products = jsonNote.getJSONArray("products");
		int productsSize = products.getArraylength();
		// The loop walks the whole products array, but the i < 8 guard builds beans only for
		// indexes 0 to 7; with 12 products homeNewGoodsList ends with 8 entries, and with 5 it
		// holds all 5.
		for (int i = 0; i < productsSize; i++) {
			if (i < 8) {
				yJsonNode productItem = products.getJSONObject(i);
				HomeNewGoodsBean homeNewGoodsBean = new HomeNewGoodsBean();
				// - 3、获取product_id
				String name = productItem.getString("product_id");
				homeNewGoodsBean.product_id = name;
				// - 4、获取名称
				String product_name = productItem.getString("product_name");
				homeNewGoodsBean.product_name = product_name;
				// - 5、获取price
				String price = productItem.getString("price");
				homeNewGoodsBean.price = price;
				// - 6、获取image_path
				String image_path = productItem.getString("image_path");
				homeNewGoodsBean.image_path = image_path;
				// - 7、获取image_name
				String image_name = productItem.getString("image_name");
				homeNewGoodsBean.image_name = image_name;
				// 把bean放入容器
				homeNewGoodsList.add(homeNewGoodsBean);
			}
		}

		// -------------------解析json内容------------------
		// - 1、home_view（只取第一个tab）
		ArrayList<HomeTabBean> homeTabBeans = new ArrayList<HomeTabBean>();
		yJsonNode home_view = jsonNote.getJSONObject("home_view");
		yJsonNode tabs = home_view.getJSONArray("tabs");
		// tabsSize is fixed at 1, so only tabs[0] is read and homeViewTabs holds at most one bean
		// however many tabs the response lists; index 0 is fetched without checking the array
		// length.
		int tabsSize = 1;
		for (int i = 0; i < tabsSize; i++) {
			yJsonNode tabItem = tabs.getJSONObject(i);
			HomeTabBean bean = new HomeTabBean();
			// - 3、获取id
			bean.id = tabItem.getString("id");
			// - 4、获取名称
			bean.name = tabItem.getString("name");
			// - 5、获取isdefault
			bean.isdefault = tabItem.getInt("isdefault");
			homeTabBeans.add(bean);
		}

		// -------------------解析json内容------------------
		// - 1、html_view
		yJsonNode html_view = jsonNote.getJSONObject("html_view");
		// - 2、switch
		String o_switch = html_view.getString("switch");
		// - 3、content
		String content = html_view.getString("content");

		yLog.i("home", "开关====" + o_switch.toString());
		yLog.i("home", "内容=====" + content.toString());
		// switchStr and content come from the html_view object, not from the top level of
		// success_response.
		homeBean.switchStr = o_switch;
		homeBean.content = content;

		// Each of these lists was created as a new ArrayList in this call, so the returned bean
		// shares no list with earlier results.
		homeBean.homeTopicList = homeTopicList;
		homeBean.homeAlrinorHotList = homeAlrinorHotList;
		homeBean.homeNewGoodsList = homeNewGoodsList;

		homeBean.homeViewTabs = homeTabBeans;
		return homeBean;
	}

}
