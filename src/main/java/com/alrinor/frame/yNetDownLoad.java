package com.alrinor.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.util.SparseArray;
import android.widget.ImageView;

import com.alrinor.custom.RecyclingBitmapDrawable;
import com.alrinor.info.Constant;
import com.alrinor.utils.AsyncTask;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Image loader shared through the single static instance imageDownLoad. It looks in the SD card
 * cache first, then the network, and binds each result only to the ImageView whose latest request
 * produced it.
 */
public class yNetDownLoad {
	/**
	 * 创建任务集合
	 */
	public static ArrayList<yTask> allTask = new ArrayList<yTask>();
	public static ArrayList<yTask> netTask = new ArrayList<yTask>();
	/**
	 * 创建图片下载对象
	 */
	public static yNetDownLoad imageDownLoad = new yNetDownLoad();

	protected static Resources mResources;

	/**
	 * 构造函数
	 */
	private yNetDownLoad() {
		// Resources are taken from the application context once, so the static instance does not
		// hold any activity.
		mResources = AlrinorApplication.context.getResources();
	}

	/**
	 * SDCARD的路径
	 */
	public String SDPath = Environment.getExternalStorageDirectory()
			+ "/alrinor/cache/";

	/**
	 * Default placeholder bitmaps keyed by resource id. They are held softly, so the system may
	 * reclaim them and addTask decodes them again.
	 */
	private SparseArray<SoftReference<Bitmap>> defaultBitmap = new SparseArray<SoftReference<Bitmap>>();

	/**
	 * 用于推出应用的标记
	 */
	public boolean isExitApp = true;

