/*
 * Gathers the app's shared helpers: request signing and MD5 hex digests, source-id lookup, image
 * caching and saving, countdown splitting, logout and token-expiry clearing, config reads from
 * assets and cache-file handling. Most state lives outside the class, in ShareFileUtils
 * preferences and under Constant.F_SDCARD or the external storage directory, in an "alrinor"
 * folder that several methods write and others read back. The source id shows the pattern:
 * getSourcid tries preferences, then the SD-card file, then the bundled asset, and writes the
 * asset value to both stores. The one field holding state is the static payProgressDialog, so
 * showPayProgressDialog must run before closePayProgressDialog.
 */
package com.alrinor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yImageCache;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.HomeHandler;
import com.alrinor.info.Constant;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 业务用Utils类 公共业务类
 */
public class BusinessUtils {
	/**
	 * md5用，sign签名
	 * 
	 * @param params
	 * @return
	 */
	public static String getSign(Map<String, String> params) {
		// Each entry becomes key+value; sorting the joined strings gives one order however the map
		// iterates. For {b=2, a=1} the parts sort to "a1", "b2", so the digest input is the app
		// secret followed by "a1b2".
		int i = 0;
		int j = params.size();
		String subparams[] = new String[j];
		StringBuffer buff = new StringBuffer();
		for (Map.Entry<String, String> m : params.entrySet()) {
			subparams[i] = m.getKey() + m.getValue();
			i++;
		}
		// Sorting the joined strings compares key and value together, so keys that share a prefix
		// order by their whole text.
		Arrays.sort(subparams);
		// The secret goes first, ahead of the sorted pairs; moving it changes every signature.
		buff.append(Constant.I_APPSECRET_VALUE);
		for (int ii = 0; ii < subparams.length; ii++) {
			buff.append(subparams[ii]);
			Log.e("subparmas=" + ii, subparams[ii]);
		}
		// An empty map signs just the secret.
		return md5(buff.toString());
	}

