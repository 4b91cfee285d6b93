package com.alrinor.frame;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.alrinor.custom.RecyclingBitmapDrawable;

import java.util.HashMap;

/**
 * 
 * 图片缓存类
 * 
 */
public class yImageCache {

	public static final HashMap<String, Boolean> ErrorUrlList = new HashMap<String, Boolean>();
	
	public static final int MAX_BMP_BYTE_SIZE = 1024 * 1024 * 3; // 3M 左右
	public static int MAX_BMP_NUM = 20; // 缓存最多图片20张
	/**
	 * Limited by total bitmap bytes, not by entry count, so MAX_BMP_NUM does not bound this cache.
	 */
	public static LruCache<String, BitmapDrawable> sTempHardBitmapCache = new LruCache<String, BitmapDrawable>(
			MAX_BMP_BYTE_SIZE) {
		public final int getByteCount(BitmapDrawable b) {
			// Row bytes times height; for example a 100x100 ARGB_8888 bitmap counts 400 * 100 =
			// 40000 bytes.
			return b.getBitmap().getRowBytes() * b.getBitmap().getHeight();
		}

		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return getByteCount(value);
		}

		/**
		 * Notify the removed entry that it is no longer being cached
		 */
		@Override
		protected void entryRemoved(boolean evicted, String key,
				BitmapDrawable oldValue, BitmapDrawable newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
				// The removed entry is a recycling drawable, so notify it
				// that it has been removed from the memory cache
				((RecyclingBitmapDrawable) oldValue).setIsCached(false);
			}
		}
	};
	/**
	 * 增加图片到缓存
	 */
	public static void addBitmapToCache(String data, BitmapDrawable value) {
		
			// The drawable is flagged as cached before insertion so eviction, which clears the
			// flag in entryRemoved, always finds a matching state.
			if (RecyclingBitmapDrawable.class.isInstance(value)) {
				// 应用中用的是自定义的 RecyclingBitmapDrawable,记录到缓存表示中.
				((RecyclingBitmapDrawable) value).setIsCached(true);
			}
			sTempHardBitmapCache.put(data, value);
		}
	
	/**
	 * 清空缓存。
	 */
	public static void clearCache() {
		// Every entry passes through entryRemoved, so each recycling drawable loses its cached
		// flag.
		sTempHardBitmapCache.evictAll();
	}
}
