/*
 * Loads images on two HandlerThreads. The main thread polls the static queue mAllTask with a
 * self-repeating message, decoding cached files directly and passing network loads to the time
 * thread one at a time, as guarded by isLoadingImageByNet; tasks that arrive while a network load
 * runs wait in mNetTask. A loaded image goes into yImageCache.mHardBitmapCache and its url leaves
 * yImageCache.mImageStateList, and a url no longer in that list is treated as cancelled.
 * startDownLoadThread must run before queued tasks are processed; endDownLoadThread quits both
 * loopers and empties the queues.
 */
package com.frame.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.frame.bean.yImageBean;
import com.frame.bean.yNetBean;
import com.frame.db.yDBHelper;
import com.frame.info.yConstant;
import com.frame.utils.yIOUitls;
import com.frame.utils.yNetUitls;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class yNetImageLoad
{
	public static final int LOAD_IMAGE_LOCAL = 3000;
	public static final int LOAD_IMAGE_NET = 3001;

	public static yNetImageLoad mNetImageLoad = null;

	/**
	 * Static queues shared between addTask callers and the main loop thread; addTask locks
	 * mAllTask while adding.
	 */
	public static ArrayList<yImageBean> mAllTask = new ArrayList<yImageBean>();
	public static ArrayList<yImageBean> mNetTask = new ArrayList<yImageBean>();

	public boolean mIsExitApp = true;

	/**
	 * Set by TimeHandler before a network load and cleared on success, by processError for network
	 * errors, by an exception in the main loop, and by endDownLoadThread.
	 */
	private boolean isLoadingImageByNet = false;

	public yNetManager mNetManager = null;

	public yNetDownLoad mNetDownLoad = null;

	private HandlerThread mMainThread;
	private HandlerThread mTimeThread;
	private Looper mMainLooper;
	private Looper mTimeLooper;
	private TimeHandler mTimeHandler;
	private MainHandler mMainHandler;

	private yDBHelper mDbHelper = null;

	public static yNetImageLoad getInstanceOfImageLoad()
	{
		if (mNetImageLoad == null)
		{
			mNetImageLoad = new yNetImageLoad();
		}
		return mNetImageLoad;
	}

	public static void addTask(yImageBean params)
	{
		synchronized (mAllTask)
		{
			mAllTask.add(params);
		}
	}

	/**
	 * The database helper is created from yConstant.G_CONTEXT when the singleton is first built.
	 */
	private yNetImageLoad()
	{
		mNetManager = yNetManager.getInstanceOfNetManager();
		mNetDownLoad = yNetDownLoad.getInstanceOfNetDownLoad();
		mDbHelper = yDBHelper.getInstanceOfDBHelper(yConstant.G_CONTEXT);
	}

	private class MainHandler extends Handler
	{

		public MainHandler(Looper looper)
		{
			super(looper);
		}

		private MainHandler()
		{
			super();
		}

		@Override
		public void handleMessage(Message message)
		{
			try
			{
				// Each message handles at most one task; the handler then posts itself again 1 ms
				// later, which keeps the thread polling.
				if (mAllTask.size() > 0)
				{
					// Drops the oldest tasks first so that at most yConstant.pageType remain.
					removeTast(mAllTask);
					yImageBean task = null;
					synchronized (mAllTask)
					{
						task = mAllTask.get(0);
						mAllTask.remove(task);
					}
					// 循环二,遍历是否有本地图片
					if (yIOUitls.isExistFileInSD(task.mFullCachePath))
					{
						// Tasks whose page state is above 4 are dropped and their loading marker
						// cleared instead of being decoded.
						if (task != null && task.mContext != null && task.mContext.mPageState <= 4)
						{
							doTaskForLocal(task);
						}
						else
						{
							// 移除加载标记
							yImageCache.mImageStateList.remove(task.mImageUrl);
						}

					}
					else
					{
						// 循环三，本地没有图片时再在网络上读取
						if (!isLoadingImageByNet)
						{
							Message msg = new Message();
							msg.obj = task;
							mTimeHandler.sendMessage(msg);
						}
						else
						{
							mNetTask.add(task);
						}
					}
				}
				else
				{
					// mNetTask is drained only when mAllTask is empty and no network load is
					// running, so local images go first.
					if (!isLoadingImageByNet && mNetTask.size() > 0)
					{
						// 循环四用于移除网络上读取的数据
						removeTast(mNetTask);
						yImageBean task = null;
						synchronized (mNetTask)
						{
							task = mNetTask.get(0);
							mNetTask.remove(task);
						}
						Message msg = new Message();
						msg.obj = task;
						// 从Task中移除后交给网络加载线程
						mTimeHandler.sendMessage(msg);
					}
				}
			}
			catch (Exception e)
			{
				isLoadingImageByNet = false;
				e.printStackTrace();
			}
			// Reached even after an exception, so polling continues.
			mMainHandler.sendEmptyMessageDelayed(0, 1);
		}

	}

	private class TimeHandler extends Handler
	{

		private TimeHandler()
		{
			super();
		}

		public TimeHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// The flag is set before loading and cleared inside doTaskForNet or processError.
			yImageBean task = (yImageBean) msg.obj;
			if (task.mContext != null && task.mContext.mPageState <= 4)
			{
				isLoadingImageByNet = true;
				doTaskForNet(task);
			}
			else
			{
				// 移除加载标记
				yImageCache.mImageStateList.remove(task.mImageUrl);
			}
		}
	};

	/**
	 * Removes from the front until the list size is at most yConstant.pageType, also clearing each
	 * removed url's marker; with pageType 3 and 5 queued, the first two go.
	 */
	public void removeTast(ArrayList<yImageBean> list)
	{
		int min = yConstant.pageType;
		while (list.size() > min)
		{
			yImageBean task = null;
			synchronized (list)
			{
				task = list.get(0);
				list.remove(task);
			}
			synchronized (yImageCache.mImageStateList)
			{
				yImageCache.mImageStateList.remove(task.mImageUrl);
			}
		}
	}

	private void doTaskForLocal(yImageBean task)
	{
		Message localSuccess = new Message();
		localSuccess.what = LOAD_IMAGE_LOCAL;
		localSuccess.obj = task;
		FileInputStream is = null;
		try
		{
			byte[] data = null;
			is = new FileInputStream(task.mFullCachePath);
			data = mNetDownLoad.loadDataByByte(is);
			if (data != null && data.length > 0)
			{
				// A url missing from mImageStateList was cancelled meanwhile, so the decoded data
				// is discarded through processError.
				if (yImageCache.mImageStateList.get(task.mImageUrl) != null)
				{
					synchronized (yImageCache.mHardBitmapCache)
					{
						yImageCache.mHardBitmapCache.put(task.mImageUrl, yIOUitls.Bytes2Bimap(data));
					}
					synchronized (yImageCache.mImageStateList)
					{
						yImageCache.mImageStateList.remove(task.mImageUrl);
					}
					task.mHanlder.sendMessage(localSuccess);
				}
				else
				{
					processError(task, LOAD_IMAGE_LOCAL);
				}
			}
			else
			{
				processError(task, LOAD_IMAGE_LOCAL);
			}
		}
		catch (Exception e)
		{
			processError(task, LOAD_IMAGE_LOCAL);
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void doTaskForNet(yImageBean task)
	{
		Message netSuccess = new Message();
		netSuccess.what = LOAD_IMAGE_NET;
		netSuccess.obj = task;

		if (yNetUitls.getNetWorkType(task.mContext) == 0)
		{
			processError(task, LOAD_IMAGE_NET);
		}
		else
		{
			InputStream is = null;
			byte[] data = null;
			yNetBean yNetBean = new yNetBean();
			yNetBean.mProxy = task.mProxy;
			// mImageUrl holds "@@@"-separated fields and the second one is the request URL, e.g.
			// "a@@@b" requests "b".
			yNetBean.mUrl = task.mImageUrl.split("@@@")[1];
			yNetBean.mTimeOut = task.mTimeOut;
			try
			{
				is = mNetManager.loadByteByGet(yNetBean);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Null when the request failed with an IOException or the status was not 200.
			if (is == null)
			{
				processError(task, LOAD_IMAGE_NET);
			}
			else
			{
				try
				{
					data = mNetDownLoad.loadDataByByte(is);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (data == null || data.length == 0)
				{
					processError(task, LOAD_IMAGE_NET);
				}
				else
				{
					// 放入缓存，Bytes->bitmap
					if (yImageCache.mImageStateList.get(task.mImageUrl) != null)
					{
						synchronized (yImageCache.mHardBitmapCache)
						{
							yImageCache.mHardBitmapCache.put(task.mImageUrl, yIOUitls.Bytes2Bimap(data));
						}
						synchronized (yImageCache.mImageStateList)
						{
							yImageCache.mImageStateList.remove(task.mImageUrl);
						}
						// 写入sd卡
						yIOUitls.saveBytes(data, task.mCachePath, task.mFullCachePath);
						// Cleared before notifying, so the main loop may dispatch the next network
						// task.
						isLoadingImageByNet = false;
						task.mHanlder.sendMessage(netSuccess);
					}
					else
					{
						processError(task, LOAD_IMAGE_NET);
					}
				}
			}
		}
	}

	/**
	 * Both HandlerThreads start here; the first message is sent only after mTimeHandler exists,
	 * because MainHandler posts to it.
	 */
	public void startDownLoadThread()
	{
		mIsExitApp = false;
		// 创建主循环线程的Handler
		{
			mMainThread = new HandlerThread("mainThread");
			mMainThread.start();
			mMainLooper = mMainThread.getLooper();
			mMainHandler = new MainHandler(mMainLooper);
		}

		// 创建子循环线程的handler
		{
			mTimeThread = new HandlerThread("timeThread");
			mTimeThread.start();
			mTimeLooper = mTimeThread.getLooper();
			mTimeHandler = new TimeHandler(mTimeLooper);
			mMainHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Looper.quit discards pending messages, so queued tasks and in-flight polling stop; the
	 * static queues are then cleared.
	 */
	public void endDownLoadThread()
	{
		isLoadingImageByNet = false;
		mIsExitApp = true;
		if (mTimeLooper != null)
		{
			mTimeLooper.quit();
		}
		if (mMainLooper != null)
		{
			mMainLooper.quit();
		}
		mAllTask.clear();
		mNetTask.clear();
	}

	/**
	 * Clears the loading marker so the url can be requested again; network errors also free the
	 * single network slot.
	 */
	private void processError(yImageBean task, int netError)
	{
		synchronized (yImageCache.mImageStateList)
		{
			yImageCache.mImageStateList.remove(task.mImageUrl);
			if (netError == LOAD_IMAGE_NET)
			{
				isLoadingImageByNet = false;
			}
		}
	}
}
