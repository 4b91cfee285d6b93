/*
 * Turns a raw push payload into a system notification. saveAndNotify parses it, records a
 * statistics event, and builds an Intent whose target depends on whether this app has a running
 * task. If it is running, uri picks an Activity (main page for null or "homeactivity", login for
 * the order list without a stored userId) and makeIntent copies param fields into extras.
 * Otherwise the main page always opens. Every notification uses id 2, so a new push replaces the
 * previous one. isShowNotification separately turns a pull result into a NewNotificationMsgBean
 * kept in a field.
 */
package com.alrinor.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alrinor.activity.R;
import com.alrinor.bean.RequestBean;
import com.alrinor.frame.yUtils;
import com.alrinor.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.bean.NewPullInfoBean;
import com.alrinor.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.pullinfo.bean.NewUserPrivateMessageBean;
import com.alrinor.pullinfo.info.Constants;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.alrinor.activity.HomeActivity;
import com.alrinor.alrinor.activity.AlrinorMainPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息处理类
 */
public class VCenterGetuiMessagesHandler{
	/**
	 * Eagerly created shared instance; the constructor is still public, so getInstance is the only
	 * way to share state such as mContext.
	 */
	private static VCenterGetuiMessagesHandler instance=new VCenterGetuiMessagesHandler();
	public static VCenterGetuiMessagesHandler getInstance(){
		return instance;
	}

	/**
	 * Written only by isShowNotification; each call that finds a message replaces the previous
	 * bean, and calls that find none leave it unchanged.
	 */
	private NewNotificationMsgBean newNotificationMsgBean;//传递到通知栏显示的bean
	private Context mContext;
    public RequestBean requestBean;
    private NotificationManager notificationManager;
    private boolean exitAppFlag = true;//默认退出应用的标识为true
	
	
	
