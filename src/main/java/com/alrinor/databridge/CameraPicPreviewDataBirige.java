/*
 * Keeps a static result code shared between two screens, reset to cancelled by clearCacheData.
 */
package com.alrinor.databridge;

import android.app.Activity;

/**
 * 两个页面之间的公共数据桥
 * 
 *
 */
public class CameraPicPreviewDataBirige {

	public static int resultCode = Activity.RESULT_CANCELED;

	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
	}
}
