package com.alrinor.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.alrinor.activity.R;

import calriza.SharePrefrenceUtils;

/**
 * Holds shared image-loading options for Universal Image Loader. list_options caches on disk only,
 * shows no placeholders and fades in over 0 ms. The other static fields differ in placeholder
 * drawable, memory caching and fade duration. setHeadImag builds avatar options per call from a
 * stored preference.
 */
public class ImageLoaderOptions {
	// 图片加载设置
	public static DisplayImageOptions list_options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(0)).build(); // 设置淡入效果
	
	/**
	 * Shows default_320x320 while loading, for empty URIs and on failure. It caches in memory and
	 * on disk and fades in over 100 ms.
	 */
	public static DisplayImageOptions list_options_scale = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_320x320)
	.showImageForEmptyUri(R.drawable.default_320x320)
	.showImageOnFail(R.drawable.default_320x320).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(100)).build(); // 设置淡入效果

	/**
	 * Uses the same placeholders and caching as list_options_scale, but fades in over 0 ms.
	 */
	public static DisplayImageOptions list_options_home = new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageOnLoading(R.drawable.default_320x320)
			.showImageForEmptyUri(R.drawable.default_320x320)
			.showImageOnFail(R.drawable.default_320x320).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(0)).build(); // 设置淡入效果

	/**
	 * Uses default_mianliao as the placeholder and fades in over 300 ms.
	 */
	public static DisplayImageOptions list_options_mianliao = new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageOnLoading(R.drawable.default_mianliao)
			.showImageForEmptyUri(R.drawable.default_mianliao)
			.showImageOnFail(R.drawable.default_mianliao)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build(); // 设置淡入效果

	/**
	 * 设置默认头像
	 * @param context
	 * @return
	 */
	public static DisplayImageOptions setHeadImag(Context context) {
		// A missing preference gives null here, which matches none of the branches below.
		String randomHead = SharePrefrenceUtils.getString(context, "RANDOM_HEAD");	
		int randomHeadDrawble = R.drawable.head01; 
		// "0" maps to head01, "1" to head02 and "2" to head03. Any other value, including null,
		// keeps head01. For example, a stored "2" gives head03.
		if("0".equals(randomHead)){
			randomHeadDrawble = R.drawable.head01;
		}else if("1".equals(randomHead)){
			randomHeadDrawble = R.drawable.head02;
		}else if("2".equals(randomHead)){
			randomHeadDrawble = R.drawable.head03;
		}
		LogAlrinorUtil.e("randomHead="+randomHead);
		// Built fresh on each call rather than cached. Nothing is shown while loading, and the
		// chosen avatar is used for empty URIs and failures.
		DisplayImageOptions list_options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(randomHeadDrawble)
				.showImageOnFail(randomHeadDrawble).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		return list_options_head;
	}

}
