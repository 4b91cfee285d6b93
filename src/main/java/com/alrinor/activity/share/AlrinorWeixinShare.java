/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. The four public methods
 * differ only in the scene constant and in whether the thumbnail comes from a decoded file or from
 * a ready Bitmap. All of them funnel into share, which registers the app, builds a webpage message
 * and attaches a square JPEG thumbnail when one exists. It then sends the request and shows a
 * toast if sending fails. checkPacks is a separate helper that tests whether a package is
 * installed.
 */
package com.alrinor.activity.share;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 网页分享到微信好友（会话）或朋友圈
 */
public class AlrinorWeixinShare {

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final int THUMB_SIZE = 150;

	/** 是否安装了packageName的应用 */
	public static boolean checkPacks(Context context, String packageName) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, and
		// that is turned into false.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 分享到微信好友，缩略图取本地图片文件 */
	public static void shareWechat(Context context, String localImagePath, String webUrl,
			String title, String description) {
		// decodeFile returns null for a missing or unreadable file; share then sends the message
		// without a thumbnail.
		share(context, webUrl, title, description, BitmapFactory.decodeFile(localImagePath),
				SendMessageToWX.Req.WXSceneSession);
	}

	public static void shareWechat(Context context, String webUrl, String title,
			String description, Bitmap thumb) {
		share(context, webUrl, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
	}

	/** 分享到朋友圈，缩略图取本地图片文件 */
	public static void shareFriends(Context context, String localImagePath, String webUrl,
			String title, String description) {
		share(context, webUrl, title, description, BitmapFactory.decodeFile(localImagePath),
				SendMessageToWX.Req.WXSceneTimeline);
	}

	public static void shareFriends(Context context, String webUrl, String title,
			String description, Bitmap thumb) {
		share(context, webUrl, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static void share(Context context, String webUrl, String title, String description,
			Bitmap thumb, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			// The image is scaled to a THUMB_SIZE square whatever its aspect ratio, so a 300x150
			// image is stretched to 150x150.
			Bitmap small = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			small.compress(Bitmap.CompressFormat.JPEG, 80, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction id differ between calls.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		if (!api.sendReq(req)) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