	/**
	 * 处理网络数据
	 * 
	 * @param task
	 * @return
	 */
	public Bitmap doTaskForNet(yTask task) {
		// Start time is passed to processError so a failure log shows how long the attempt took.
		long starTime = System.currentTimeMillis();
		try {
			// The timeout chosen here is written to the shared Constant.REQUEST_DATA_TIMEOUT that
			// loadByteFromUrl reads. Concurrent tasks therefore overwrite each other's value.
			// Wi-Fi gets 15000 ms and every other network type 30000 ms.
			int netType = yUtils.getNetWorkType(task.kBasePage);
			if (netType == yUtils.TYPE_WIFI) {
				Constant.REQUEST_DATA_TIMEOUT = 15000;
			} else {
				if (netType == yUtils.TYPE_MOBILE_CMNET
						|| netType == yUtils.TYPE_MOBILE_CMWAP) {
					Constant.REQUEST_DATA_TIMEOUT = 30000;
				} else {
					Constant.REQUEST_DATA_TIMEOUT = 30000;
				}
			}
			// A proxy is set only for the two WAP network types. Every other type connects
			// directly, with proxy left null.
			HttpHost proxy = null;
			// 获取代理类型
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils
					.getNetWorkType(AlrinorApplication.context)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(AlrinorApplication.context)) {
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils
						.getNetWorkType(AlrinorApplication.context)) {
					proxy = new HttpHost("10.0.0.200", 80);
				} else {
					proxy = new HttpHost("10.0.0.172", 80);
				}
			}
			byte[] bytes = null;
			yLog.i("loadnet", "--------------------3");
			if (yLog.isDebug) {
				long startLoadTime = System.currentTimeMillis();
				// kImageUrl is expected to hold "@@@" with the real address after it. Without that
				// separator, index 1 throws, and the catch below logs the failure and returns
				// null.
				String netUrl = task.kImageUrl.split("@@@")[1];
				String msg = "正在下载网络图片------------------@@";
				yLog.i(yLog.LOG_TAG, msg);
				// 获取数据
				bytes = loadByteFromUrl(netUrl, proxy);
				yLog.i(yLog.LOG_TAG, "网络图片下载完成------------------" + "@@");
				yLog.i("loadnet", "--------------------4");

				long endLoadTime = System.currentTimeMillis();
				long intervalTime = endLoadTime - startLoadTime;
				msg = "图片地址：" + task.kImageUrl + "   下载所需时间：" + intervalTime
						+ "毫秒" + "\r\n";
				// Debug builds append each download's duration to loadImageTime.log on the SD
				// card.
				yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/",
						"loadImageTime.log", true, msg);
			} else {
				String netUrl = task.kImageUrl.split("@@@")[1];
				// 获取数据
				bytes = loadByteFromUrl(netUrl, proxy);
			}
			Bitmap bitmap = null;
			// 判断是否下载成功
			if (bytes != null && bytes.length > 0) {
				if (task.isBigPic) {
					bitmap = yUtils.Bytes2Bimap(bytes);
				} else {
					// Small images from this host are decoded with Bytes2BimapByDefault. All other
					// images use Bytes2Bimap. Keep this in step with doTaskForLocal so cached and
					// fresh images decode alike.
					if (task.kImageUrl.contains("gimg.shop.example")) {
						bitmap = yUtils.Bytes2BimapByDefault(bytes);
					} else {
						bitmap = yUtils.Bytes2Bimap(bytes);
					}
				}
				// 如果下载成功，保存到本地
				yUtils.saveBytes(bytes, SDPath + task.cachePath + "/", yUtils
						.getFileName(task.kImageUrl) + ".alrinor");
				yLog.i(yLog.LOG_TAG, "从网络下载图片完成");
				return bitmap;
			} else {
				processError(task, starTime);
			}
		} catch (Exception ex) {
			processError(task, starTime);
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 处理本地数据
	 * 
	 * @param task
	 * @return
	 */
	public Bitmap doTaskForLocal(yTask task) {
		try {
			// Same path rule as doTaskForNet: SDPath + cachePath + "/" + getFileName(kImageUrl) +
			// ".alrinor".
			byte[] bytes = yUtils.readBytesFromLocal(SDPath + task.cachePath
					+ "/" + yUtils.getFileName(task.kImageUrl) + ".alrinor");
			// 成功取到数据，解码为图片
			Bitmap bitmap = null;
			if (bytes != null && bytes.length > 0) {
				if (task.isBigPic) {
					bitmap = yUtils.Bytes2Bimap(bytes);
				} else {
					if (task.kImageUrl.contains("gimg.shop.example")) {
						bitmap = yUtils.Bytes2BimapByDefault(bytes);
					} else {
						bitmap = yUtils.Bytes2Bimap(bytes);
					}
				}
				yLog.i(yLog.LOG_TAG, allTask.size() + "从本地下载图片完成");
				return bitmap;
			} else {
				yLog.i("loadlocal", "=====error========");
				// A start time of 0 makes the logged duration meaningless for local reads. Only
				// the URL line is useful there.
				processError(task, 0);
			}
		} catch (Exception ex) {
			processError(task, 0);
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 用于下载过程中出错调用
	 * 
	 * @param task
	 */
	private void processError(yTask task, long starTime) {
		long endTime = System.currentTimeMillis();
		long tempTiem = endTime - starTime;
		yLog.i(yLog.LOG_TAG, allTask.size() + "下载数据失败@@" + tempTiem);
		yLog.i(yLog.LOG_TAG, allTask.size() + "下载数据失败@@" + task.kImageUrl);
	}

	/**
	 * 获取网络地址bytes
	 * 
	 * @param String
	 *            imageUrl
	 * @return byte[]
	 */
	public byte[] loadByteFromUrl(String imageUrl, HttpHost mProxy) {
		byte[] bytes = null;
		DefaultHttpClient client = new DefaultHttpClient();
		InputStream in = null;
		long startTime = System.currentTimeMillis();
		yLog.i("loadimageTime", startTime + "毫秒start");
		try {
			if (mProxy != null) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						mProxy);
			}
			URL url = new URL(imageUrl);
			// 有可能图片路径带中文，因此需要URI转换
			URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(),
					url.getQuery(), null);
			HttpGet getRequest = new HttpGet(uri);
			// Both the connect and read timeouts use the shared value set in doTaskForNet.
			HttpParams p = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(p,
					Constant.REQUEST_DATA_TIMEOUT);
			HttpConnectionParams.setSoTimeout(p,
					Constant.REQUEST_DATA_TIMEOUT);
			getRequest.setParams(p);
			HttpResponse response = client.execute(getRequest);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK) {
				in = response.getEntity().getContent();
				bytes = getBytes(in);
				long endTime = System.currentTimeMillis();
				yLog.i("loadimageTime", endTime + "毫秒over");
				long tempTime = endTime - startTime;
				yLog.i("loadimageTime", tempTime + "毫秒间隔");
			}

		} catch (Exception e) {
			bytes = null;
			long tempTime = System.currentTimeMillis() - startTime;
			yLog.i("loadimageTime", tempTime + "毫秒超时");
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					bytes = null;
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 获取流的字节数组
	 * 
	 * @param is
	 * @return
	 */
	public byte[] getBytes(InputStream is) {
		byte[] bytes = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = is.read(b, 0, 1024)) != -1) {
				baos.write(b, 0, len);
				baos.flush();
			}
			bytes = baos.toByteArray();
		} catch (Exception e) {
			bytes = null;
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					bytes = null;
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 下载的线程
	 */
	public void startDownLoadThread() {
		// Only clears the exit flag. No thread is started here.
		isExitApp = false;
	}

	/**
	 * 停止下载的线程
	 */
	public void endDownLoadThread() {
	}

	/**
	 * Flag set through {@link #setExitTasksEarly(boolean)}. Running tasks check
	 * it to determine if they should stop.
	 */
	private boolean mExitTasksEarly = false;

	/**
	 * Guarded by mPauseWorkLock. Workers wait on that lock while this is true.
	 */
	protected boolean mPauseWork = false;

	private final Object mPauseWorkLock = new Object();

	/**
	 * Sets whether running tasks should stop early, and resumes any paused
	 * work.
	 * 
	 * @param exitTasksEarly
	 *            set to true if the work is being disabled and all active work
	 *            should be stopped early.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		// Unpausing here keeps workers that are blocked in doInBackground from waiting forever
		// once tasks are told to exit.
		setPauseWork(false);
	}

	/**
	 * Pause any ongoing background work. This can be used as a temporary measure
	 * to improve performance. For example background work could be paused when
	 * a ListView or GridView is being scrolled using a
	 * {@link android.widget.AbsListView.OnScrollListener} to keep scrolling
	 * smooth.
	 * <p>
	 * If work is paused, be sure setPauseWork(false) is called again before your
	 * fragment or activity is destroyed (for example during
	 * {@link android.app.Activity#onPause()}), or there is a risk the
	 * background thread will never finish.
	 * <p>
	 * 
	 * @param pauseWork
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				// Wakes every waiting worker. Each one rechecks mPauseWork and its own cancelled
				// state.
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * Loads one image for one ImageView. The view is held weakly, so a pending task does not keep
	 * a discarded view alive.
	 */
	private class BitmapWorkerTask extends
			AsyncTask<Object, Void, BitmapDrawable> {
		/**
		 * The URL this task loads. cancelPotentialWork compares it to decide whether a new request
		 * duplicates this one.
		 */
		private Object data;
		private final WeakReference<ImageView> imageViewReference;

		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Background processing.
		 */
		@Override
		protected BitmapDrawable doInBackground(Object... params) {
			// Wait here if work is paused and the task is not cancelled
			synchronized (mPauseWorkLock) {
				// The loop guards against spurious wakeups. An interrupt is swallowed and the
				// condition is checked again.
				while (mPauseWork && !isCancelled()) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			yTask lastTask = (yTask) params[0];
			File localFile = new File(SDPath + lastTask.cachePath + "/"
					+ yUtils.getFileName(lastTask.kImageUrl) + ".alrinor");
			RecyclingBitmapDrawable result = null;
			Bitmap localBitmap = null;
			if (localFile.exists()) {
				// 说明本地有缓存文件 ，读取本地缓存数据
				yLog.i(yLog.LOG_TAG, "说明本地有缓存文件 ，读取本地缓存数据 ");
				// Work is skipped if the task was cancelled, the view now belongs to a newer task,
				// or exit-early is set. In that case null is returned and nothing is drawn.
				if (lastTask != null && !isCancelled()
						&& getAttachedImageView() != null && !mExitTasksEarly) {
					localBitmap = yNetDownLoad.imageDownLoad
							.doTaskForLocal(lastTask);
				}
			} else {
				// 说明本地无缓存文件 ，下载网络数据
				if (!isCancelled() && getAttachedImageView() != null
						&& !mExitTasksEarly) {
					localBitmap = yNetDownLoad.imageDownLoad
							.doTaskForNet(lastTask);
				}
			}
			if (localBitmap != null) {
				result = new RecyclingBitmapDrawable(mResources, localBitmap);
				result.drawableUrl = lastTask.kImageUrl;
				// Successful results go into the shared image cache under the same URL key that
				// addTask checks first.
				yImageCache.addBitmapToCache(lastTask.kImageUrl, result);
			}
			return result;
		}

		/**
		 * Once the image is processed, associates it to the imageView
		 */
		@Override
		protected void onPostExecute(BitmapDrawable value) {
			// if cancel was called on this task or the "exit early" flag is set
			// then we're done
			if (isCancelled() || mExitTasksEarly) {
				// A cancelled or exiting task still returns its bitmap to the cache, but never
				// draws it.
				value = null;
			}

			final ImageView imageView = getAttachedImageView();
			if (value != null && imageView != null) {
				setImageDrawable(imageView, value);
			}
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			super.onCancelled(value);
			synchronized (mPauseWorkLock) {
				// Wakes paused workers so a cancelled task can leave its wait loop.
				mPauseWorkLock.notifyAll();
			}
		}

		/**
		 * Returns the ImageView associated with this task as long as the
		 * ImageView's task still points to this task as well. Returns null
		 * otherwise.
		 * 
		 * @return
		 */
		private ImageView getAttachedImageView() {
			// Returns the view only while its AsyncDrawable still points to this task. This stops
			// a recycled list row from showing an older request's image.
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

			if (this == bitmapWorkerTask) {
				return imageView;
			}

			return null;
		}
	}

	/**
	 * A custom Drawable that will be attached to the imageView while the work is
	 * in progress. Contains a reference to the actual worker task, so that it
	 * can be stopped if a new binding is required, and makes sure that only the
	 * last started worker task can bind its result.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the placeholder drawable does not keep a finished task alive.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Returns the BitmapWorkerTask associated with a given ImageView.
	 * 
	 * @param imageView
	 * @return
	 */
	private BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	private void setImageDrawable(ImageView imageView, BitmapDrawable drawable) {
		// Transition drawable with a transparent drawable and the final drawable
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(android.R.color.transparent), drawable });

		imageView.setImageDrawable(td);
		td.startTransition(200);
	}

	/**
	 * Returns true if the current download has been canceled or if there was no
	 * download in progress on this image view. Returns false if the download in
	 * progress deals with the same url. The download is not stopped in that
	 * case.
	 */
	public boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		yLog.i("yNetDownload", "=====================bitmapWorkerTask:"
				+ bitmapWorkerTask + "=================");
		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// A pending task for a different URL is cancelled with interrupt. A task for the same
			// URL is left running and false is returned, so no second task starts.
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Skips work when the view already shows this URL. Otherwise it uses the in-memory cache, or
	 * else shows a placeholder and starts a background load. A null task is ignored. Any other
	 * path needs a non-null imgIcon.
	 */
	public void addTask(yTask task, int defaultImageId) {
		if (task == null) {
			return;
		}
		if (task.imgIcon != null) {
			Drawable d = task.imgIcon.getDrawable();
			if (d instanceof RecyclingBitmapDrawable) {
				RecyclingBitmapDrawable rd = (RecyclingBitmapDrawable) d;
				// drawableUrl must be non-null on any RecyclingBitmapDrawable in the view, or this
				// line throws.
				if (rd.drawableUrl.equals(task.kImageUrl)) {
					return;
				}
			}
		}
		BitmapDrawable value = yImageCache.sTempHardBitmapCache
				.get(task.kImageUrl);
		if (value != null) {
			task.imgIcon.setImageDrawable(value);
		} else if (cancelPotentialWork(task.kImageUrl, task.imgIcon)) {
			final BitmapWorkerTask workerTask = new BitmapWorkerTask(
					task.imgIcon);
			workerTask.data = task.kImageUrl;
			Bitmap tempDefaultBitmap = null;
			SoftReference<Bitmap> weakReference = defaultBitmap
					.get(defaultImageId);
			// Decodes the placeholder again when it was never cached or the soft reference was
			// cleared.
			if (weakReference == null) {
				tempDefaultBitmap = BitmapFactory.decodeResource(mResources,
						defaultImageId);
				weakReference = new SoftReference<Bitmap>(tempDefaultBitmap);
				defaultBitmap.put(defaultImageId, weakReference);
			} else if (weakReference.get() == null) {
				tempDefaultBitmap = BitmapFactory.decodeResource(mResources,
						defaultImageId);
				weakReference = new SoftReference<Bitmap>(tempDefaultBitmap);
				defaultBitmap.put(defaultImageId, weakReference);
			}
			// Read back through the map. The value is still strongly held in tempDefaultBitmap, so
			// it was not cleared in between.
			tempDefaultBitmap = defaultBitmap.get(defaultImageId).get();
			final AsyncDrawable asyncDrawable = new AsyncDrawable(mResources,
					tempDefaultBitmap, workerTask);
			task.imgIcon.setImageDrawable(asyncDrawable);
			yLog.i("yNetDownload", "=====================addTask:task:"
					+ task.imgIcon + ",url:" + task.kImageUrl + ",attach task:"
					+ workerTask + "=================");
			// Uses the custom AsyncTask with its dual-thread executor.
			workerTask
					.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, task);
		}
	}

}
