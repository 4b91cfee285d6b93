/*
 * Maps page names to Activity classes and launches pages by name. initAcitityList parses the
 * activity.xml asset into allActivity and collects the names of pages marked as not destroyed.
 * getClassByName reads that table and rebuilds it from the asset on a miss; BizCoreProcess uses it
 * to resolve targets. prepareStartActivity turns a page name and a string parameter map into
 * Intent extras, then hands the launch to the caller's FrameBaseActivity.startActivity, often
 * under a different target name. The page and label stacks are public shared state that popStack
 * unwinds together.
 */
package com.alrinor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.alrinor.activity.R;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLog;
import com.alrinor.alrinor.activity.HomeActivity;
import com.alrinor.alrinor.activity.MoreActivity;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityStack {

	/**
	 * Keyed by each entry's name attribute. It is filled only by initAcitityList and cleared by
	 * getClassByName just before a reload.
	 */
	public static HashMap<String, ActivityBean> allActivity = new HashMap<String, ActivityBean>();

	public static String noDestroyPageName = "";

	// 页面栈 (类名) 与标签栈同步进出；contextList 为已创建的页面
	public static Stack<String> activityStack = new Stack<String>();
	public static Stack<String> labelStack = new Stack<String>();
	public static Stack<Activity> contextList = new Stack<Activity>();

	/**
	 * 弹出栈顶页面
	 */
	public static void popStack() {
		// Both stacks are popped as a pair to keep them aligned. java.util.Stack throws
		// EmptyStackException on an empty stack, and if activityStack is empty the labelStack pop
		// never runs.
		activityStack.pop();
		labelStack.pop();
	}
	
	/**
	 * A cached entry is loaded with Class.forName from its class attribute; otherwise the table is
	 * rebuilt from the asset through nContext and searched once more. Null comes back when the
	 * name is still missing, when the class cannot be loaded, or when reading the asset fails.
	 * These exceptions are printed, not thrown.
	 */
	public static Class getClassByName(String nameActivity, Context nContext) {
		try{
			if (allActivity != null
					&& allActivity.containsKey(nameActivity)
					&& allActivity.get(nameActivity) != null) {
				return Class.forName(allActivity.get(nameActivity).classs);
			} else {
				// not cached yet: reload the activity table from assets and retry
				try{
				// Clearing first means the rebuilt map holds only what the asset contains now.
				allActivity.clear();
				initAcitityList(nContext);
				if (allActivity.containsKey(nameActivity))
					if (allActivity.get(nameActivity) != null) {
						if (allActivity.get(nameActivity) != null) {
							return Class.forName(allActivity.get(nameActivity).classs);
						}
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
			return null;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The first matching branch of this if-else chain builds extras from parames and usually calls
	 * FrameBaseActivity.startActivity, so mContext must be that type or the cast throws
	 * ClassCastException; the version-check branch needs MoreActivity instead. A null or unmatched
	 * name does nothing, and branches that need a parameter skip the launch when it is missing.
	 */
	public static void prepareStartActivity(Context mContext,
			HashMap<String, String> parames, String nameActivity,boolean isNew) {
		Intent intent = new Intent();
		// Launches only when both topicid and title are present.
		if (nameActivity != null && nameActivity.equals("NineGridBrowseActivity")) {
			if (parames != null && parames.containsKey("topicid")
					&& parames.containsKey("title")) {
				intent.putExtra("topicid", parames.get("topicid"));
				intent.putExtra("title", parames.get("title"));
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("HomeNineBrowseActivity")) {
			if (parames != null
					&& parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			if(parames != null && parames.containsKey("rankingtype")){
				// rankingtype is sent under the key label, and label defaults to "4" when
				// rankingtype is missing or parames is null.
				intent.putExtra("label", parames.get("rankingtype"));
			}else{
				intent.putExtra("label", "4");
			}
			
			
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.endsWith("ProductListActivity")) {
			// The branch is chosen by suffix, so any name ending in ProductListActivity lands here
			// and keeps its own name as the target. It launches only with a cateid, and keyword
			// and filterquery default to empty strings so the target always gets both.
			if (parames != null
					&& parames.containsKey("cateid")) {
				
				intent.putExtra("cateid", parames.get("cateid"));
				intent.putExtra("pageName", "search");
				intent.putExtra("categoryName", "分类");
				if (parames.containsKey("keyword")) {
					intent.putExtra("keyword", parames.get("keyword"));
				}else{
					intent.putExtra("keyword", "");
				}
				if (parames.containsKey("filterquery")) {
					intent.putExtra("filterquery", parames.get("filterquery"));
				}else{
					intent.putExtra("filterquery", "");	
				}
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("GroupBuyActivity")) {
			if (parames != null
					&& parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("GroupBuyDetailActivity")) {
			// Needs both productcode and groupid, then opens ProductDetailActivity with
			// productType set to 3 instead of a group-buy page.
			if (parames != null && parames.containsKey("productcode")
					&& parames.containsKey("groupid")) {
				intent.putExtra("productcode", parames.get("productcode"));
				intent.putExtra("groupid", parames.get("groupid"));
				intent.putExtra("productType", 3);
				((FrameBaseActivity) mContext).startActivity(intent,
						"ProductDetailActivity",isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("SecondKillListActivity")) {
			if (parames != null
					&& parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("SecondKillProductDetailActivity")) {
			// These lines log only whether the keys are present, as true or false, never their
			// values.
			yLog.i("DETAIL", "秒杀id====="+(parames != null && parames.containsKey("killed")));
			yLog.i("DETAIL", "秒杀id====="+(parames != null && parames.containsKey("productcode")));
			if (parames != null && parames.containsKey("killed")
					&& parames.containsKey("productcode")) {
				// killed and productcode are renamed to killId and productCode for the target
				// page.
				intent.putExtra("killId", parames.get("killed"));
				intent.putExtra("productCode", parames.get("productcode"));
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("PanicBuyListActivity")) {
			if (parames != null
					&& parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		} else if (nameActivity != null && nameActivity.equals("PanicBuyProductDetailActivity")) {
			yLog.i("DETAIL", "秒杀id====="+(parames != null && parames.containsKey("killed")));
			yLog.i("DETAIL", "秒杀id====="+(parames != null && parames.containsKey("productcode")));
			if (parames != null
					&& parames.containsKey("killed")
					&& parames.containsKey("productcode")) {
				intent.putExtra("killId", parames.get("killed"));
				intent.putExtra("productCode", parames.get("productcode"));
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("ProductDetailActivity")) {
			yLog.i("DETAIL", "秒杀id====="+(parames != null && parames.containsKey("productcode")));
			if (parames != null && parames.containsKey("productcode")) {
				// Here productcode becomes productId, unlike the two branches above, which use
				// productCode.
				intent.putExtra("productId", parames.get("productcode"));
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("CategoryActivity")) {
			// Only records a page event built from two string resources; no page is started.
			ActionLogUtils.pageEvent(AlrinorApplication.context.getString(R.string.homepage), AlrinorApplication.context.getString(R.string.Categoryview), "");
		}else if (nameActivity != null && nameActivity.equals("MyOrderListActivity")) {
			// This branch and the four account pages after it launch only when userid is present
			// and matches the stored user id.
			if (parames != null
					&& parames.containsKey("userid") && matchUserId(parames.get("userid"))) {
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("GiftCardActivity")) {
			if (parames != null
					&& parames.containsKey("userid")&& matchUserId(parames.get("userid"))) {
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("FavoriteActivity")) {
			if (parames != null
					&& parames.containsKey("userid")&& matchUserId(parames.get("userid"))) {
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("MyCommentsListActivity")) {
			if (parames != null
					&& parames.containsKey("userid")&& matchUserId(parames.get("userid"))) {
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("MyGroupBuyActivity")) {
			if (parames != null
					&& parames.containsKey("userid")&& matchUserId(parames.get("userid"))) {
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("AlrinorPopListActivity")) {
				// parames is not read here. The list comes from the static
				// HomeActivity.homeAlrinorHotList, and the page opens only when that list is
				// non-null and non-empty.
				if(HomeActivity.homeAlrinorHotList!=null && HomeActivity.homeAlrinorHotList.size()!=0){
					intent.putExtra("vanclhot", HomeActivity.homeAlrinorHotList);
				((FrameBaseActivity) mContext).startActivity(intent,
						nameActivity,isNew);
				}
		}else if (nameActivity != null && nameActivity.equals("CategoryRankListActivity")) {
			if (parames != null
					&& parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			if(parames != null
					&& parames.containsKey("rankingtype")){
				intent.putExtra("rankingtype", parames.get("rankingtype"));
			}else{
				// Unlike HomeNineBrowseActivity, rankingtype keeps its own key here and defaults
				// to "1".
				intent.putExtra("rankingtype", "1");
			}
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("MoreAlrinorAppActivity")) {
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if(nameActivity != null && nameActivity.equals("HelpListActivity")){
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if(nameActivity != null && nameActivity.equals("RecentBrowseActivity")){
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("FeedbackActivity")) {
			((FrameBaseActivity) mContext).startActivity(intent,
					"FeedbackActivity",isNew);
		}else if(nameActivity != null && nameActivity.equals("UpgradeVersionActivity")){
			((MoreActivity) mContext).checkForVersionUpdate();
		}else if (nameActivity != null && nameActivity.equals("AboutActivity")) {
			((FrameBaseActivity) mContext).startActivity(intent,
					nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("Checkin")) {
			// With no stored userId, LoginActivityBar opens with targetPage set to CheckinActivity
			// and always as a new activity, whatever isNew says; otherwise CheckinActivity opens
			// directly.
			if(ShareFileUtils.getString("userId", "").length() == 0){
				intent.putExtra("targetPage","CheckinActivity");
				((FrameBaseActivity)mContext).startActivity(intent,"LoginActivityBar",true);
			}else{
				((FrameBaseActivity)mContext).startActivity(intent,"CheckinActivity",isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("SalesProduct")) {
			if (parames != null
					&& parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			// Reuses HomeNineBrowseActivity with label fixed at "8"; only title is taken from
			// parames.
			intent.putExtra("label", "8");
			((FrameBaseActivity) mContext).startActivity(intent,
					"HomeNineBrowseActivity",isNew);
		}else if (nameActivity != null && nameActivity.equals("QrCode")) {
			((FrameBaseActivity)mContext).startActivity(intent, "CaptureActivity",isNew);
		}else if (nameActivity != null && nameActivity.equals("ComplaintsSuggestionsActivity")) {
			((FrameBaseActivity) mContext).startActivity(intent,
					"ComplaintsSuggestionsActivity",isNew);
		}else if(nameActivity != null && nameActivity.equals("MessageCenterActivity")){
			((FrameBaseActivity) mContext).startActivity(intent,
					"MessageCenterActivity",isNew);
		}else if (nameActivity != null && nameActivity.equals("ShareTo3gCameraActivity")) {
			((FrameBaseActivity) mContext).startActivity(intent,
					"CameraPicShareActvity",isNew);
		}else if (nameActivity != null && nameActivity.equals("XianShiBuyActivity")) {
			// Each of the four keys is copied only if present. None is required, and missing ones
			// get no default.
			if (parames != null
					&& parames.containsKey("keyword")) {
				intent.putExtra("keyword", parames.get("keyword"));
			}
			if(parames != null
					&& parames.containsKey("sorttype")){
				intent.putExtra("sorttype", parames.get("sorttype"));
			}
			if(parames != null
					&& parames.containsKey("filterquery")){
				intent.putExtra("filterquery", parames.get("filterquery"));
			}
			if(parames != null
					&& parames.containsKey("cateid")){
				intent.putExtra("cateid", parames.get("cateid"));
			}
			((FrameBaseActivity) mContext).startActivity(intent,
					"XianShiBuyActivity",isNew);
		}else if(nameActivity != null && nameActivity.equals("ExTopicActivity")){
			if (parames != null && parames.containsKey("topicId")) {
				intent.putExtra("topicId", parames.get("topicId"));
			}
			if (parames != null && parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			((FrameBaseActivity)mContext).startActivity(intent, "ExTopicActivity",isNew);
		}else if(nameActivity != null && nameActivity.equals("FCodeActivity")){
			((FrameBaseActivity)mContext).startActivity(intent, "FCodeActivity",isNew);
		}
	}

	/**
	 * Compares exactly, case-sensitively, with the userId stored through ShareFileUtils.
	 */
	private static boolean matchUserId(String id) {
		String tempUserId = ShareFileUtils.getString("userId", "");
		if (id.equals(tempUserId)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Adds one ActivityBean per activity start tag, reading the id, name, desc, class, isbar and
	 * isdstroy attributes. Parsing errors are printed and stop the loop, while I/O errors reach
	 * the caller.
	 */
	public static void initAcitityList(Context nContext) throws IOException,ClassNotFoundException {
		String activityName = null;
		XmlPullParser parser = Xml.newPullParser();
		// Opening the asset can throw IOException before the try, so the finally block closes only
		// a stream that was opened.
		InputStream in = nContext.getAssets().open("activity.xml");
		try {
			parser.setInput(in, "UTF-8");
			int eventCode = parser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_TAG:
						activityName = parser.getName();
						// Other elements and all text events are skipped.
						if ("activity".equals(activityName)) {
							ActivityBean activityBean = new ActivityBean();
							String id = parser.getAttributeValue(null, "id");
							activityBean.id = id;
							String name = parser.getAttributeValue(null, "name");
							activityBean.name = name;
							String desc = parser.getAttributeValue(null, "desc");
							activityBean.desc = desc;
							String classs = parser.getAttributeValue(null, "class");
							activityBean.classs = classs;
							String isShowBar = parser.getAttributeValue(null, "isbar");
							// Only the exact string "true" sets the flag; a missing attribute or
							// "TRUE" gives false.
							if ("true".equals(isShowBar)) {
								activityBean.isShowBar = true;
							} else {
								activityBean.isShowBar = false;
							}
							
							// The attribute name must match activity.xml exactly. Any value other
							// than "true", including no attribute, marks the page as not
							// destroyed.
							String isDestroy =  parser.getAttributeValue(null,"isdstroy");
							if ("true".equals(isDestroy)) {
								activityBean.isDestroy = true;
							} else {
								noDestroyPageName = noDestroyPageName + "@" + activityBean.name;
								activityBean.isDestroy = false;
							}
							
							
							yLog.i("ActivityName","id:" + id + " name:"+ name + " desc:" + desc + " classs:"
									+ classs + " isShowBar:" + isShowBar);
							// Keyed by name, so a later entry with the same name replaces the
							// earlier one, while noDestroyPageName keeps both appends.
							allActivity.put(name, activityBean);
						}
						break;
					default:
						break;
				}
				eventCode = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Entries added before a malformed part stay in allActivity.
			e.printStackTrace();
		} finally {
			in.close();
		}
	}

}
