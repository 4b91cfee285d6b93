/*
 * Parses one page of the home nine-grid product listing into a HomeNinelGridBrowseBean. Paging
 * values come from success_response, then each products element becomes a RankListDetailBean
 * appended to the bean's rankList. Each item also gets a display-ready SpannableString that shows
 * the market price with a strikethrough over the number only.
 */
package com.alrinor.handler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.bean.HomeNinelGridBrowseBean;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 首页九宫格浏览
 * 解析类
 */
public class HomeNineGridBrowseHandler extends BaseHandler {

	/**
	 * Log tag used by every yLog call in this class.
	 */
	private String LOG = "HomeNineGridBrowseHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {

		yLog.i(LOG, "buffer=" + buffer.toString());
		HomeNinelGridBrowseBean homeNinelGridBrowse = new HomeNinelGridBrowseBean();

		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// Paging values are kept as the raw strings from the response; no numeric conversion
		// happens here, unlike MyCommentListHandler.
		homeNinelGridBrowse.totalPages = jsonObject.getString("total_pages");
		homeNinelGridBrowse.currentPage = jsonObject.getString("current_page");
		homeNinelGridBrowse.totalCount = jsonObject.getString("total_count");

		yLog.i(LOG, "总页数=" + jsonObject.getString("total_pages"));
		yLog.i(LOG, "总页数=" + jsonObject.getString("current_page"));
		yLog.i(LOG, "总页数=" + jsonObject.getString("total_count"));

		// Items are appended in array order; an empty products array adds nothing to rankList,
		// while the paging fields are still set.
		yJsonNode jsonArray = jsonObject.getJSONArray("products");
		int length = jsonArray.getArraylength();

		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			RankListDetailBean rankListDetailBean = new RankListDetailBean();
			// 获取商品ID
			String product_id = jsonItem.getString("product_id");
			rankListDetailBean.product_id = product_id;
			// 获取名字
			String product_name = jsonItem.getString("product_name");
			rankListDetailBean.product_name = product_name;
			// 获取现价
			String price = jsonItem.getString("price");
			rankListDetailBean.price = price;
			// 获取原价
			String marketPrice = jsonItem.getString("market_price");
			// marketPrice must be set before the span is built, because its length decides where
			// the strikethrough starts.
			rankListDetailBean.marketPrice = marketPrice;
			// 市场价文字
			rankListDetailBean.sMarketPrice = new SpannableString("市场价:￥" + rankListDetailBean.marketPrice);
			// 加删除线
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			// The strikethrough covers the last marketPrice.length() characters, after the label.
			// For "市场价:￥99" it spans 5 to 7, which covers the price "99".
			rankListDetailBean.sMarketPrice.setSpan(strikethroughSpan,
					rankListDetailBean.sMarketPrice.length() - rankListDetailBean.marketPrice.length(),
					rankListDetailBean.sMarketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 获取图片地址
			String image_path = jsonItem.getString("image_path");
			rankListDetailBean.imagePath = image_path;
			// 获取图片名字
			String image_name = jsonItem.getString("image_name");
			rankListDetailBean.image_name = image_name;

			// rankList is not created here, so HomeNinelGridBrowseBean must supply it already
			// initialized.
			homeNinelGridBrowse.rankList.add(rankListDetailBean);
		}

		// 3、返回实体类
		return homeNinelGridBrowse;
	}

}
