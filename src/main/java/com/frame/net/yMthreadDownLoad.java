/*
 * Downloads one file described by a yFileBean on a background thread, resuming from byte offsets
 * kept in a database row and reporting through the bean's Handler. getLocalData first reconciles
 * that row with the file on disk. startDownLoad then reports an already complete file, resumes
 * from the stored offsets, or first asks the server for the content length before fetching a byte
 * range. Progress lives in the shared bean (mStartPos, mEndPos, mCompleteSize, mFileSize) and is
 * written back by updateDb when the read loop ends, when isInterrupt is seen between reads, or
 * when an I/O error occurs after the size is known.
 */
package com.frame.net;

import android.os.Message;

import com.frame.bean.yFileBean;
import com.frame.db.yDBHelper;
import com.frame.utils.yIOUitls;
import com.frame.utils.yNetUitls;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class yMthreadDownLoad
{
	private yFileBean mFileBean;
	/**
	 * Values put in Message.what; DOWN_LOAD_OK is also sent after every chunk written, when
	 * resuming, and after an I/O error with a known size, so it marks progress rather than
	 * completion.
	 */
	public static final int DOWN_LOAD_OK = 1001;
	public static final int DOWN_LOAD_ERROR = 1002;
	public static final int NO_DOWN = 1003;
	public static final int NO_NET = 1004;
	private yDBHelper mDBHelper;

	// 通过构造方法传参
	public yMthreadDownLoad(yFileBean bean)
	{
		mFileBean = bean;
		mDBHelper = yDBHelper.getInstanceOfDBHelper(bean.mContext);
	}

	/**
	 * Opens and closes the database around each single update, so no connection is held between
	 * calls.
	 */
	private void updateDb(yFileBean fileBean)
	{
		mDBHelper.openDataBase();
		mDBHelper.updateFile(fileBean);
		mDBHelper.closeDataBase();
	}

	/**
	 * Returns the stored row only when both the row and the file exist; a file without a row is
	 * deleted and a row without a file is removed, so either case returns null and the download
	 * restarts from zero.
	 */
	public yFileBean getLocalData()
	{
		File file = new File(mFileBean.mSaveFullPath);
		yFileBean localBean = null;
		mDBHelper.openDataBase();
		localBean = mDBHelper.getFileByUrl(mFileBean.mUrl);
		if (file.exists())
		{
			if (localBean != null)
			{
				mDBHelper.closeDataBase();
				return localBean;
			}
			else
			{
				yIOUitls.deleteFile(mFileBean.mSaveFullPath);
			}
		}
		else
		{
			if (localBean != null)
			{
				mDBHelper.deleteFileByUrl(mFileBean.mUrl);
			}
		}
		mDBHelper.closeDataBase();
		return null;
	}

	// 下面的代码是为了做断点续传，并处理文件在SD卡上存不存在的情况
	// 通过Range请求头指定请求范围，再通过RandomAccessFile.seek设置写入点
	public void startDownLoad()
	{
		// A network type of 0 is treated as no connection: NO_NET is sent on the calling thread
		// and no worker thread starts.
		if (yNetUitls.getNetWorkType(mFileBean.mContext) == 0)
		{
			Message msg = new Message();
			msg.what = NO_NET;
			mFileBean.mHandler.sendMessage(msg);
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					HttpURLConnection Connection = null;
					RandomAccessFile fos = null;
					InputStream is = null;
					try
					{
						yFileBean localBean = getLocalData();
						URL url = new URL(mFileBean.mUrl);// 下载的地址
						// Complete only when the stored sizes match and are positive; a row with
						// size 0 and 0 completed falls through to the resume branch.
						if (localBean != null && localBean.mFileSize == localBean.mCompleteSize && localBean.mCompleteSize > 0)
						{
							mFileBean.mStartPos = localBean.mStartPos;
							mFileBean.mEndPos = localBean.mEndPos;
							mFileBean.mCompleteSize = localBean.mCompleteSize;
							mFileBean.mFileSize = localBean.mFileSize;
							// 已下载完成，发送消息
							Message msg = new Message();
							msg.what = NO_DOWN;
							msg.obj = mFileBean;
							mFileBean.mHandler.sendMessage(msg);
						}
						else
						// 继续上次的断点下载
						{
							// Resumes from the saved offsets and first sends DOWN_LOAD_OK, so the
							// receiver sees the saved progress before new bytes arrive.
							if (localBean != null)
							{
								// 下载需要控制一些参数
								mFileBean.mFileSize = localBean.mFileSize;
								mFileBean.mStartPos = localBean.mStartPos;
								mFileBean.mEndPos = localBean.mEndPos;
								mFileBean.mCompleteSize = localBean.mCompleteSize;
								// 发送消息
								Message msg = new Message();
								msg.what = DOWN_LOAD_OK;
								msg.obj = mFileBean;
								mFileBean.mHandler.sendMessage(msg);
							}
							else
							{
								// This first connection is used only to read Content-Length; the
								// body is fetched by the second connection below.
								Connection = (HttpURLConnection) url.openConnection();
								Connection.setConnectTimeout(mFileBean.mTimeOut);// 设置超时时间
								Connection.setRequestMethod("GET");
								Connection.connect();
								if (!mFileBean.isInterrupt)
								{
									mFileBean.mFileSize = Connection.getContentLength();// 根据响应获取文件大小
									Connection.disconnect();
									// 计算下载的开始结束点
									mFileBean.mStartPos = 0;
									mFileBean.mEndPos = mFileBean.mFileSize;
									mFileBean.mCompleteSize = 0;
								}
								else
								{
									// Interrupted before the size was known: the thread ends
									// without a message or a database update.
									return;
								}
							}

							Connection = (HttpURLConnection) url.openConnection();
							Connection.setConnectTimeout(mFileBean.mTimeOut);// 设置超时时间
							Connection.setRequestMethod("GET");// 设置请求方式为GET
							// The range starts after the bytes already written; with start 0, 4096
							// completed and end 10000 this sends "bytes=4096-10000".
							Connection.setRequestProperty("Range", "bytes=" + (mFileBean.mStartPos + mFileBean.mCompleteSize) + "-"
									+ mFileBean.mEndPos);// 设置获取实体数据的范围
							Connection.connect();
							// 创建一个本地写文件的流
							if (!mFileBean.isInterrupt)
							{
								File dir = new File(mFileBean.mSavePath);
								if (!dir.exists())
								{
									dir.mkdirs();
								}
								// Mode "rwd" writes content synchronously to storage; the seek
								// below uses the same offset as the Range header, so resumed bytes
								// follow the ones already on disk.
								fos = new RandomAccessFile(mFileBean.mSaveFullPath, "rwd");
								// 设置下载开始的地方
								fos.seek(mFileBean.mStartPos + mFileBean.mCompleteSize);
								// 定义读出流
								is = Connection.getInputStream();
								// 文件过小或长度未知时保证缓冲区不为空
								byte[] buffer = new byte[Math.max(mFileBean.mFileSize / 50, 1024)];
								int temp = 0;
								// The buffer is a fiftieth of the file size but at least 1024
								// bytes, so a 1,000,000-byte file reads into 20,000 bytes; a read
								// may return fewer, and each read sends one progress message.
								while ((temp = is.read(buffer)) != -1)
								{
									fos.write(buffer, 0, temp);
									mFileBean.mCompleteSize += temp;
									// The interrupt flag is checked only after a chunk is written
									// and counted, so the saved mCompleteSize matches the bytes on
									// disk.
									if (mFileBean.isInterrupt)
									{
										updateDb(mFileBean);
										return;
									}
									else
									{
										Message msg2 = new Message();
										msg2.what = DOWN_LOAD_OK;
										msg2.obj = mFileBean;
										mFileBean.mHandler.sendMessage(msg2);
									}
								}
								updateDb(mFileBean);
								Connection.disconnect();
							}
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A size of 0 means the failure came before anything resumable was
						// recorded, so an error is sent; otherwise progress is saved so a later
						// call resumes from it.
						if (mFileBean.mFileSize == 0)
						{
							// 发送失败消息
							Message errorMsg = new Message();
							errorMsg.what = DOWN_LOAD_ERROR;
							errorMsg.obj = mFileBean;
							mFileBean.mHandler.sendMessage(errorMsg);
						}
						else
						{
							updateDb(mFileBean);
							// 异常退出需要通知
							Message msg2 = new Message();
							msg2.what = DOWN_LOAD_OK;
							msg2.obj = mFileBean;
							mFileBean.mHandler.sendMessage(msg2);
						}
					}
					finally
					{
						// Runs on every exit path, including the early returns inside the try.
						try
						{
							if (fos != null)
							{
								fos.close();
							}
							if (is != null)
							{
								is.close();
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

}
