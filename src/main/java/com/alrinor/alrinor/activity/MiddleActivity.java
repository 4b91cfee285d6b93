/*
 * Handles a deep-link launch. It copies the link's channel and first tag into static fields on
 * AlrinorApplication and posts a page-ready event to the server. It then reads the link's control
 * parameters to choose the next screen. Every branch calls finish(), so this activity never stays
 * on the back stack and shows no layout of its own.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.alrinor.info.Constant;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.ShareFileUtils;

import java.util.HashMap;
import java.util.Map;

public class MiddleActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
		LMUniversalObject lmUniversalObject = getIntent().getParcelableExtra("lmUniversalObject");
		if (linkProperties != null) {
			// Channel is stored before senPhpPost runs, and the same value is sent in the request
			// as "attach".
			AlrinorApplication.Channel=linkProperties.getChannel();
			// The size check keeps get(0) from throwing on an empty tag list. With no tags,
			// platform keeps whatever value it already held.
			if(linkProperties.getTags().size()>0){
				AlrinorApplication.platform=linkProperties.getTags().get(0);
			}

			senPhpPost(AlrinorApplication.Channel);

			Log.e("LinkedME-Demo", "Channel " + linkProperties.getChannel());
			Log.e("LinkedME-Demo", "control params " + linkProperties.getControlParams());
			Log.e("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
			Log.e("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
			HashMap<String, String> controlParams = linkProperties.getControlParams();
			String type=controlParams.get("type");
			String productID=controlParams.get("productID");
			String view=controlParams.get("view");
			LogAlrinorUtil.e("productID="+productID+"//View="+view);
			// Both conditions must hold to open product detail. If view is "productDetailView" but
			// productID is null, control falls through to the final else and only finishes.
			// Putting the literal first in equals() keeps a null view from throwing.
			if(productID!=null&&"productDetailView".equals(view)){
				Intent intent = new Intent(MiddleActivity.this,ProductDetailActivity.class);
				intent.putExtra("productId", productID);
				intent.putExtra("productName", "xx");
				intent.putExtra("ref", "99");
				startActivity(intent);
				finish();
			}else if("index".equals(view)){
				//首页,直接finish掉
				finish();
			}else if("topicView".equals(view)){
				Intent intent = new Intent(MiddleActivity.this, ActivityForHomeActivity.class);
				intent.putExtra("ref", "99");
				startActivity(intent);
				finish();
			}else{
				finish();
			}
		} else {
			finish();
		}
	}
/**
 * 请求一下php，进行数据存储。。
 */
	private void senPhpPost(String channel) {

		// Builds the form fields for the event post. A missing userId in shared preferences is
		// sent as an empty value.
		Map<String,String> maps=new HashMap<>();
		String user_id= ShareFileUtils.getString("userId","");
		maps.put("user_id", user_id);
		maps.put("device_id",AlrinorApplication.ANDROID_ID);
		maps.put("bucket",AlrinorApplication.SHOPCAR_SWITCH);
		maps.put("source_val","11");
		maps.put("product_code", ProductBigPicDataBridge.productId);
		maps.put("type_client",AlrinorApplication.type_client);
		maps.put("ref","99");
		maps.put("attach", channel);
		maps.put("version",AlrinorApplication.appVersion);

		// equals is called on the field itself, so isStartByCriteo must be non-null here. "0"
		// sends type_criteo "10", and any other value sends "11".
		if(AlrinorApplication.isStartByCriteo.equals("0")){
			maps.put("type_criteo","10");
		}else{
			maps.put("type_criteo","11");
		}
		// doOver is left empty, so the response is ignored and onCreate goes on without waiting
		// for the post.
		HttpClientUtils httpClientUtils=new HttpClientUtils() {
			@Override
			protected void doOver(String json) {
			}
		};
		httpClientUtils.post(Constant.serverSecondIP + "page_action/event_page_ready", maps);
	}

}