	public VCenterGetuiMessagesHandler() {
		super();
	}
	public void saveAndNotify(Context mContext,String alert){
		Constants.isFromNotification = true;
		// Overwrites the context kept from any earlier call on this shared instance.
		this.mContext = mContext;

        GeTuiNotificationParser getuiMsgParser = new GeTuiNotificationParser();
        GeTuiNotificationBean getuiMsgBean = null;
		try {
			// On a parse error the trace is printed and getuiMsgBean stays null, so the block
			// below is skipped and nothing is shown.
			getuiMsgBean = (GeTuiNotificationBean)getuiMsgParser.parseJSON(alert);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (getuiMsgBean != null) {
			//提交消息数统计
			ActionLogUtils.pushNotification(mContext,yUtils.getEmptyString(""+getuiMsgBean.messageId),0);
			
			//创建NotificationCompat builder对象
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(getuiMsgBean.title)
                    .setContentText(getuiMsgBean.alert)
                    .setAutoCancel(true);
            
            //创建Intent
            Intent intent = new Intent();
            // PendingIntents are matched by action, data, type, component and categories but not
            // extras, so a time-based action keeps each notification's PendingIntent separate
            // instead of updating one shared instance's extras.
            intent.setAction(String.valueOf(System.currentTimeMillis()));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Needed because this can be started from a receiver context rather than an Activity.
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notificationBean", getuiMsgBean);

            if(checkRunning(mContext)){
                // The case-insensitive check means uri "HomeActivity" opens AlrinorMainPage;
                // makeIntent still runs afterwards and, for type "2", sets
                // HomeActivity.isFromPush.
                if(getuiMsgBean.uri == null || getuiMsgBean.uri.toLowerCase().equals("homeactivity")){
                	intent.setClass(mContext, AlrinorMainPage.class);
                }else{
                	// 取出要跳转的页面
                    Class<?> targetClass = null;
        			String tempPageClass = getuiMsgBean.uri;
        			//如果是订单列表但是未登录，直接跳转到登录界面
                    tempPageClass = getTempPage(tempPageClass);
                    targetClass = ActivityStack.getClassByName(tempPageClass, mContext);
                    intent.setClass(mContext, targetClass);
                	
                }
                // Page extras are added only when the app is running; a cold start gets just the
                // notificationBean extra.
                makeIntent(getuiMsgBean, intent);
            }else {
            	//没有运行
            	intent.setClass(mContext, AlrinorMainPage.class);
            	
            }
            
            //创建pendingIntent
            PendingIntent contentIntent = 
            		PendingIntent.getActivity(mContext, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            //声音,震动,呼吸灯
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            //获取系统服务
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // A constant id means each new push notification replaces the one before it instead of
            // stacking.
            final int mNotifyID = 2;
            mNotificationManager.notify(mNotifyID, mBuilder.build());
		}
	}
	
	//订单列表页未登录时，直接跳转到登录页面
    private String getTempPage(String tempPageClass) {
		// Exact, case-sensitive match; any other page name is returned unchanged.
		if (tempPageClass.equals("MyOrderListActivity")) {
			String userId = ShareFileUtils.getString("userId","");
			if (userId.length() ==0) {
				tempPageClass = "LoginActivity";
			}
		}
		return tempPageClass;
	}
    
	/** Activity 是否在runing*/
    private boolean checkRunning(Context context){
        // Reports true when any running task's base activity belongs to this package and that task
        // holds at least one activity.
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        for (RunningTaskInfo info : list) {
            if (context.getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName())
                    && info.numActivities > 0) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
    
    
    
    /**
     * Adds target-page extras to tempIntent. Type "3" passes uri as "url" and param as
     * "pageParams". Type "2" splits param on "&" and "=" and reads the values by position, not by
     * key name. For example, "productCode=A1&killId=7" gives productCode "A1" and killId "7".
     * Other types add nothing.
     */
    private void makeIntent(GeTuiNotificationBean newNotificationMsgBean, Intent tempIntent) {
		if (newNotificationMsgBean != null) {
			String targetPageName = newNotificationMsgBean.uri;
			String targetPageType = newNotificationMsgBean.targetPageType;
			
			if (Constants.TARGET_PAGE_TYPE_OPEN_WEBVIEW_PAGE.equals(targetPageType)) {
				tempIntent.putExtra("url", targetPageName);
				tempIntent.putExtra("pageParams", newNotificationMsgBean.param);
			}else if (Constants.TARGET_PAGE_TYPE_OPEN_APP_PAGE.equals(targetPageType)) {
				// A blank uri for type "2" returns without adding any extras.
				if (targetPageName == null || targetPageName.trim().length() <= 0) {
					return;
				}
				if ("HomeActivity".equals(targetPageName)) {
					HomeActivity.isFromPush = true;
				}else if ("GroupBuyActivity".equals(targetPageName)) {
					;
				}else if ("MyOrderListActivity".equals(targetPageName)) {
					String userId = ShareFileUtils.getString("userId","");
					// With no stored userId, the requested page goes along as "targetPage";
					// getTempPage has already switched the class to LoginActivity for this case.
					if (userId.length() ==0) {
						//没有登录
						tempIntent.putExtra("targetPage", "MyOrderListActivity");
					}
				}else if ("GroupBuyDetailActivity".equals(targetPageName)) { //productCode=...&groupId=...
					String parameter = newNotificationMsgBean.param;
					// Precondition: param is non-null and has at least two "&" parts. Fields are
					// taken by position, so a payload with its keys in a different order puts the
					// wrong values in these extras.
					String[] params = parameter.split("&");
					String [] productcode = params[0].split("=");
					String [] groupid = params[1].split("=");
					// split drops trailing empty strings, so "productCode=" gives one element and
					// no extra is added; with "a=b=c" only "b" is taken.
					if (productcode.length>1) {
						tempIntent.putExtra("productcode", productcode[1]);
					}
					if (groupid.length>1) {
						tempIntent.putExtra("groupid", groupid[1]);
					}
				}else if ("SecondKillListActivity".equals(targetPageName)) { 
					;
				}else if ("SecondKillProductDetailActivity".equals(targetPageName)) { 
					String parameter = newNotificationMsgBean.param;
					String[] params = parameter.split("&");
					String [] productCode = params[0].split("=");
					String[] killId = params[1].split("=");
					if (productCode.length>1) {
						tempIntent.putExtra("productCode", productCode[1]);
					}
					if (killId.length>1) {
						tempIntent.putExtra("killId", killId[1]);
					}
				}else if ("PanicBuyListActivity".equals(targetPageName)) { 
					;
				}else if ("PanicBuyProductDetailActivity".equals(targetPageName)) { 
					String parameter = newNotificationMsgBean.param;
					String[] params = parameter.split("&");
					String [] productCode = params[0].split("=");
					String[] killId = params[1].split("=");
					if (productCode.length>1) {
						tempIntent.putExtra("productCode", productCode[1]);
					}
					if (killId.length>1) {
						tempIntent.putExtra("killId", killId[1]);
					}
				}else if ("AlrinorPopListActivity".equals(targetPageName)) { //暂时不处理
					;
				}else if ("NineGridBrowseActivity".equals(targetPageName)) { //topicId=...&title=...
					String parameter = newNotificationMsgBean.param;
					String[] params = parameter.split("&");
					String [] topicid = params[0].split("=");
					String [] title = params[1].split("=");
					if (topicid.length>1) {
						tempIntent.putExtra("topicid", topicid[1]);
					}
					if (title.length>1) {
						tempIntent.putExtra("title", title[1]);
					}
				}else if ("ProductDetailActivity".equals(targetPageName)) { //productId=...
					String parameter = newNotificationMsgBean.param;
					String [] splitProductId = parameter.split("&")[0].split("=");
					// Unlike the other branches, there is no length check, so param must start
					// with "productId=value".
					String productId = splitProductId[1];
					tempIntent.putExtra("productId", productId);
				}else if ("ProductListActivity".equals(targetPageName)) { //第1、2、6个参数分别为keyword、cateid、filterquery
					String parameter = newNotificationMsgBean.param;
					String [] params = parameter.split("&");
					String [] keyword = params[0].split("=");
					String [] cateid = params[1].split("=");
					// Needs at least six "&" parts; parts 2 to 4 are ignored, and part 5 is taken
					// as filterquery.
					String [] filterquery = params[5].split("=");
					if (keyword.length>1) {
						tempIntent.putExtra("keyword", keyword[1]);
					}
					if (cateid.length>1) {
						tempIntent.putExtra("cateid", cateid[1]);
					}
					if (filterquery.length>1) {
						tempIntent.putExtra("filterquery", filterquery[1]);
					}
				}else if ("XianShiBuyActivity".equals(targetPageName)) { //keyword=keyword&cateid=cateid&pageindex=1&pagesize=1&sorttype=minprice&filterquery=1_10048,&isdisproducts=true&supportbelongedtype=false
					String parameter = newNotificationMsgBean.param;
					// Needs all eight parts in the order shown in the comment above; each is put
					// in as a String extra, including pageindex and sorttype.
					String [] params = parameter.split("&");
					String [] keyword = params[0].split("=");
					if (keyword.length>1) {
						tempIntent.putExtra("keyword", keyword[1]);
					}
					String [] cateid = params[1].split("=");
					if (cateid.length>1) {
						tempIntent.putExtra("cateid", cateid[1]);
					}
					String [] pageindex = params[2].split("=");
					if (pageindex.length>1) {
						tempIntent.putExtra("pageindex", pageindex[1]);
					}
					String [] pagesize = params[3].split("=");
					if (pagesize.length>1) {
						tempIntent.putExtra("pagesize", pagesize[1]);
					}
					String [] sorttype = params[4].split("=");
					if (sorttype.length>1) {
						tempIntent.putExtra("sorttype", sorttype[1]);
					}
					String [] filterquery = params[5].split("=");
					if (filterquery.length>1) {
						tempIntent.putExtra("filterquery", filterquery[1]);
					}
					String [] isdisproducts = params[6].split("=");
					if (isdisproducts.length>1) {
						tempIntent.putExtra("isdisproducts", isdisproducts[1]);
					}
					String [] supportbelongedtype = params[7].split("=");
					if (supportbelongedtype.length>1) {
						tempIntent.putExtra("supportbelongedtype", supportbelongedtype[1]);
					}
				}
			}
		}
	}
    
    //根据拉取结果组装通知栏显示的bean，返回是否需要显示通知
    private boolean isShowNotification(NewPullInfoBean pullInfoBean) {
		// Decides from a pull result whether to notify and fills newNotificationMsgBean.
		// Public-only results show the newest public message. One Q&A opens the answer page for
		// it. Several Q&As in one conversation also open that conversation. Several spread over
		// several conversations show the newest and open the message center.
		boolean isShowFlag = false;
		// totalmsgcounts must be a decimal integer string; anything else makes Integer.parseInt
		// throw NumberFormatException.
		int msgCounts = Integer.parseInt(pullInfoBean.totalmsgcounts);
		if (msgCounts > 0) {
			int newPublicMsgCounts = pullInfoBean.getPublicMessagesList().size();
			//总消息数与公共消息数的差值即私信问答的条数
			int difference = msgCounts - newPublicMsgCounts;
			// With only public messages, the last list entry is shown; if it is the only message,
			// its own navigation fields go with it, otherwise the message center opens instead.
			if (difference == 0) {
				//只有公共消息，取最后一条
				NewPublicMessageBean newPublicMessageBeanObj = (NewPublicMessageBean) pullInfoBean.getPublicMessagesList()
						.get(newPublicMsgCounts - 1);
				newNotificationMsgBean = new NewNotificationMsgBean();
				newNotificationMsgBean.setNotificationCounts(msgCounts);
				newNotificationMsgBean.setNotificationTitle(newPublicMessageBeanObj.getTitle());
				newNotificationMsgBean.setNotificationContent(newPublicMessageBeanObj.getContent());
				if (msgCounts > 1) {
					newNotificationMsgBean.setShowMessageCenterActivity(true);
				} else {
					newNotificationMsgBean.setShowMessageCenterActivity(false);
					newNotificationMsgBean.setSkipflag(newPublicMessageBeanObj.getSkipflag());
					newNotificationMsgBean.setTargetPageType(newPublicMessageBeanObj.getTargetPageType());
					newNotificationMsgBean.setUri(newPublicMessageBeanObj.getUri());
					newNotificationMsgBean.setParam(newPublicMessageBeanObj.getParam());
					newNotificationMsgBean.setPageTitle("");
					newNotificationMsgBean.setMessageIdOrDimensionId(newPublicMessageBeanObj.getMessageId());
					newNotificationMsgBean.setDimensionType("");
					newNotificationMsgBean.setContentPhotoUrl(newPublicMessageBeanObj.getContentphotourl());
					newNotificationMsgBean.contentBigPhotoUrl = newPublicMessageBeanObj.contentBigphotourl;
					newNotificationMsgBean.setAddTime(newPublicMessageBeanObj.getAddTime());
				}
			} else if (difference == 1) {
				//一条私信问答，从后往前取第一个有问答的私信
				ArrayList<NewUserPrivateMessageBean> userPrivateMessageList = pullInfoBean.getUserPrivateMessagesList();
				int size = userPrivateMessageList.size();
				// Scans conversations from the end and takes the last Q&A of the newest
				// conversation that has any; if none has one, the bean field keeps its old value.
				for (int i = size - 1; i >= 0; i--) {
					NewUserPrivateMessageBean newUserPrivateMessageBean = userPrivateMessageList.get(i);
					int qAndAMessageListSize = newUserPrivateMessageBean.getqAndAMessageList().size();
					if (qAndAMessageListSize > 0) {
						NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean) newUserPrivateMessageBean.getqAndAMessageList()
								.get(qAndAMessageListSize - 1);
						newNotificationMsgBean = new NewNotificationMsgBean();
						newNotificationMsgBean.setNotificationCounts(msgCounts);
						newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
						newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
						newNotificationMsgBean.setShowMessageCenterActivity(false);
						newNotificationMsgBean.setSkipflag("0");
						newNotificationMsgBean.setTargetPageType("2");
						newNotificationMsgBean.setUri("AlrinorAnswerActivity");
						newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
						newNotificationMsgBean.setPageTitle(newUserPrivateMessageBean.getTitle());
						newNotificationMsgBean.setMessageIdOrDimensionId(newUserPrivateMessageBean.getDimensionid());
						newNotificationMsgBean.setDimensionType(newUserPrivateMessageBean.getDimensiontype());
						break;
					}
				}
			} else if (difference > 1) {
				ArrayList<NewUserPrivateMessageBean> userPrivateMessageList = pullInfoBean.getUserPrivateMessagesList();
				int userPrivateMessageListSize = userPrivateMessageList.size();
				boolean flag = true;
				//所有新问答都属于同一条私信时，直接跳转到该私信
				for (int i = 0; i < userPrivateMessageListSize; i++) {
					NewUserPrivateMessageBean newUserPrivateMessageBean = userPrivateMessageList.get(i);
					int qAndAMessageListSize = newUserPrivateMessageBean.getqAndAMessageList().size();
					if (difference != qAndAMessageListSize) {
						continue;
					}
					NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean) newUserPrivateMessageBean.getqAndAMessageList()
							.get(qAndAMessageListSize - 1);
					newNotificationMsgBean = new NewNotificationMsgBean();
					newNotificationMsgBean.setNotificationCounts(msgCounts);
					newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
					newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
					newNotificationMsgBean.setShowMessageCenterActivity(false);
					newNotificationMsgBean.setSkipflag("0");
					newNotificationMsgBean.setTargetPageType("2");
					newNotificationMsgBean.setUri("AlrinorAnswerActivity");
					newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
					newNotificationMsgBean.setPageTitle(newUserPrivateMessageBean.getTitle());
					newNotificationMsgBean.setMessageIdOrDimensionId(newUserPrivateMessageBean.getDimensionid());
					newNotificationMsgBean.setDimensionType(newUserPrivateMessageBean.getDimensiontype());
					flag = false;
					break;
				}
				// No single conversation matched, so the newest Q&A is shown with only title,
				// content and count, and the message center opens.
				if (flag) {
					//分属多条私信，显示最后一条并打开消息中心
					for (int i = userPrivateMessageListSize - 1; i >= 0; i--) {
						int listSize = userPrivateMessageList.get(i).getqAndAMessageList().size();
						if (listSize > 0) {
							NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean) userPrivateMessageList.get(i)
									.getqAndAMessageList().get(listSize - 1);
							newNotificationMsgBean = new NewNotificationMsgBean();
							newNotificationMsgBean.setNotificationCounts(msgCounts);
							newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
							newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
							newNotificationMsgBean.setShowMessageCenterActivity(true);
							break;
						}
					}
				}
			}
			// Becomes true whenever the count is positive, even if no branch built a new bean, for
			// example when the difference is negative.
			isShowFlag = true;
		}
		return isShowFlag;
	}
}
