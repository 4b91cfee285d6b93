/*
 * Runs a payment hand-off and its result handling. A shared instance from createCoreProcess holds
 * the current order list. startPayPage sends a byte payload to an external payment plugin through
 * an Intent, and parseUnionPayBackData pulls the respCode out of a reply. weixinPayResult then
 * opens the order-success page with the stored orders. Pages are opened by name through
 * subStartActivity, which looks most names up in ActivityStack's activity table.
 */
package com.alrinor.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.widget.Toast;

import com.alrinor.bean.OrderBean;
import com.alrinor.utils.ActivityStack;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BizCoreProcess {
	/**
	 * Created lazily by createCoreProcess; being public, it can also be replaced directly.
	 */
	public static BizCoreProcess bizCoreProcess;

	/**
	 * Stays null until setOrderBeans is called, and weixinPayResult passes it on as it is.
	 */
	private ArrayList<OrderBean>orderBeans;

	

	public ArrayList<OrderBean> getOrderBeans() {
		return orderBeans;
	}

	public void setOrderBeans(ArrayList<OrderBean> orderBeans) {
		this.orderBeans = orderBeans;
	}

	/**
	 * Each call after the first returns the same instance, so orders set by one caller are seen by
	 * the others.
	 */
	public static BizCoreProcess createCoreProcess()
	{
		if (bizCoreProcess == null)
		{
			bizCoreProcess = new BizCoreProcess();
		}
		return bizCoreProcess;
	}


	
	/**
	 * Returns the same fixed XML document on every call, encoded with the platform default
	 * charset.
	 */
	public byte[] buildPayXML( )
	{
		String testSrt="<?xml version='1.0' encoding='utf-8' standalone='yes' ?><info version=\"1.0.0\"><application>LanchPay.Rsp</application><merchantId>898000000000002</merchantId><merchantOrderId>201205211113306</merchantOrderId><merchantOrderTime>20120521111330</merchantOrderTime><sign>pAzB3NPkB1s/7kzKsLLgZv4aIiE4S0ftjWodJkuyn+AQ1DYBwxGQ9kutOQJfHkeh20A8N4kYjwooan9nyCLmg25juJhS2Ij0OphNQTu3PVBsA6ttxRMDT27oi3TyRxPcH3u/U7ViO+HfR+kBiU+pU2CH2+1DopOcZvZdQ6FMRx8=</sign><payResultUrl>http://203.0.113.1/PayRecvWeb/MerNotifyResult</payResultUrl></info>";
		
		
		return	testSrt.getBytes();
	}

	
	/**
	 * The Intent targets PLUGIN_ACTION and action_cmd selects the pay command; the bundle carries
	 * the bytes under xml and MERCHANT_ACTION as merchantPackageName. If no activity handles the
	 * action, startActivity throws ActivityNotFoundException.
	 */
	public void startPayPage(byte[] sendData,Activity context,String tnValue)
	{
		Intent localIntent = new Intent(UnionpayConstant.PLUGIN_ACTION);
		localIntent.putExtra("action_cmd", UnionpayConstant.CMD_PAY_PLUGIN);
		Bundle localBundle = new Bundle();
		localBundle.putByteArray("xml", sendData);
		localBundle.putString("merchantPackageName", UnionpayConstant.MERCHANT_ACTION);
		localIntent.putExtras(localBundle);
		
		
		context.startActivity(localIntent);
	}
	

	/**
	 * Returns the SHA-1 of str's default-charset bytes as 40 lowercase hex characters, or null for
	 * null or empty input or when hashing fails.
	 */
	public static String sha1(String str)
	{
		if (str == null || str.length() == 0)
		{
			return null;
		}
		char hexDigits[] =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		try
		{
			MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
			mdTemp.update(str.getBytes());

			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++)
			{
				byte byte0 = md[i];
				// The mask strips the sign bits left after byte promotion: 0xAB becomes int
				// 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, & 0xf gives 0xA, so 'a' then 'b' are
				// written.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Returns the trimmed text of the first respCode element at any depth, matched
	 * case-insensitively. It returns null when there is no such element or when parsing fails; a
	 * respCode holding child elements makes nextText throw, which also ends in null.
	 */
	public static  String parseUnionPayBackData(byte[] xml) {
		try {
			InputStream inStream=new ByteArrayInputStream(xml);
			XmlPullParser parser = Xml.newPullParser();
			
			 parser.setInput(inStream, "UTF-8");
			 

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("respCode")) {
						return parser.nextText().trim();
					}
					break;
				default:
					break;
				}

				eventType = parser.next();

			}
			return null;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Shows the success text as a long toast, then opens ZhiFuBaoOrderSuccessPay with the order
	 * list and that text as extras.
	 */
	public void weixinPayResult(Activity activity){
		Intent intent = new Intent();
		intent.putExtra("orderList", getOrderBeans());
		intent.putExtra("success", "支付成功");
		showMessage("支付成功",activity);
		startActivity(activity, intent, "ZhiFuBaoOrderSuccessPay", true);
	}
	
	private void showMessage(String memo, Activity activity)
	{
		Toast.makeText(activity, memo, Toast.LENGTH_LONG).show();
	}
	
	
	
	public void startActivity(Activity activity,Intent intent, String targetActivity, boolean isNewActivity) {
		this.subStartActivity(activity,intent, null, targetActivity, isNewActivity, false);
	}
	
	/**
	 * HomeActivity is loaded by Class.forName and started with FLAG_ACTIVITY_CLEAR_TOP, which
	 * setFlags puts in place of any flags already on the intent. Every other name goes through
	 * ActivityStack.getClassByName, and targetActivity must be non-null.
	 */
	public void subStartActivity(Activity activity,Intent intent, String activityLabel, String targetActivity, boolean isNewActivity, boolean isBack) {
		Class c = null;
		if (targetActivity.equals("HomeActivity")) {
			try {
				c = Class.forName("com.alrinor.alrinor.activity.AlrinorMainPage");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(activity, c);
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			c = ActivityStack.getClassByName(targetActivity,activity);
			intent.setClass(activity, c);
			activity.startActivity(intent);
		}
	}

}