	/**
	 * Maps a 4-bit value 0..15 to its lowercase hex character; toHexString indexes it with each
	 * half of a byte.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * md5加密字符串转换
	 * 
	 * @param b
	 * @return
	 */
	public static String toHexString(byte[] b) {
		// Each byte gives exactly two characters, so the output length is twice the input length.
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xf0 before the unsigned shift drops Java's sign extension: byte -1
			// (0xFF) gives index 15, 'f', not a negative index. Byte 0x3C becomes "3c".
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * md5加密
	 * 
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		try {
			// On an MD5 digest this returns 32 lowercase hex characters.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input hashes by that
			// encoding.
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			// s is only replaced after the digest succeeds; if MD5 is not available the input
			// string comes back unchanged.
			s = toHexString(messageDigest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String compressImage(String url) {
		// Adds the "q80/" segment before the url; userSaveBitmap uses the same segment in its
		// cache path.
		return "q80/" + url;
	}

	/**
	 * 从assets中的sourceid.txt读取渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getSourcidByAsset(Context context) {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		String resultStr = "";
		try {
			// Returns "" when the asset is missing or unreadable, so callers can test on length
			// alone.
			inputStream = assetManager.open("sourceid.txt");
			resultStr = getTextFile(inputStream);
			return resultStr;
		} catch (IOException e) {
			e.printStackTrace();
			return resultStr;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the whole stream into memory and returns it trimmed, so a trailing newline in the file
	 * is dropped. It closes the stream itself as well; the caller's second close is harmless.
	 */
	private static String getTextFile(InputStream inputStream) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		String resultStr = "";
		try {
			// read returns -1 only at end of stream; each chunk writes only the len bytes actually
			// read.
			while ((len = inputStream.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			// toString() decodes with the platform default charset.
			resultStr = baos.toString().trim();
			return resultStr;
		} catch (IOException e) {
			e.printStackTrace();
			return resultStr;
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取ttid
	 * 
	 * @return
	 */
	public static String getTtid() {
		// Joins source value, app key and a fixed client tag with "@" separators.
		return Constant.I_SOURCE_VALUE + "@" + Constant.I_APPKEY_VALUE
				+ "@alrinor_android_1.8.0";

	}

	/**
	 * 增量更新用，获取本地缓存文件的md5值
	 * 
	 * @param pageName
	 * @return
	 */
	public static String getIncreMD5(String pageName) {
		String resultStr = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// The digest counts only when both the .yek digest file and the .alrinor data file
			// exist; either one missing gives "".
			File md5File = new File(Constant.F_SDCARD + "/alrinor/cache/"
					+ pageName + ".yek");
			if (!md5File.exists()) {
				return resultStr;
			}
			File dataFile = new File(Constant.F_SDCARD + "/alrinor/cache/"
					+ pageName + ".alrinor");
			if (!dataFile.exists()) {
				return resultStr;
			}
			BufferedReader reader = null;
			StringBuffer sb = new StringBuffer();
			try {
				reader = new BufferedReader(new FileReader(Constant.F_SDCARD
						+ "/alrinor/cache/" + pageName + ".yek"));
				String tempString = null;
				// Lines are concatenated without separators, so a digest split over several lines
				// reads back as one string.
				while ((tempString = reader.readLine()) != null) {
					sb.append(tempString);
				}
				// Stays "" when storage is not mounted or the read fails.
				resultStr = sb.toString().trim();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {

					}
				}
			}
		}
		return resultStr;
	}

	/**
	 * 渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getSourcid(Context context) {
		// Lookup order: preference "sourceId", then the SD-card file, then the bundled asset. The
		// first non-empty value wins.
		String sourcId = ShareFileUtils.getString("sourceId", "");
		if (sourcId.length() > 0) {
			return sourcId;
		} else {
			sourcId = getSourceIdFromSDcard();
			// A value found on the SD card is returned as is and is not copied into preferences.
			if (sourcId.length() > 0) {

			} else {
				// Only the asset value is written back, to the preference and to
				// alrinor/sourceId.txt. Later calls then find it in the preference, and after a
				// reinstall that clears preferences they still find the SD-card copy.
				sourcId = getSourcidByAsset(context);
				ShareFileUtils.setString("sourceId", sourcId);
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					FileWriter fw = null;
					try {
						File dir = new File(Constant.F_SDCARD + "/alrinor/");
						if (!dir.exists()) {
							// mkdirs creates any missing parent folders so the FileWriter below
							// can open the file.
							dir.mkdirs();
						}
						File muserfile = new File(Constant.F_SDCARD
								+ "/alrinor/sourceId.txt");
						// FileWriter without an append flag overwrites any earlier content.
						fw = new FileWriter(muserfile);
						fw.write(sourcId, 0, sourcId.length());
						fw.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (fw != null) {
								fw.close();
								fw = null;
							}
						} catch (IOException e) {
							e.printStackTrace();
							fw = null;
						}
					}
				}
			}
		}
		return sourcId;
	}

	/**
	 * 从sd卡中读取二次渠道号
	 * 
	 * @return
	 */
	public static String getSourceIdFromSDcard() {
		String oldSourceid = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			try {
				File muserfile = new File(Constant.F_SDCARD
						+ "/alrinor/sourceId.txt");
				if (muserfile.exists()) {
					FileInputStream fis = new FileInputStream(muserfile);
					InputStreamReader isr = new InputStreamReader(fis);
					BufferedReader br = new BufferedReader(isr);

					// Only the first line counts; an empty or missing first line leaves the result
					// "".
					String bodyStr = br.readLine();
					if (bodyStr != null && bodyStr.length() > 0) {
						oldSourceid = bodyStr;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return oldSourceid;
	}

	/**
	 * 绘制购物车数量
	 * 
	 * @param textShopCarNum
	 * @param shopcarnum
	 */
	public static void drawShopCarNum(TextView textShopCarNum, int shopcarnum) {
		String reuslt = shopcarnum + "";
		// Zero hides the badge entirely; any other value, negative included, shows it.
		if (shopcarnum == 0) {
			textShopCarNum.setVisibility(View.GONE);
		} else {
			textShopCarNum.setVisibility(View.VISIBLE);
		}
		// Counts with more than three characters show as an ellipsis: 999 shows "999", 1000 shows
		// "···". A minus sign counts as a character, so -100 also becomes "···".
		if (reuslt.length() > 3) {
			reuslt = "···";
		}
		textShopCarNum.setText(reuslt);
	}

	/**
	 * 绘制气泡里面的数量
	 * 
	 * @param textBubbleNum
	 * @param bubbleNum
	 */
	public static void drawBubbleNum(TextView textBubbleNum, int bubbleNum) {
		String reuslt = bubbleNum + "";
		// Same rule as drawShopCarNum: hidden at zero, ellipsis beyond three characters.
		if (bubbleNum == 0) {
			textBubbleNum.setVisibility(View.GONE);
		} else {
			textBubbleNum.setVisibility(View.VISIBLE);
		}
		if (reuslt.length() > 3) {
			reuslt = "···";
		}
		textBubbleNum.setText(reuslt);
	}

	/**
	 * 发送邮件
	 * 
	 * @param mContext
	 * @param brandName
	 * @param alrinor_url_wap
	 */
	public static void sendEmail(Context mContext, String brandName,
			String alrinor_url_wap) {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("text/plain");
		// A single empty address leaves the recipient for the user to fill in the chosen app.
		String emailReciver[] = { "" };
		email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);// 发送给谁
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, "我在凡客的android应用里发现了宝贝！");// 分享标题
		email.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"来自凡客Android客户端：我觉得这个" + brandName + "挺赞的" + alrinor_url_wap
						+ "?source=" + mContext.getString(R.string.weibo_source));
		// createChooser makes the system show the app picker, rather than using a default sending
		// app.
		mContext.startActivity(Intent.createChooser(email, "请选择信息发送软件"));
	}

	/**
	 * 获取Url路径上的bitmap对象
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		InputStream in = null;
		Bitmap saveBitmap = null;
		try {
			URL mURL = null;
			try {
				// MalformedURLException is a subclass of IOException, so a bad url returns null
				// here.
				mURL = new URL(url);
			} catch (IOException e) {
				e.printStackTrace();
				return saveBitmap;
			}
			// getContent() fetches the resource to check it is not null; the stream decoded below
			// comes from a separate connection opened next.
			if (null == mURL || mURL.getContent() == null) {
				return saveBitmap;
			}
			URLConnection conn = mURL.openConnection();
			// Only the connect timeout is set, 15000 ms; reads use the connection's default.
			conn.setConnectTimeout(15000);
			conn.connect();
			in = conn.getInputStream();
			// decodeStream returns null for data that is not a decodable image, so a null result
			// covers both network and format failures.
			saveBitmap = BitmapFactory.decodeStream(in);
			return saveBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return saveBitmap;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 提示保存提醒
	 * 
	 * @param mContext
	 * @param content
	 */
	public static void showSaveMessage(Context mContext, String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示支付时的进度条
	 * 
	 */
	public static ProgressDialog payProgressDialog;

	public static void showPayProgressDialog(Context mContext) {
		// Each call builds a new dialog and overwrites the reference, so only the most recent
		// dialog can be closed through this class.
		payProgressDialog = new ProgressDialog(mContext);
		payProgressDialog.setMessage("正在支付.....");
		// Not cancelable: back presses leave it up until closePayProgressDialog is called.
		payProgressDialog.setCancelable(false);
		payProgressDialog.show();
	}

	/**
	 * 关闭支付时下载条
	 */
	public static void closePayProgressDialog() {
		if (payProgressDialog.isShowing())
			payProgressDialog.dismiss();
	}

	/**
	 * 根据时间差毫秒数或获取day
	 * 
	 * @param timeLeft
	 * @return
	 */
	public static int getDay(long timeLeft) {
		// Works in whole hours first and then divides by 24: 90,061,000 ms is 25 hours, giving 1
		// day.
		return (int) (timeLeft / (1000 * 60 * 60)) / 24;
	}

	/**
	 * 根据时间差毫秒数或获取hours
	 * 
	 * @param timeLeft
	 * @return
	 */
	public static int getHours(long timeLeft) {
		// Hours left over after whole days: 25 hours % 24 gives 1 for the 90,061,000 ms example.
		return (int) (timeLeft / (1000 * 60 * 60)) % 24;
	}

	/**
	 * 根据时间差毫秒数或获取分钟数
	 * 
	 * @param timeLeft
	 * @return
	 */
	public static int getMinute(long timeLeft) {
		// Takes the remainder within the current hour and then whole minutes: 90,061,000 %
		// 3,600,000 = 61,000, / 60,000 = 1.
		return (int) (timeLeft % (1000 * 60 * 60) / (60 * 1000));
	}

	/**
	 * 根据时间差毫秒数或获取秒数
	 * 
	 * @param timeLeft
	 * @return
	 */
	public static int getSecond(long timeLeft) {
		// Takes the remainder within the current minute and then whole seconds: 61,000 % 60,000 =
		// 1,000, / 1,000 = 1. Together the four getters split 90,061,000 ms into 1 d 1 h 1 min 1
		// s.
		return (int) ((timeLeft % (1000 * 60 * 60)) % (60 * 1000))
				/ (1000);
	}

	/**
	 * 获取用户手动想保存到SD卡的图片
	 * 
	 * @param image_path
	 * @param image_name
	 * @param cachePath
	 * @param mContext
	 */
	public static Bitmap getUserSaveBitmap(String image_path,
			String image_name, String cachePath, Context mContext) {

		// Locks the same map object the image cache uses, so this lookup does not run interleaved
		// with other code that synchronizes on it.
		synchronized (yImageCache.sTempHardBitmapCache) {
			String imageurl = image_path + cachePath + image_name;
			// The cache key is the activity's own class name, "@@@", then path + cachePath + name.
			// mContext must be a FrameBaseActivity or the cast throws ClassCastException.
			imageurl = ((FrameBaseActivity) mContext).getLocalClassNameBySelf()
					+ "@@@" + imageurl;
			Bitmap result = null;
			String SDPath = Environment.getExternalStorageDirectory()
					+ "/alrinor/cache/";
			// Slashes are removed to get one folder name: "300/q80/" becomes folder "300q80".
			String cacheDir = cachePath.replaceAll("/", "");
			File cacheFile = new File(SDPath + cacheDir + "/"
					+ yUtils.getFileName(imageurl) + ".alrinor");
			// The key always contains "@@@", so this test passes only when the joined path
			// contains "http"; otherwise null comes back without any lookup.
			if (imageurl != null && imageurl.contains("http")) {
				// The in-memory cache is checked first, and the file is read only on a miss.
				if (!(yImageCache.sTempHardBitmapCache.get(imageurl) == null)) {
					yLog.i("ccc", "设置强引用的图片" + "@@" + image_name + "@@@"
							+ yImageCache.sTempHardBitmapCache.get(imageurl));
					BitmapDrawable dd1 = yImageCache.sTempHardBitmapCache
							.get(imageurl);
					if (dd1 != null)
						result = dd1.getBitmap();
				} else if (cacheFile.exists()) {
					byte[] b2 = yUtils.readBytesFromLocal(SDPath + cacheDir
							+ "/" + yUtils.getFileName(imageurl) + ".alrinor");
					if (b2 != null) {
						result = yUtils.Bytes2Bimap(b2);
					}
				}
			}
			return result;
		}
	}

	/**
	 * 获取用户保存图片的缓存路径
	 * 
	 * @param image_path
	 * @param image_name
	 * @param cachePath
	 * @param mContext
	 * @return
	 */
	public static String getUserSaveBitmapPath(String image_path,
			String image_name, String cachePath, Context mContext) {
		synchronized (yImageCache.sTempHardBitmapCache) {
			String imageurl = image_path + cachePath + image_name;
			// Uses the same key and file layout as getUserSaveBitmap, so the two resolve to the
			// same cached file.
			imageurl = ((FrameBaseActivity) mContext).getLocalClassNameBySelf()
					+ "@@@" + imageurl;
			String result = null;
			String SDPath = Environment.getExternalStorageDirectory()
					+ "/alrinor/cache/";
			String cacheDir = cachePath.replaceAll("/", "");
			File cacheFile = new File(SDPath + cacheDir + "/"
					+ yUtils.getFileName(imageurl) + ".alrinor");
			if (imageurl != null && imageurl.contains("http")) {
				// The path is returned only when the file exists and its bytes read back non-null;
				// otherwise null.
				if (cacheFile.exists()) {
					byte[] b2 = yUtils.readBytesFromLocal(SDPath + cacheDir
							+ "/" + yUtils.getFileName(imageurl) + ".alrinor");
					if (b2 != null) {
						result = cacheFile.getAbsolutePath();
					}
				}
			}
			return result;
		}
	}

	/**
	 * 保存用户手动想保存到SD卡的图片
	 * 
	 * @param image_path
	 * @param image_name
	 * @param handler
	 * @param mContext
	 */
	public static void userSaveBitmap(String image_path, String image_name,
			Handler handler, Context mContext) {
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Handler codes sent: 2 when storage is not mounted, 3 when no cached bitmap is found,
			// 0 when the media store insert fails, 1 on success. Each call sends exactly one
			// message.
			handler.sendEmptyMessage(2);
			return;
		}
		// The cache folder is named after the pixel size: density 2.0 gives 300, so the lookup
		// uses cachePath "300/q80/".
		int size = (int) (150 * FrameBaseActivity.displayMetrics.density);
		Bitmap bitmap = getUserSaveBitmap(image_path, image_name, size
				+ "/q80/", mContext);
		if (bitmap != null) {
			Uri uri = saveImageToMediaStore(mContext, bitmap, image_name);
			if (uri == null) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 保存多媒体库里去
	 * 
	 * @param mContext
	 * @param bmp
	 * @param fileName
	 * @return
	 */
	public static Uri saveImageToMediaStore(Context mContext, Bitmap bmp,
			String fileName) {
		ContentResolver cr = mContext.getContentResolver();
		// insertImage uses fileName as both title and description, and returns null when the
		// insert fails.
		String url = MediaStore.Images.Media.insertImage(cr, bmp, fileName,
				fileName);
		if (url == null) {
			return null;
		}
		return Uri.parse(url);
	}

	/**
	 * 从多媒体图库获取图片
	 * 
	 * @param mContext
	 * @param uri
	 * @return
	 */
	public static Bitmap getImageFromMediaStore(Context mContext, Uri uri) {
		Bitmap b = null;
		ContentResolver cr = mContext.getContentResolver();
		try {
			// Any file or read failure is logged and leaves the result null.
			b = MediaStore.Images.Media.getBitmap(cr, uri);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 保存到SD卡的固定路径
	 * 
	 * @param data
	 * @return
	 */
	private static void saveFile(byte[] data, String fileName) {
		// Does nothing when external storage is not mounted; callers get no sign of that.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String picPath = Environment.getExternalStorageDirectory()
					+ "/alrinor/cache/";
			File file = new File(picPath);
			if (!file.exists()) {
				// Creates the cache folder on first use so the FileOutputStream can open the file.
				file.mkdirs();
			}
			// picPath already ends with "/", so the separator doubles it, which the path still
			// resolves.
			File pic = new File(picPath + File.separator + fileName);
			BufferedOutputStream bos = null;
			try {
				// FileOutputStream truncates, so an existing file of the same name is replaced.
				bos = new BufferedOutputStream(new FileOutputStream(pic));
				bos.write(data);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bos != null) {
						bos.close();
						bos = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
					bos = null;
				}
			}
		}
	}

	/**
	 * 
	 * 保存文件 两种格式:byte数组,以及bitmap
	 * 
	 * @param data
	 * @return
	 */
	public static void savePictureFile(byte[] data, String fileName) {
		saveFile(data, fileName);
	}

	public static void savePictureFile(Bitmap bitmap, String fileName) {
		// Goes through bitmap2Byte, so the file always holds JPEG data at quality 100, whatever
		// the bitmap's source format.
		byte[] data = bitmap2Byte(bitmap);
		saveFile(data, fileName);
	}

	/**
	 * 从SD卡获取图片
	 * 
	 * @return 异常或者sd卡不存在返回null
	 */
	public static Bitmap getPictureFromSD(String picName) {
		Bitmap bmp = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String picPath = Environment.getExternalStorageDirectory()
					+ "/alrinor/cache/" + picName;
			File file = new File(picPath);
			try {
				// A missing file or a decode failure is swallowed and leaves bmp null.
				FileInputStream fileInputStream = new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(fileInputStream);
			} catch (Exception e) {
			}
			if (bmp == null) {
				bmp = null;
			} else {
				// createBitmap(bmp) returns a bitmap built from the decoded one; the null case is
				// passed through unchanged.
				bmp = Bitmap.createBitmap(bmp);
			}
		}
		return bmp;
	}

	/**
	 * bitmap转换为byte数组
	 * 
	 * @param bmp
	 * @return
	 */
	public static byte[] bitmap2Byte(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; compression is still lossy and drops any alpha
		// channel.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * byte数组转换为bitmap
	 * 
	 * @param photoByte
	 * @return
	 */
	public static Bitmap byte2Bitmap(byte[] photoByte) {
		Bitmap photoBitmap;
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Inputs over 204,800 bytes decode at half width and half height, one quarter of the
		// pixels; smaller inputs decode at full size.
		if (photoByte.length > 204800) {
			option.inSampleSize = 2;
			photoBitmap = BitmapFactory.decodeByteArray(photoByte, 0,
					photoByte.length, option);
		} else {
			photoBitmap = BitmapFactory.decodeByteArray(photoByte, 0,
					photoByte.length);
		}
		return photoBitmap;
	}

	/**
	 * 
	 * @param data
	 * @return
	 */
	public static Bitmap Byte2Bitmap(byte[] data) {
		// Empty input throws here before any decode is tried.
		if (data.length == 0)
			throw new NullPointerException();
		// One sample step per full 50 KiB: 153,600 bytes gives 3, so width and height are reduced
		// by about a third. 30,000 bytes gives 0, which the check below raises to 1, full size.
		int scaleSize = data.length / (1024 * 50);
		Log.d("mylog", scaleSize + "单张图片的大小1:" + data.length);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = scaleSize;
		if (scaleSize < 1)
			option.inSampleSize = 1;
		Bitmap temBmp = BitmapFactory.decodeByteArray(data, 0, data.length,
				option);
		Log.d("mylog", scaleSize + "单张图片的大小2:" + data.length);
		return temBmp;
	}

	/**
	 * 退出清除用户信息
	 */
	public static void backClearInformation(Context context) {
		// 清除用户信息
		clearUserInfo(context);
		// 设置购物车刷新
		Constant.isRefreshShopCar = true;
		// The stored cart count goes back to 0 along with the refresh flags, so the cart view
		// rebuilds from scratch after logout.
		ShareFileUtils.setInt("shopcarnum", 0);
		// 设置我的凡客刷新
		Constant.isRefreshMyAlrinor = true;
	}

	/**
	 * 清除用户信息
	 */
	public static void clearUserInfo(Context context) {
		// Clears the account fields shared by all login types before the per-platform cleanup
		// below.
		ShareFileUtils.setString("userId", "");
		ShareFileUtils.setString("class", "");
		ShareFileUtils.setString("point", "");
		ShareFileUtils.setString("balance", "");
		ShareFileUtils.setString("nick_name", "");
		ShareFileUtils.setBoolean("zhifubaologin", false);
		ShareFileUtils.setString("usertoken", "");
		ShareFileUtils.setString("chengzhang", "");
		// login_type must be read before it is cleared at the end. Values "1", "2", "3" and "5"
		// choose a platform cleanup; the default "0" or any other value clears only the common
		// fields.
		if (ShareFileUtils.getString("login_type", "0").equals("1")) {
			loginOutSina();
		} else if (ShareFileUtils.getString("login_type", "0").equals("2")) {
			loginOutRenRen();
		} else if (ShareFileUtils.getString("login_type", "0").equals("3")) {
			loginOutQQweibo(context);
		} else if (ShareFileUtils.getString("login_type", "0").equals("5")) {
			loginOutWeiXin();
		}
		// Cleared last, after the branch above has used it.
		ShareFileUtils.setString("login_type", "");

	}

	/**
	 * 注销，清除sina微博保存数据
	 * 
	 */
	public static void loginOutSina() {
		ShareFileUtils.setString("token", "");
		ShareFileUtils.setString("tokenSecret", "");
		ShareFileUtils.setString("sina_user_id", "");
		ShareFileUtils.setString("sinaName", "");
		ShareFileUtils.setString("sina_token", "");
	}

	/**
	 * 清除renren微博保存数据
	 * 
	 */
	public static void loginOutRenRen() {
		// This and the other platform methods below store null, while loginOutSina stores empty
		// strings; both empty the saved values.
		ShareFileUtils.setString(Constant.renren_accessToken, null);
		ShareFileUtils.setString(Constant.renren_expires_In, null);
	}

	public static void loginOutWeiXin() {
		ShareFileUtils.setString("access_token", null);
		ShareFileUtils.setString("openid", null);
		ShareFileUtils.setString("unionid", null);
		ShareFileUtils.setString("refresh_token", null);
	}

	/**
	 * 清除qqweibo微博保存数据
	 */
	public static void loginOutQQweibo(Context context) {
		ShareFileUtils.setString("qq_access_token", null);
		ShareFileUtils.setString("qq_openid", null);
		ShareFileUtils.setString("qq_openkey", null);
		ShareFileUtils.setString("qqweibo_token_time", null);
		// Also clears the data that the QQ weibo SDK keeps in its own storage, beyond the keys set
		// here.
		com.tencent.weibo.sdk.android.api.util.Util
				.clearSharePersistent(context);
	}

	/**
	 * 保存首页数据到应用缓存目录
	 * 
	 * @param content
	 */
	public static void saveHomeDataToCache(String content) {
		try {
			// Writes to the app's internal cache folder, alrinor/home, and creates it on first
			// use.
			File cachedir = new File(AlrinorApplication.context.getCacheDir(),
					"alrinor/home");
			if (!cachedir.exists()) {
				cachedir.mkdirs();
			}
			File cachefile = new File(cachedir, "homeData.alrinor");
			if (cachefile.exists()) {
				// The old file is deleted first and the writer opens without append, so the file
				// holds only the latest content.
				cachefile.delete();
			}
			FileWriter writer = new FileWriter(cachefile, false);
			writer.write(content);
			writer.flush();
			// On a write error the writer is not closed here; the exception is only logged.
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 从file里读取首页缓存数据
	 */
	public static Object getHomeCacheDataFromLocal(HomeHandler homeHandler) {
		yLog.i("homedata", "读取首页数据@@@");
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Reads HomeActivity.alrinor under F_SDCARD, not homeData.alrinor that
			// saveHomeDataToCache writes in the internal cache.
			File cachefile = new File(Constant.F_SDCARD + "/alrinor/cache/",
					"HomeActivity.alrinor");
			if (cachefile.exists()) {
				reader = new BufferedReader(new FileReader(cachefile));
				String tempString = null;
				// Lines are joined without newlines; JSON parses the same way without them.
				while ((tempString = reader.readLine()) != null) {
					sb.append(tempString);
				}
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		yLog.i("homedata", sb.toString() + "@@@");
		try {
			// A missing or empty file, or a parse exception, gives null; callers need a null
			// check.
			if (sb.length() > 0) {
				return homeHandler.parseJSON(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得该启动页类名的类名
	 * 
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static String readStartPage(String value) throws IOException,
			ClassNotFoundException {
		XmlPullParser pullParser = Xml.newPullParser();
		String classname = null;
		// An IOException from opening the asset propagates to the caller; only XML parse errors
		// are turned into null.
		InputStream is = AlrinorApplication.context.getAssets().open(
				"core_config.xml");
		try {
			pullParser.setInput(is, "UTF-8");
			int eventCode = pullParser.getEventType();
			// Scans to the end of the document rather than stopping at the first match, so the
			// last "startpage" tag wins. The caller picks which attribute to read.
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					if ("startpage".equals(pullParser.getName())) {
						classname = pullParser.getAttributeValue(null, value);
					}
					break;
				}
				eventCode = pullParser.next();
			}
			return classname;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closed in finally so the asset stream is released on success, on parse failure and
			// on the early return.
			is.close();
		}
	}

	/**
	 * 获得该主页页类名的类名
	 * 
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static String readHomePage() throws IOException,
			ClassNotFoundException {
		XmlPullParser pullParser = Xml.newPullParser();
		String classname = null;
		InputStream is = AlrinorApplication.context.getAssets().open(
				"core_config.xml");
		try {
			pullParser.setInput(is, "UTF-8");
			int eventCode = pullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					// Reads the "name" attribute of the last "homepage" tag; null when the tag or
					// the attribute is absent.
					if ("homepage".equals(pullParser.getName())) {
						classname = pullParser.getAttributeValue(null, "name");
					}
					break;
				}
				eventCode = pullParser.next();
			}
			return classname;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			is.close();
		}
	}

	/**
	 * 获得分组页类名
	 * 
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static String readGroupPage() throws IOException,
			ClassNotFoundException {
		XmlPullParser pullParser = Xml.newPullParser();
		String classname = null;
		InputStream is = AlrinorApplication.context.getAssets().open(
				"core_config.xml");
		try {
			pullParser.setInput(is, "UTF-8");
			int eventCode = pullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					// Unlike the other readers, this one takes the "class" attribute of the
					// "grouppage" tag.
					if ("grouppage".equals(pullParser.getName())) {
						classname = pullParser.getAttributeValue(null, "class");
					}
					break;
				}
				eventCode = pullParser.next();
			}
			return classname;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			is.close();
		}
	}

	/**
	 * 获得是哪个平台
	 * 
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static String readPlatform() throws IOException,
			ClassNotFoundException {
		XmlPullParser pullParser = Xml.newPullParser();
		String classname = null;
		InputStream is = AlrinorApplication.context.getAssets().open(
				"core_config.xml");
		try {
			pullParser.setInput(is, "UTF-8");
			int eventCode = pullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					// Reads the "name" attribute of the last "platform" tag in the same asset
					// file.
					if ("platform".equals(pullParser.getName())) {
						classname = pullParser.getAttributeValue(null, "name");
					}
					break;
				}
				eventCode = pullParser.next();
			}
			return classname;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			is.close();
		}
	}

	/**
	 * 获得同步购物车配置
	 * 
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static String readSynchroShopCarConfig() throws IOException,
			ClassNotFoundException {
		XmlPullParser pullParser = Xml.newPullParser();
		String classname = null;
		InputStream is = AlrinorApplication.context.getAssets().open(
				"core_config.xml");
		try {
			pullParser.setInput(is, "UTF-8");
			int eventCode = pullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					// Reads the "name" attribute of the last "synchroshopcar" tag; the other
					// readers share this scan pattern.
					if ("synchroshopcar".equals(pullParser.getName())) {
						classname = pullParser.getAttributeValue(null, "name");
					}
					break;
				}
				eventCode = pullParser.next();
			}
			return classname;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			is.close();
		}
	}

	/**
	 * 获取key
	 * 
	 * @return
	 */
	public static String getCameraUrlKey() {
		String alrinor_user_id = ShareFileUtils.getString("userId", "");
		String user_token = ShareFileUtils.getString("3gtoken", "");
		String alrinor_source = Constant.I_SOURCE_VALUE;
		String alrinor_key = ShareFileUtils.getString(
				"activity_3g_consumer_key", "");
		String alrinor_secret = ShareFileUtils.getString(
				"activity_3g_consumer_secret", "");
		// All five values must be non-empty, logged-in user and token included, or null is
		// returned.
		if (!alrinor_key.equals("") && !alrinor_secret.equals("")
				&& !alrinor_source.equals("") && !alrinor_user_id.equals("")
				&& !user_token.equals("")) {
			// The field order userId|key|secret|source|token is the plaintext layout that
			// DESede.desEncrypt encrypts; changing it changes the ciphertext.
			StringBuffer content = new StringBuffer(alrinor_user_id);
			content.append("|");
			content.append(alrinor_key).append("|");
			content.append(alrinor_secret).append("|");
			content.append(alrinor_source).append("|");
			content.append(user_token);
			String key = DESede.desEncrypt(content.toString(), "YOUR_DES_KEY");
			return key;
		}
		return null;
	}

	/**
	 * 获得最新的图片识别摄像头Url 2
	 * 
	 * @return
	 */
	public static String getWebCameraUrl() {
		// Missing user id and token default to "0", so only key, secret and source must be set; a
		// logged-out user still gets a value.
		String alrinor_user_id = ShareFileUtils.getString("userId", "0");
		String user_token = ShareFileUtils.getString("3gtoken", "0");
		String alrinor_source = Constant.I_SOURCE_VALUE;
		String alrinor_key = ShareFileUtils.getString(
				"activity_3g_consumer_key", "");
		String alrinor_secret = ShareFileUtils.getString(
				"activity_3g_consumer_secret", "");
		if (!alrinor_key.equals("") && !alrinor_secret.equals("")
				&& !alrinor_source.equals("")) {
			// Field order here is key|secret|source|token|userId, which differs from
			// getCameraUrlKey.
			StringBuffer content = new StringBuffer(alrinor_key);
			content.append("|");
			content.append(alrinor_secret).append("|");
			content.append(alrinor_source).append("|");
			content.append(user_token).append("|");
			content.append(alrinor_user_id);
			String key = DESede.desEncrypt(content.toString(), "YOUR_DES_KEY");
			return key;
		}
		return null;
	}

	/**
	 * 根据文件路径读取文件
	 * 
	 * @param picName
	 * @return
	 */
	public static byte[] readStream(String picName) {
		String picPath = null;
		byte[] buffer = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			picPath = Environment.getExternalStorageDirectory()
					+ "/alrinor/cache/" + picName;
			FileInputStream fileInputStream = null;
			ByteArrayOutputStream outStream = null;
			try {
				fileInputStream = new FileInputStream(picPath);
				int len = 0;
				// The 1024-byte array is only a read buffer; it is replaced by the full file
				// contents below.
				buffer = new byte[1024];
				outStream = new ByteArrayOutputStream();
				while ((len = fileInputStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				buffer = outStream.toByteArray();
				outStream.close();
				fileInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any read error, missing file included, gives null, as does unmounted storage.
				buffer = null;
			} finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
					if (fileInputStream != null) {
						fileInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	/**
	 * 转换服务器端返回时间
	 * 
	 * @param nTime
	 * @return
	 */
	public static String formatTime(String nTime) {
		String outStrDate = "";
		// Only 19-character input in the form "yyyy-MM-dd HH:mm:ss" is converted; other lengths
		// and null give "".
		if (nTime != null && nTime.length() == 19) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat outFormatter = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			try {
				Date nDate = formatter.parse(nTime);
				// Output drops the separators: 19 characters become 14 digits in yyyyMMddHHmmss
				// order.
				outStrDate = outFormatter.format(nDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return outStrDate;
	}

	/**
	 * 根据网络获取经度，纬度
	 * 
	 * @param con
	 *            :Activity
	 * @return:数组 0号元素是纬度，1号元素是经度
	 */
	public static double[] getLocation(Context con) {
		LocationManager lm = (LocationManager) con
				.getSystemService(Context.LOCATION_SERVICE);
		// Uses only the last cached network fix; no new location is requested, so the value may be
		// old.
		Location location = lm
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double[] loca = new double[2];
		// 用NETWORK获取经度，纬度
		if (location != null) {
			loca[0] = location.getLatitude();
			loca[1] = location.getLongitude();
		}
		// Stays {0.0, 0.0} when there is no cached fix, which callers cannot tell apart from a
		// real position.
		return loca;
	}

	/**
	 * 设置授权过期时间
	 * 
	 * @param time
	 *            : 有效期，单位秒
	 * @param flag
	 *            : 1 新浪，2 人人，3 腾讯，5 微信
	 */
	public static void setTokenTimeOut(String time, int flag) {
		Double endTime = 0.0;
		try {
			// A non-numeric time is logged and leaves 0.0, so the expiry is stored as the current
			// moment.
			endTime = Double.parseDouble(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Whole days only: 172,800 s gives 2 days added, while anything under 86,400 s, such as
		// 3,600, adds 0.
		int day = (int) (endTime / 86400);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, day);

		// Flags 1, 2, 3 and 5 each write their own preference key; any other flag stores nothing
		// and only logs.
		if (flag == 1) {
			ShareFileUtils.setString("sina_token_time",
					formatter.format(calendar.getTime()));
			LogAlrinorUtil.e("sina_token_time="
					+ ShareFileUtils.getString("sina_token_time", null));
		} else if (flag == 2) {
			ShareFileUtils.setString("renren_token_time",
					formatter.format(calendar.getTime()));
		} else if (flag == 3) {
			ShareFileUtils.setString("qqweibo_token_time",
					formatter.format(calendar.getTime()));
		} else if (flag == 5) {
			ShareFileUtils.setString("weixin_token_time",
					formatter.format(calendar.getTime()));
		}
		Log.d("mylog", "时间：：：" + formatter.format(calendar.getTime()));
	}

	/**
	 * 查看各种平台的单点登录是否过期，过期则清除授权数据
	 */
	public static void checkSinaTokenTime() {
		Date nowTime = new Date(System.currentTimeMillis());

		// Checks only the renren, qqweibo and weixin expiry keys; sina_token_time is never read
		// here.
		if (ShareFileUtils.getString("renren_token_time", null) != null
				&& ShareFileUtils.getString("renren_token_time", null).length() > 0) {
			String renren_save_time = ShareFileUtils.getString(
					"renren_token_time", null);
			Date renrenOutTime = getDate(renren_save_time);
			// !after(now) counts an expiry equal to the current time as expired.
			if (!renrenOutTime.after(nowTime)) {
				ShareFileUtils.setString(Constant.renren_accessToken, null);
			}
		}
		if (ShareFileUtils.getString("qqweibo_token_time", null) != null
				&& ShareFileUtils.getString("qqweibo_token_time", null).length() > 0) {
			String qqweibo_sava_time = ShareFileUtils.getString(
					"qqweibo_token_time", null);
			Date qqweiboOutTime = getDate(qqweibo_sava_time);
			if (!qqweiboOutTime.after(nowTime)) {
				ShareFileUtils.setString("qq_access_token", null);
			}
		}
		if (ShareFileUtils.getString("weixin_token_time", null) != null
				&& ShareFileUtils.getString("weixin_token_time", null).length() > 0) {
			String weixin_sava_time = ShareFileUtils.getString(
					"weixin_token_time", null);
			Date weiXinOutTime = getDate(weixin_sava_time);
			if (!weiXinOutTime.after(nowTime)) {
				// Only the token and ids are cleared; the stored expiry stays, so later calls keep
				// finding it expired.
				ShareFileUtils.setString("access_token", null);
				ShareFileUtils.setString("unionid", null);
				ShareFileUtils.setString("openid", null);
			}
		}
	}

	/**
	 * 从字符串提取时间进行比较
	 */
	private static Date getDate(String time) {
		// Reads fixed positions of the "yyyy-MM-dd HH:mm:ss" layout written by setTokenTimeOut:
		// year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16, seconds from 17 to the end.
		// Other layouts throw NumberFormatException or StringIndexOutOfBoundsException.
		int year = Integer.parseInt(time.substring(0, 4));
		int mounth = Integer.parseInt(time.substring(5, 7));
		int day = Integer.parseInt(time.substring(8, 10));
		int hour = Integer.parseInt(time.substring(11, 13));
		int minute = Integer.parseInt(time.substring(14, 16));
		int second = Integer.parseInt(time.substring(17, time.length()));
		// Date的该构造方法年份从1900起算，月份从0起算
		Date date = new Date(year - 1900, mounth - 1, day, hour, minute, second);
		return date;
	}

	/**
	 * 读取注册标记,图片赠送
	 * 
	 * @return
	 */
	public static boolean readRegisterLabelForGift() {
		// Either the preference flag or a non-empty gift.yek file counts as registered, so the
		// mark is still found when preferences are cleared but the SD card keeps the file.
		if (ShareFileUtils.getBoolean("registerforgift", false)) {
			return true;
		} else {
			String sLabel = yUtils.readFileByLines(Constant.F_SDCARD
					+ "/alrinor/", "gift.yek");
			if (sLabel != null && sLabel.length() > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 保存注册标记 图片赠送
	 */
	public static void saveRegisterLabelForGift() {
		ShareFileUtils.setBoolean("registerforgift", true);
		// Writes the mark to both stores that readRegisterLabelForGift checks.
		yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/", "gift.yek", false,
				"gift");
	}
	
	/**
	 *	读取新手引导（购买、领取优惠券等）页面标记
	 */
	public static boolean readUsedInfo(){
		// Same two-store check as readRegisterLabelForGift, using used.yek.
		if(ShareFileUtils.getBoolean("readUsedInfo", false)){
			return true;
		}else{
			String sLabel = yUtils.readFileByLines(Constant.F_SDCARD + "/alrinor/", "used.yek");
			if(sLabel !=null && sLabel.length() > 0){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 *	新手引导页面标记 
	 */
	public static void saveUsedInfo(){
		ShareFileUtils.setBoolean("readUsedInfo", true);
		// Writes the mark to both stores that readUsedInfo checks.
		yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/", "used.yek", false, "used");
	}

	public static String getFileUrl(Activity activity, String uriString) {
		Uri uri = Uri.parse(uriString);
		String[] proj = { MediaStore.MediaColumns.DATA };
		// managedQuery ties the cursor to the activity's lifecycle, so the cursor is not closed
		// here. The uri must resolve to at least one row with a DATA column.
		Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null,
				null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		// Only the first row is read.
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return img_path;
	}

	/**
	 * 增量更新用用，获取本地缓存文件的etag值
	 * 
	 * @param cacheName
	 * @return
	 */
	public static String getLocalEtagValue(String cacheName) {
		// A null or empty cacheName skips the read; a name whose .etag file is missing gives null
		// from the read, which becomes "". Either way callers get a non-null string.
		String localEtag = "";
		if (cacheName != null && cacheName.length() != 0)
			localEtag = yUtils.readFileByLines(Constant.F_SDCARD + "/alrinor/cache/",
					cacheName + ".etag");
			// This check sits outside the if and runs in both cases; it only matters after a read.
			if (localEtag == null) {
				localEtag = "";
			}
		return localEtag;
	}
	/**
	 * 删除文件
	 * @param filepath
	 */
	public static void deleteFile(String filepath){
		// A null path is ignored; the result of delete() is not checked.
		if(filepath!=null){
			File file=new File(filepath);
			file.delete();
		}
	}
	public static void deleteCacheFile(String filepath){
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			File f=new File(filepath);
			// Does nothing for a plain file or a missing path; only directories are removed.
			if(f.exists()&&f.isDirectory()){
				if(f.listFiles().length==0){
					f.delete();
				}else{
					File delFile[]=f.listFiles();
					int i=f.listFiles().length;
					// Deletes depth-first: subfolders are emptied by the recursive call before
					// their own delete, since delete() fails on a non-empty directory.
					for(int j=0;j<i;j++){
						if(delFile[j].isDirectory()){
							deleteCacheFile(delFile[j].getAbsolutePath());
						}
						delFile[j].delete();
					}
					// The directory itself is deleted last, once its children are gone.
					f.delete();
				}
			}
		}
	}
}
