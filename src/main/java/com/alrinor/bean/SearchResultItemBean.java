package com.alrinor.bean;

import android.text.SpannableString;

// {"resultlist":
// [{"product_id" : "K000001413","product_name" : "2008新品","price" : "101.00","image_path" : "...","image_name" : "K000001413/K000001413-1-1_middle.png",
// "wap_url" : "..."},
// {"product_id" : "K000001415","product_name" : "2008新品","price" : "102.00","image_path" : "...","image_name" : "K000001180/K000001180-1-1_middle.png","wap_url" : "..."}],
// "total_pages" : "2","current_page" : "1","total_count" : "26"}
/**
 * @Description:机编数据
 */
public class SearchResultItemBean {
	public String product_id;// 款
	public String product_name;// 商品名
	public String price;// 商品现价
	public String image_path;// 图片路径
	public String image_name;// 图片名称
	public String wap_url;// wap地址
	public String is_bargain;// 是否是团购
	public String vip_price;// vip商品现价
	public String svip_price;// svip商品现价
	public String customer_score;// 评论分数
	public String colorsCount;// 颜色数
	public String style_id;
	public String belonged_type; // 商品的所属类型（0--有聚通，1--ASM）
	public String redundancy6;// 商铺标识
	public String share_to_weibo;
	public String is_special_offer; // 1-是积分兑换商品
	public String is_new_product;// 是否是新商品
	/**
	 * Styled copy of market_price for display; the plain string is kept separately.
	 */
	public SpannableString sMarketPrice;// 市场价
	public String market_price;
	/**
	 * Primitive, so false when absent.
	 */
	public boolean is_presell;// 是否显示预售 angle
	public String is_points_trade_up;// isTrade

	public String type;// 搜索类型
}
