package com.alrinor.bean;

public class AddFavouriteDataBackBean {
	//{"success_response":{"result":"-7"}}
	/*
	 *
				   <result>0 : 失败,
                             1 : 成功,
                             -1 : 用户未登录,
                             -2 : 商品信息错误,
                             -3 : 活动商品,
                             -4 : 已经收藏,
                             -5 : 商品已下架,
                             -6 : 超过本站收藏上限,
                             -7 : 超过单个商品用户收藏数上限,
                             -8 : 超过单个商品下所有用户收藏数上限,</result>
	 * */

	public String result;

}
