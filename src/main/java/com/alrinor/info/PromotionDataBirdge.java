/*
 * Shares a product detail object and a result code between the promotion page and the gift detail
 * page through static fields; clearCacheData clears both.
 */
package com.alrinor.info;

import android.app.Activity;

import com.alrinor.bean.ProductDetailBean;

/**
 * 促销页与赠品详情页之间的公共数据桥
 */
public class PromotionDataBirdge {

	public static int resultCode = Activity.RESULT_CANCELED;
	public static ProductDetailBean productDetailBean;

	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
		productDetailBean = null;
	}
}
