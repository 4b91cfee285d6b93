package com.frame.net;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.frame.bean.yImageBean;
import com.frame.page.yBaseActivity;
import com.frame.utils.yNetUitls;
import com.frame.utils.ySysInfoUtils;

/**
 * 提供存储网络图片的路径，图片缓存本地的路径、以及加载图片时，图片的默认占位
 * 
 * @see com.frame.net.yImageCache
 * @see com.frame.net.yNetImageLoad
 */

public class yImageloadLogic {
	public static final int NOTIFY_FRESH = 2000;
	public static final int SET_IMAGEVIEW_FRESH = 2001;

	public static yImageloadLogic mImageLoadLogic = null;

	final Handler mImageProcessHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// LOAD_IMAGE_LOCAL means one image loaded; LOAD_IMAGE_NET means refresh, either the whole page
			// or only this view.
			Object tempObj = msg.obj;
			if (tempObj != null) {
				yImageBean nImageBean = (yImageBean) tempObj;
				if (msg.what == yNetImageLoad.LOAD_IMAGE_LOCAL) {
					/* 操作成功 */
					nImageBean.mImageView.setImageBitmap(yImageCache.mHardBitmapCache
							.get(nImageBean.mImageUrl));
				} else if (msg.what == yNetImageLoad.LOAD_IMAGE_NET) {
					/* 刷新界面 */
					if(nImageBean.mFreshType == NOTIFY_FRESH){
						// With NOTIFY_FRESH the whole page redraws and picks up images itself
						// instead of setting this view.
						nImageBean.mContext.refresh();
					}else{
						/* 重新加载图片 */
						nImageBean.mImageView.setImageBitmap(yImageCache.mHardBitmapCache
								.get(nImageBean.mImageUrl));
					}
				}
			}
		}
	};

	public static yImageloadLogic getInstanceofLogic() {
		// Lazy creation without locking, so it should be called from one thread, such as the UI
		// thread.
		if (mImageLoadLogic == null)
			mImageLoadLogic = new yImageloadLogic();
		return mImageLoadLogic;
	}

	public void setImageView(yBaseActivity activity, ImageView iv_image,
			String url, int defRes, String cachePath, int type, Object object) {
		synchronized (yImageCache.mHardBitmapCache) {
			// Any URL without "http" shows the default image and is marked as an error.
			if (url != null && url.contains("http")) {
				// The page class name prefixes the URL, so the same image on two pages is cached
				// and loaded separately.
				String urlKey = activity.getLocalClassNameBySelf() + "@@@"
						+ url;
				if (yImageCache.mHardBitmapCache.containsKey(urlKey)
						&& yImageCache.mHardBitmapCache.get(urlKey) != null) {
					iv_image.setImageBitmap(yImageCache.mHardBitmapCache
							.get(urlKey));
				} else {
					iv_image.setImageResource(defRes);
					// Check and mark under one lock, so only the first caller for a key starts a
					// download.
					synchronized (yImageCache.mImageStateList) {
						if (!yImageCache.mErrorUrlList.containsKey(urlKey)
								&& !yImageCache.mImageStateList
										.containsKey(urlKey)) {
							yImageCache.mImageStateList.put(urlKey, true);
							startTask(activity, urlKey, cachePath, iv_image,
									type);
						}
					}
				}
			} else {
				iv_image.setImageResource(defRes);
				synchronized (yImageCache.mErrorUrlList) {
					yImageCache.mErrorUrlList.put(url, true);
				}
			}
		}
	}

	public void setImageView(yBaseActivity activity, ImageView iv_image,
			String urlHead, String urlEnd, int defRes, String cachePath,
			int type, Object object) {
		synchronized (yImageCache.mHardBitmapCache) {
			// The full URL is head + cachePath + end; a null part becomes the text "null", so url
			// is never null here.
			String url = urlHead + cachePath + urlEnd;
			if (url != null && url.contains("http")) {
				String urlKey = activity.getLocalClassNameBySelf() + "@@@"
						+ url;
				if (yImageCache.mHardBitmapCache.containsKey(urlKey)
						&& yImageCache.mHardBitmapCache.get(urlKey) != null) {
					iv_image.setImageBitmap(yImageCache.mHardBitmapCache
							.get(urlKey));
				} else {
					iv_image.setImageResource(defRes);
					synchronized (yImageCache.mImageStateList) {
						if (!yImageCache.mErrorUrlList.containsKey(urlKey)
								&& !yImageCache.mImageStateList
										.containsKey(urlKey)) {
							yImageCache.mImageStateList.put(urlKey, true);
							startTask(activity, urlKey, cachePath, iv_image,
									type);
						}
					}
				}
			} else {
				iv_image.setImageResource(defRes);
				synchronized (yImageCache.mErrorUrlList) {
					yImageCache.mErrorUrlList.put(url, true);
				}
			}
		}
	}

	/**
	 * 画图片缓存地址,然后开启异步线程
	 * 
	 * @param mContext
	 *            界面
	 * @param mImageUrl
	 *            图片缓存键(界面类名@@@图片路径)
	 * @param cachePath
	 *            图片缓存的相对路径
	 * @param mImageView
	 *            控件
	 * @param mFreshType
	 *            刷新类型
	 */
	public void startTask(yBaseActivity mContext, String mImageUrl,
			String cachePath, ImageView mImageView, int mFreshType) {
		yImageBean mImageBean = new yImageBean();
		mImageBean.mImageView = mImageView;
		mImageBean.mImageUrl = mImageUrl;
		mImageBean.mFullCachePath = ySysInfoUtils.getSDPath()
				+ yNetUitls.encapsPath(mImageUrl.split("@@@")[1], cachePath);
		mImageBean.mContext = mContext;
		mImageBean.mCachePath = ySysInfoUtils.getSDPath() + cachePath;
		mImageBean.mFreshType = mFreshType;
		mImageBean.mProxy = yNetUitls.getProxyHost(mContext);
		mImageBean.mHanlder = mImageProcessHanlder;
		// The bean carries this class's Handler, so results are delivered on the thread that
		// created it.
		yNetImageLoad.addTask(mImageBean);
	}
}
