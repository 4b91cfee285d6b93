/*
 * BitmapDrawable that also carries the address of its image and a flag for whether it is held in
 * the cache.
 */
package com.alrinor.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 图片缓存中使用的BitmapDrawable，记录图片地址和是否在缓存中。
 * 缓存移除时不回收位图，因为ImageView可能仍在显示它。
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	/**
	 * Starts empty rather than null.
	 */
	public String drawableUrl = "";
	private boolean isCached;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setIsCached(boolean isCached) {
		// The flag is written under this drawable's lock, so threads that read it under the same
		// lock see the latest value.
		synchronized (this) {
			this.isCached = isCached;
		}
	}
}
