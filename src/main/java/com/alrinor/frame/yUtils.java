/*
 * Static helpers that keep no state of their own and read only from Constant and ShareFileUtils.
 * getNetWorkType classifies the active connection, and detectProxy, isWifiNet and
 * getAccessNetworkType build on it. loadByteFromUrl and readBytesFromLocal both drain their
 * streams through readAll. The device getters wrap system services and turn missing permissions or
 * data into empty strings or null, and every time helper shares the one TIME_FORMAT pattern.
 */
package com.alrinor.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.info.Constants;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ShareFileUtils;

import org.apache.http.HttpHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 框架工具类：网络、文件、设备信息、时间和字符串
 */
public class yUtils {

	// 网络类型
	public static final int TYPE_NO = 0;
	public static final int TYPE_WIFI = 1;
	/**
	 * A connected mobile network whose APN name does not contain "wap", or that has no APN name.
	 */
	public static final int TYPE_MOBILE_CMNET = 2;
	// 移动/联通 wap，代理 10.0.0.172:80
	public static final int TYPE_MOBILE_CMWAP = 3;
	// 电信 wap，代理 10.0.0.200:80
	public static final int TYPE_MOBILE_CTWAP = 4;

	/**
	 * A fixed-width, zero-padded pattern, so strings in it sort in the same order as their times;
	 * isBetweenTimeStr relies on this.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/************************ 网络 ************************/
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NO;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		// The APN name is lowercased, or empty when absent, so the contains() checks below never
		// see null.
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		// Checked before the plain "wap" test, because "ctwap" also contains "wap" and would
		// otherwise be classed as TYPE_MOBILE_CMWAP.
		if (apn.contains("ctwap")) {
			return TYPE_MOBILE_CTWAP;
		}
		if (apn.contains("wap")) {
			return TYPE_MOBILE_CMWAP;
		}
		return TYPE_MOBILE_CMNET;
	}

	public static boolean isWifiNet(Context context) {
		return getNetWorkType(context) == TYPE_WIFI;
	}

	public static String getAccessNetworkType(Context context) {
		// The array is indexed by the TYPE_ constant, so its order must match their values 0 to 4.
		return new String[] { "none", "wifi", "cmnet", "cmwap", "ctwap" }[getNetWorkType(context)];
	}

	/**
	 * wap 网络的代理，其他网络为 null
	 */
	public static Proxy detectProxy(Context context) {
		int type = getNetWorkType(context);
		if (type == TYPE_MOBILE_CTWAP) {
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
		} else if (type == TYPE_MOBILE_CMWAP) {
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		}
		return null;
	}

	public static byte[] loadByteFromUrl(String url, HttpHost proxy) {
		// Converts the HttpHost to a java.net.Proxy with the same host and port and delegates;
		// null means a direct connection.
		return loadByteFromUrl(url, proxy == null ? null
				: new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort())));
	}

	/**
	 * 下载网址的内容，失败返回 null
	 */
	public static byte[] loadByteFromUrl(String url, Proxy proxy) {
		try {
			HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
					: new URL(url).openConnection(proxy));
			// Constant.REQUEST_DATA_TIMEOUT, in milliseconds, bounds both connecting and each
			// read.
			conn.setConnectTimeout(Constant.REQUEST_DATA_TIMEOUT);
			conn.setReadTimeout(Constant.REQUEST_DATA_TIMEOUT);
			// A non-200 response returns null just as an exception does, so callers cannot tell
			// the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 拉取消息的服务器地址
	 */
	public static void setAppRunEnvironment(Context context) {
		Constants.PULL_SERVER_IP = Constant.pushMessageIp;
	}

	/**
	 * 把推送 ID 绑定到登录用户
	 */
	public static void bindClientIdToUser(Context context, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Values missing from ShareFileUtils are sent as empty strings; the key is still included.
		params.put("UserID", ShareFileUtils.getString("userId", ""));
		params.put("ClientID", ShareFileUtils.getString("xiaomiRegId", ""));
		params.put("Platform", context.getString(R.string.client_platform));
		params.put("appVersion", context.getString(R.string.client_ver));
		params.put("LastAction", type);
		params.put("receiveLevel", "0");
		new HttpClientUtils() {
			@Override
			protected void doOver(String result) {
				// The server's reply is only logged; nothing else reacts to it.
				yLog.i("bindClientIdToUser", result);
			}
		}.post(Constant.serverIP + context.getString(R.string.vcenter_getui_cid_binding), params, context);
	}

	/************************ 文件 ************************/
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static Bitmap Bytes2BimapByDefault(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving memory for opaque
		// images.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(b, 0, b.length, opts);
	}

	public static void saveBytes(byte[] data, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			// The path is dir + fileName with no separator added, so dir must end with one.
			FileOutputStream out = new FileOutputStream(dir + fileName);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveStrToSD(String dir, String fileName, boolean append, String content) {
		try {
			new File(dir).mkdirs();
			// With append true, content is added to the end of an existing file; with false, the
			// file is replaced.
			FileOutputStream out = new FileOutputStream(dir + fileName, append);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读本地文件，没有则返回 null
	 */
	public static byte[] readBytesFromLocal(String fullPath) {
		try {
			FileInputStream in = new FileInputStream(fullPath);
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, not only a missing file, returns null.
			return null;
		}
	}

	public static String readFileByLines(String dir, String fileName) {
		byte[] b = readBytesFromLocal(dir + fileName);
		// Decodes the whole file as UTF-8; null when the file cannot be read.
		return b == null ? null : new String(b, java.nio.charset.Charset.forName("UTF-8"));
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * 删除目录下的所有文件
	 */
	public static void deleteAllFile(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Each subdirectory is emptied first so that deleting it can succeed; dirPath
				// itself is kept.
				deleteAllFile(f.getPath());
			}
			f.delete();
		}
	}

	/**
	 * 图片网址对应的缓存文件名
	 */
	public static String getFileName(String url) {
		return BusinessUtils.md5(url);
	}

	public static long getSDSize() {
		// Free bytes on external storage that the app can use.
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/**
	 * Copies the stream to its end in 4 KB chunks; closing it is left to the caller.
	 */
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	/************************ 设备 ************************/
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int dip2px(float dp, float density) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSysRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getSysLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getCarrier(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	/**
	 * 设备号 (IMEI)，没有权限时为空
	 */
	public static String readTelephoneSerialNum(Context context) {
		try {
			return getEmptyString(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCID(Context context) {
		GsmCellLocation loc = getCellLocation(context);
		return loc == null ? "" : String.valueOf(loc.getCid());
	}

	public static String getLAC(Context context) {
		GsmCellLocation loc = getCellLocation(context);
		return loc == null ? "" : String.valueOf(loc.getLac());
	}

	private static GsmCellLocation getCellLocation(Context context) {
		try {
			Object loc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
			// Cell locations that are not GSM give null, so getCID and getLAC return "" for them.
			return loc instanceof GsmCellLocation ? (GsmCellLocation) loc : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getLatitude(Context context) {
		Location loc = getLocation(context);
		return loc == null ? "" : String.valueOf(loc.getLatitude());
	}

	public static String getLongitude(Context context) {
		Location loc = getLocation(context);
		return loc == null ? "" : String.valueOf(loc.getLongitude());
	}

	private static Location getLocation(Context context) {
		try {
			// Uses only the network provider's last fix, which may be null; the callers turn null
			// into "".
			return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getLocalMacAddressFromWifiInfo(Context context) {
		try {
			return getEmptyString(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/************************ 时间 ************************/
	public static String getNowTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	public static String getStringDate(Date date) {
		return new SimpleDateFormat(TIME_FORMAT).format(date);
	}

	/**
	 * 倒计时文字，省去前面为 0 的单位，如 "2时5分9秒"
	 */
	public static String createTimeString(long millis) {
		long s = millis / 1000;
		// Example: 7509000 ms is 7509 s, which is 0 days, 2 hours, 5 minutes and 9 seconds. Units
		// after the first non-zero one stay even when zero, so 3600 s gives "1时0分0秒".
		long day = s / 86400, hour = s % 86400 / 3600, minute = s % 3600 / 60, second = s % 60;
		if (day != 0) {
			return day + "天" + hour + "时" + minute + "分" + second + "秒";
		} else if (hour != 0) {
			return hour + "时" + minute + "分" + second + "秒";
		} else if (minute != 0) {
			return minute + "分" + second + "秒";
		}
		return second + "秒";
	}

	/**
	 * 服务器时间 now 是否在 start 和 end 之间 (不含两端)
	 */
	public static boolean isBetweenTime(String now, String start, String end) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT);
			long n = f.parse(now).getTime();
			// Equal times at either end give false, and so does any parse failure, including null
			// input.
			return n > f.parse(start).getTime() && n < f.parse(end).getTime();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAfterTime(String now, String end) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT);
			// Strictly later only; equal times or unparsable strings give false.
			return f.parse(now).getTime() > f.parse(end).getTime();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 同格式的时间字符串按字符比较，start <= now <= end
	 */
	public static boolean isBetweenTimeStr(String now, String start, String end) {
		if (now == null || start == null || end == null) {
			return false;
		}
		// Inclusive at both ends and purely by characters, so all three strings must use one
		// fixed-width format such as TIME_FORMAT.
		return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
	}

	/************************ 字符串 ************************/
	public static String getEmptyString(String s) {
		return s == null ? "" : s;
	}

	public static String subString(String s, int maxLen) {
		// s must not be null; a string of at most maxLen characters is returned unchanged.
		return s.length() > maxLen ? s.substring(0, maxLen) : s;
	}

	/**
	 * 价格保留两位小数
	 */
	public static String getMoneyString(String price) {
		try {
			// Example: "12.5" becomes "12.50". Text that is not a number comes back unchanged, and
			// null becomes "".
			return new DecimalFormat("0.00").format(Double.parseDouble(price));
		} catch (Exception e) {
			return getEmptyString(price);
		}
	}

	/**
	 * 去掉商品描述中的标签
	 */
	public static String getStringByDeletingXML(String html) {
		// Removes every run from "<" to the next ">"; null input gives "".
		return getEmptyString(html).replaceAll("<[^>]*>", "");
	}

	public static boolean isEmailFormat(String email) {
		// Requires a local part of word characters, dots, plus or minus signs, then "@", then a
		// domain with at least one dot-separated label after the first.
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 画出 count 个圆点，第 selected 个用红点，点间距 space 像素
	 */
	public static Bitmap drawPoint(int count, int selected, Context context, int grayRes, int redRes, int space) {
		Drawable gray = context.getResources().getDrawable(grayRes);
		Drawable red = context.getResources().getDrawable(redRes);
		// Every slot uses the gray drawable's size, at least 1 pixel, so the red dot fills the
		// same slot.
		int w = Math.max(gray.getIntrinsicWidth(), 1), h = Math.max(gray.getIntrinsicHeight(), 1);
		// Holds count dots with space between each pair: 3 dots 10px wide with space 5 gives
		// 3*15-5 = 40px. A count of 0 gives a 1px bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(count * (w + space) - space, 1), h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < count; i++) {
			Drawable d = i == selected ? red : gray;
			// Dot i starts at i*(w+space); a selected value outside 0 to count-1 leaves every dot
			// gray.
			d.setBounds(i * (w + space), 0, i * (w + space) + w, h);
			d.draw(canvas);
		}
		return bitmap;
	}
}
