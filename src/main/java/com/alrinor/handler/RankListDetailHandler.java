/*
 * Parses a ranked product list response. The three paging counters are copied from
 * success_response. Then each element of products becomes a RankListDetailBean, appended in array
 * order to the RankListBean that is returned. Every field stays a string; only the market price is
 * also turned into a struck-through display text.
 */
package com.alrinor.handler;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import com.alrinor.bean.RankListBean;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONException;

/**
 * 排行榜的结果解析类。
 */
public class RankListDetailHandler extends BaseHandler {
	private String LOG = "RankListDetailHandler";
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// Logs the whole raw response under the LOG tag before any parsing, so the text is logged
		// even when parsing later throws.
		yLog.i(LOG, buffer.toString());
		RankListBean rankListBean = new RankListBean();
		yJsonNode succNode = new yJsonNode(buffer).getJSONObject("success_response");
		rankListBean.total_pages = succNode.getString("total_pages");
		rankListBean.current_page = succNode.getString("current_page");
		rankListBean.total_count = succNode.getString("total_count");
		yJsonNode Nodes = succNode.getJSONArray("products");
		int length = Nodes.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode goods = Nodes.getJSONObject(i);
			RankListDetailBean bean1 = new RankListDetailBean();
			bean1.product_id = goods.getString("product_id");
			bean1.product_name = goods.getString("product_name");
			bean1.price = goods.getString("price");
			bean1.marketPrice = goods.getString("market_price");
			// Both forms are kept: marketPrice holds the bare value and sMarketPrice holds the
			// label-prefixed spannable built from it.
			SpannableString spannableString = new SpannableString("市场价:￥"+bean1.marketPrice);
			StrikethroughSpan span = new StrikethroughSpan();
			bean1.sMarketPrice = spannableString;
			// The strikethrough span's end offset is taken from the full display text, not from the
			// raw price length.
			bean1.sMarketPrice.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			bean1.imagePath = goods.getString("image_path");
			bean1.image_name = goods.getString("image_name");
			bean1.colligtionScore = goods.getString("colligation_score");
			bean1.commentCount = goods.getString("comment_count");
			rankListBean.RankListDetailList.add(bean1);
		}
		return rankListBean;
	}

}
