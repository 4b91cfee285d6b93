/*
 * Static fields that carry the size choice from the size page back to product detail.
 * clearCacheData resets the code to RESULT_CANCELED and the rest to false or 0, so an old choice
 * does not carry into the next product.
 */
package com.alrinor.info;

import android.app.Activity;

/**
 * 尺码选择页与商品详情页之间的公共数据桥
 * resultCode 1 表示选好了尺码, buyType 为接着要做的购买方式
 */
public class ChoiceSizeDetailDataBridge {

	public static int resultCode = Activity.RESULT_CANCELED;
	public static boolean isDetail = false;
	public static int userChoiceSize = 0;
	public static int buyType = 0;
	public static int buyCount = 0;

	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
		isDetail = false;
		userChoiceSize = 0;
		buyType = 0;
		buyCount = 0;
	}
}
