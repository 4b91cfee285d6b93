/*
 * Downloads one URL to a local file on a background thread, resumes from progress saved in a
 * database, and reports state through the bean's Handler. startDownLoad checks the network, then
 * the worker thread calls getLocalData to match the saved file against its database record. A
 * finished record is reported as NO_DOWN, a partial one is resumed, and with no record the thread
 * first requests the URL to learn its length. The remaining byte range is then requested and
 * written at the matching offset of the file. The shared yFileBean holds the paths, handler,
 * interrupt flag and counters; the thread changes it in place, and updateDb saves it.
 */
package com.alrinor.frame;

import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class yMthreadDownLoad {

	private yFileBean mFileBean;
	private yDBHelper mDBHelper;
	/** 下载进度更新或下载完成 */
	public static final int DOWN_LOAD_OK = 1001;
	/** 下载出错 */
	public static final int DOWN_LOAD_ERROR = 1002;
	/** 不需要下载 */
	public static final int NO_DOWN = 1003;
	/** 没有网络 */
	public static final int NO_NET = 1004;

	public yMthreadDownLoad(yFileBean nFileBean) {
		this.mFileBean = nFileBean;
		mDBHelper = yDBHelper.getInstanceOfDBHelper(nFileBean.mContext);
	}

	/**
	 * 开始下载
	 * */
	public void startDownLoad() {

		// With no network, NO_NET is sent on the caller's thread and no thread is started.
		if (yUtils.getNetWorkType(mFileBean.mContext) == yUtils.TYPE_NO) {
			Message message = new Message();
			message.what = NO_NET;
			mFileBean.mHandler.sendMessage(message);
			return;
		}

		Thread newThread = new Thread(new Runnable() {
			HttpURLConnection con;

			@Override
			public void run() {
				RandomAccessFile saveStream = null;
				InputStream inputStream = null;
				try {
					yFileBean localBean = getLocalData();
					// The URL is built before the cache check, so a malformed URL raises an
					// IOException and takes the error path.
					URL url = new URL(mFileBean.mUrl);
					// 判断本地数据库是否有缓存数据
					if (localBean != null
							&& localBean.mFileSize == localBean.mCompleteSize
							&& localBean.mCompleteSize > 0) {
						// 不需要下载，已经有数据传递给mFileBean
						mFileBean.mStartPos = localBean.mStartPos;
						// This branch is reached only when the completed size equals the file size
						// and is positive, so no connection is opened.
						mFileBean.mEndPos = localBean.mEndPos;
						mFileBean.mCompleteSize = localBean.mCompleteSize;
						mFileBean.mFileSize = localBean.mFileSize;
						Message message = new Message();
						message.what = NO_DOWN;
						message.obj = mFileBean;
						mFileBean.mHandler.sendMessage(message);
						return;
					}

					// A partial record sends a progress message with the stored counters before
					// reconnecting.
					if (localBean != null) {
						// 有数据，需要接着之前的进度继续下载
						mFileBean.mFileSize = localBean.mFileSize;
						mFileBean.mStartPos = localBean.mStartPos;
						mFileBean.mEndPos = localBean.mEndPos;
						mFileBean.mCompleteSize = localBean.mCompleteSize;
						Message message = new Message();
						message.what = DOWN_LOAD_OK;
						message.obj = mFileBean;
						mFileBean.mHandler.sendMessage(message);
					} else {
						// 无数据，重文件头开始下载，先获得文件大小 mFileSize
						con = (HttpURLConnection) url.openConnection();
						con.setConnectTimeout(mFileBean.mTimeOut);
						con.setRequestMethod("GET");
						con.connect();
						if (mFileBean.isInterrupt) {
							// 打断
							return;
						}
						// getContentLength returns -1 when the server gives no length, and that
						// value also becomes mEndPos.
						mFileBean.mFileSize = con.getContentLength();
						con.disconnect();
						// 同时给 mFileBean 赋值
						mFileBean.mStartPos = 0;
						mFileBean.mEndPos = mFileBean.mFileSize;
						mFileBean.mCompleteSize = 0;
					}
					// 开始下载数据
					con = (HttpURLConnection) url.openConnection();
					con.setConnectTimeout(mFileBean.mTimeOut);
					con.setRequestMethod("GET");
					// The range starts after the bytes already saved; for example, start 0,
					// complete 400 and end 1000 give "bytes=400-1000".
					con.setRequestProperty("Range", "bytes="
							+ (mFileBean.mStartPos + mFileBean.mCompleteSize)
							+ "-" + mFileBean.mEndPos);
					con.connect();

					// An interrupt here returns without saving progress or sending a message.
					if (mFileBean.isInterrupt) {
						// 打断
						return;
					}

					File mSaveDir = new File(mFileBean.mSavePath);
					if (!mSaveDir.exists()) {
						mSaveDir.mkdirs();
					}

					// In "rwd" mode each write reaches storage before returning. The seek matches
					// the Range start, so resumed bytes follow the existing ones.
					saveStream = new RandomAccessFile(
							mFileBean.mSaveFullPath, "rwd");
					saveStream.seek(mFileBean.mStartPos
							+ mFileBean.mCompleteSize);

					inputStream = con.getInputStream();
					int count;
					// 文件小于50字节或大小未知时缓冲区至少为1字节
					byte buff[] = new byte[Math.max(mFileBean.mFileSize / 50, 1)];

					while ((count = inputStream.read(buff)) != -1) {
						saveStream.write(buff, 0, count);
						mFileBean.mCompleteSize += count;
						// The flag is checked after each chunk is written and counted, so the
						// saved progress matches the bytes on disk.
						if (mFileBean.isInterrupt) {
							// 打断
							updateDb(mFileBean);
							return;
						}
						// 通知Handler已下载的量
						Message message = new Message();
						message.what = DOWN_LOAD_OK;
						message.obj = mFileBean;
						mFileBean.mHandler.sendMessage(message);
					}
					//下载完成
					updateDb(mFileBean);
					con.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					// 出错，发送消息更新UI
					if (mFileBean.mFileSize == 0) {
						Message message = new Message();
						message.what = DOWN_LOAD_ERROR;
						message.obj = mFileBean;
						mFileBean.mHandler.sendMessage(message);
					} else {
						updateDb(mFileBean);
						//返回已下载的量
						Message message = new Message();
						message.what = DOWN_LOAD_OK;
						message.obj = mFileBean;
						mFileBean.mHandler.sendMessage(message);
					}
				} finally {
					// This also runs on the interrupt returns.
					closeQuietly(saveStream);
					closeQuietly(inputStream);
				}
			}
		});
		newThread.start();

	}

	/**
	 * 下载中断或完成，更新数据库
	 * */
	private void updateDb(yFileBean fileBean) {
		mDBHelper.openDataBase();
		mDBHelper.updateFile(fileBean);
		mDBHelper.closeDataBase();
	}

	/**
	 * A failed close is only printed, so the second close still runs.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取本地数据
	 * */
	public yFileBean getLocalData() {
		File file = new File(mFileBean.mSaveFullPath);
		mDBHelper.openDataBase();
		yFileBean localFileBean = mDBHelper.getFileByUrl(mFileBean.mUrl);
		//两个同时存在，判为本地有缓存数据
		if (file.exists()) {
			if (localFileBean != null) {
				mDBHelper.closeDataBase();
				return localFileBean;
			} else {
				//文件存在，数据库无数据，删除文件
				yUtils.deleteFile(mFileBean.mSaveFullPath);
			}
		} else if (localFileBean != null) {
			// 数据库有数据，文件不存在，删除数据
			mDBHelper.deleteFileByUrl(mFileBean.mUrl);
		}
		mDBHelper.closeDataBase();
		return null;
	}
}
