/*
 * Decides, for an ImageView, between showing a default drawable resource at once and queueing a
 * download task. Each setImageView or setBigImageView variant builds the image URL and strips
 * every "/" from cachePath. A URL without "http" gets the default image. Otherwise the URL is
 * prefixed with the activity's class name and "@@@" and passed to startTask, which tags the view
 * and adds a yTask to yNetDownLoad.imageDownLoad.
 */
package com.alrinor.frame;

import android.widget.ImageView;

public class yLogicProcess {

	public static yLogicProcess ylogicProcess = null;

	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static yLogicProcess getInstanceofLogic() {

		if (ylogicProcess == null) {
			ylogicProcess = new yLogicProcess();
		}
		return ylogicProcess;
	}

	public void setImageView(FrameBaseActivity basepage, ImageView imageView,
			String imageUrl, int defaultImageId, String cachePath) {

		// Removes every slash, for example "img/small/" becomes "imgsmall".
		cachePath = cachePath.replaceAll("/", "");
		yLog.i("image", cachePath + "++--");

		// A null URL, or any URL not containing "http" including an empty one, shows the default
		// image with no download.
		if (imageUrl == null || imageUrl == "" || !imageUrl.contains("http")) {
			imageView.setImageResource(defaultImageId);
		} else {
			startTask(basepage, basepage.getLocalClassNameBySelf() + "@@@"
					+ imageUrl, false, cachePath, imageView, defaultImageId,
					false);
		}
	}

	public void setImageView(FrameBaseActivity basepage, ImageView imageView,
			String image_path, String image_name, int defaultImageId,
			String cachePath) {

		String mImageUrl = image_path + cachePath + image_name;
		cachePath = cachePath.replaceAll("/", "");

		if (mImageUrl == null || !mImageUrl.contains("http")) {
			imageView.setImageResource(defaultImageId);
		} else {
			// The key sent to the task is the activity class name, then "@@@", then the full URL.
			mImageUrl = basepage.getLocalClassNameBySelf() + "@@@" + mImageUrl;
			startTask(basepage, mImageUrl, false, cachePath, imageView,
					defaultImageId, false);
		}
	}

	public void setImageView(FrameBaseActivity basepage, ImageView imageView,
			String image_path, String image_name, int defaultImageId,
			String cachePath, boolean isNoSet) {

		String mImageUrl = image_path + cachePath + image_name;
		cachePath = cachePath.replaceAll("/", "");

		if (mImageUrl == null || !mImageUrl.contains("http")) {

			imageView.setImageResource(defaultImageId);
		} else {
			mImageUrl = basepage.getLocalClassNameBySelf() + "@@@" + mImageUrl;
			// Unlike the six-argument overload, this one passes the caller's isNoSet through
			// instead of false.
			startTask(basepage, mImageUrl, isNoSet, cachePath, imageView,
					defaultImageId, false);
		}
	}

	public void setBigImageView(FrameBaseActivity basepage,
			ImageView imageView, String image_path, String image_name,
			int defaultImageId, String cachePath) {

		String mImageUrl = image_path + cachePath + image_name;
		cachePath = cachePath.replaceAll("/", "");

		if (mImageUrl == null || !mImageUrl.contains("http")) {

			imageView.setImageResource(defaultImageId);
		} else {
			mImageUrl = basepage.getLocalClassNameBySelf() + "@@@" + mImageUrl;
			// Passes isBigPic as true, which is the only difference from the matching setImageView
			// overload.
			startTask(basepage, mImageUrl, false, cachePath, imageView,
					defaultImageId, true);
		}
	}

	public void setBigImageView(FrameBaseActivity basepage,
			ImageView imageView, String image_path, int defaultImageId,
			String cachePath) {

		// Takes a complete URL directly; cachePath is used only as the stripped cache directory
		// name.
		String mImageUrl = image_path;
		cachePath = cachePath.replaceAll("/", "");

		if (mImageUrl == null || !mImageUrl.contains("http")) {

			imageView.setImageResource(defaultImageId);
		} else {
			mImageUrl = basepage.getLocalClassNameBySelf() + "@@@" + mImageUrl;
			startTask(basepage, mImageUrl, false, cachePath, imageView,
					defaultImageId, true);
		}
	}

	public void startTask(FrameBaseActivity Basepage, String imageUrl,
			boolean isNoSet, String cachePath, ImageView imgIcon,
			int defaultImageId, boolean isBigPic) {

		final yTask task = new yTask(Basepage);
		// The view's tag and the task's kImageUrl hold the same prefixed string. The tag is set
		// before the task is queued.
		imgIcon.setTag(imageUrl);
		task.imgIcon = imgIcon;
		task.kImageUrl = imageUrl;
		task.kBasePage = Basepage;
		task.isNoSet = isNoSet;
		task.cachePath = cachePath;
		task.isBigPic = isBigPic;
		task.isTagRefresh = false;
		// The default image id goes to addTask rather than onto the task itself.
		yNetDownLoad.imageDownLoad.addTask(task, defaultImageId);
	}

}
