/*
 * Static fields that carry the chosen color from the large-image page back to product detail.
 * clearCacheData resets the code to RESULT_CANCELED, the strings to "" and the position to 0.
 */
package com.alrinor.info;

import android.app.Activity;

/**
 * 商品大图页与详情页之间的公共数据桥，resultCode 101 表示选了颜色
 */
public class ProductBigPicDataBridge {

	public static int resultCode = Activity.RESULT_CANCELED;
	public static String productId = "";
	public static String colorName = "";
	public static int choicePosition = 0;

	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
		productId = "";
		colorName = "";
		choicePosition = 0;
	}
}
