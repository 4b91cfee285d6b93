package com.frame.net;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络图片异步加载工具类，用于缓存图片，防止重复加载。
 * @see com.frame.net.yImageloadLogic
 * 
 */

public class yImageCache {
	/**
	 * Keys are URLs that failed or had no "http"; such keys are never requested again until
	 * clearCache.
	 */
	public static final HashMap<String,Boolean> mErrorUrlList = new HashMap<String,Boolean>();
	/**
	 * Keys of downloads already started; this prevents the same image being fetched twice at once.
	 */
	public static final HashMap<String,Boolean> mImageStateList = new HashMap<String,Boolean>();
	/**
	 * 缓存图片的数量的设置
	 */
	public static int MAX_BMP_NUM = 20;
	/**
	 * 硬引用缓存，存储的是一些bitmap对象信息。
	 */
	public static final HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(
			MAX_BMP_NUM / 2, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			boolean tag = false;
			// Removes the entry itself and returns true; with 21 entries and the limit of 20, the
			// oldest is dropped and may be recycled.
			if (size() > MAX_BMP_NUM) {
				synchronized (mHardBitmapCache) {
					recycleBmp = eldest.getValue();
					mHardBitmapCache.remove(eldest.getKey());
					// Recycling is skipped when setRecycle(false) was set, for bitmaps that may
					// still be on screen.
					if (recycleBmp != null && mIsRecycle) {
						recycleBmp.recycle();
					}
					recycleBmp = null;
					tag = true;
				}
			}
			return tag;
		}
	};

	public static Bitmap recycleBmp = null;

	private static boolean mIsRecycle = true;

	/**
	 * 清空所有的缓存
	 */
	public static void clearCache() {
		Iterator<Map.Entry<String, Bitmap>> iter = mHardBitmapCache.entrySet()
				.iterator();
		while (iter.hasNext()) {
			recycleBmp = iter.next().getValue();
			if (recycleBmp != null) {
				recycleBmp.recycle();
				recycleBmp = null;
			}
		}
		mHardBitmapCache.clear();
		mImageStateList.clear();
		mErrorUrlList.clear();
		/* 设置恢复默认值 */
		mIsRecycle = true;
		// Restores both settings to their defaults along with the cache contents.
		MAX_BMP_NUM = 20;
	}

	/**
	 * 设置超出缓存数量而被移除的Bitmap是否需要回收，默认为回收
	 * 
	 * @param need
	 *            是否回收
	 */
	public static void setRecycle(boolean need) {
		mIsRecycle = need;
	}
}
