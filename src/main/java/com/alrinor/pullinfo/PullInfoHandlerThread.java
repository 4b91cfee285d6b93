/*
 * Runs a repeating background poll on its own HandlerThread: startProcess stores the
 * NotificationManager and Context, creates the thread and MyHandler, and queues the first
 * PULLINFOTYPE message. Each time that message is handled, it checks for a stored settings row and
 * a logged-in uid, posts a signed form request through sendMethod, and saves the parsed result to
 * the message-center database. It then broadcasts a refresh and hands a bean built by
 * isShowNotification to ShowNotification. The handler re-posts the same message after the pull
 * interval, so polling continues until exitProcess quits the looper. The nm and context fields are
 * shared by all these steps and are cleared by exitProcess.
 */
package com.alrinor.pullinfo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.alrinor.activity.R;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.pullinfo.bean.NewPullInfoBean;
import com.alrinor.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.pullinfo.bean.NewUserPrivateMessageBean;
import com.alrinor.pullinfo.bean.PullInfoSetBean;
import com.alrinor.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.pullinfo.db.PullInfoSetDBAdapter;
import com.alrinor.pullinfo.handler.PullHandler;
import com.alrinor.pullinfo.info.Constants;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class PullInfoHandlerThread{

	/**
	 * Eagerly created single instance; the public constructor still allows other instances, each
	 * with its own thread and handler fields.
	 */
	private static PullInfoHandlerThread instance = new PullInfoHandlerThread();
	/**
	 * Fallback screen size used in requests until setResolutionInfo has read the real display
	 * metrics.
	 */
	private static String width = "320";
	private static String height = "480";
	private static String resolution = "320_480";
	/**
	 * Static, so the display metrics are read at most once per process and later calls keep the
	 * first result.
	 */
	private static DisplayMetrics displayMetrics;
	private final String TAG = "PullInfoHandlerThread";
	private final static int PULLINFOTYPE = 1;
	private HandlerThread handlerThread;
	private Looper looper;
	private NotificationManager nm;
	private Context context;
	private MyHandler myHandler;
	/**
	 * Counter only incremented and logged by the default branch of handleMessage.
	 */
	private static int i = 0;
	/**
	 * 退出应用的操作是否执行
	 */
	private boolean exitAppFlag = true;
	
	public PullInfoHandlerThread(){
		
	}
	
	public static PullInfoHandlerThread getInstance(){
		return instance;
	}
	
	/**
	 * 设置手机分辨率信息。格式：宽_高 。 如：480_800
	 */
	private void setResolutionInfo(){
		// Needs the context field, so it is called from startProcess only after context is
		// assigned. For example, a 1080 by 1920 display gives resolution "1080_1920".
		if(displayMetrics == null){
			displayMetrics = (DisplayMetrics)context.getApplicationContext().getResources().getDisplayMetrics();
			width = String.valueOf(displayMetrics.widthPixels);
			height = String.valueOf(displayMetrics.heightPixels);
			resolution = width + "_" + height;
		}
	}
	
	/**
	 * 检测是否登陆（登陆过）
	 * @param con
	 * @return
	 */
	private boolean isPullInfo(Context con){
		//获取用户信息
		boolean result = true;
		// Reads the uid saved under the same preferences file that sendMethod and handleMessage
		// also use.
		SharedPreferences pref =  con.getSharedPreferences(
				"alrinor1.8.0", Context.MODE_PRIVATE);
		String uid = pref.getString("uid", "");
		// A missing, empty or whitespace-only uid counts as not logged in, so no network request
		// is made for that cycle.
		if("".equals(uid) || uid == null || uid.trim().length()==0){//判断是否是空字符串
			result = false;
		}
		return result;
	}
	
	/**
	 * 启动拉取后台信息的处理内容，即另起一个线程。
	 * @param noti
	 * @param con
	 */
	public void startProcess(NotificationManager noti, Context con){
		this.nm = noti;
		this.context = con;
		// The thread must be started before getLooper returns its looper, and the handler must be
		// bound to that looper so handleMessage runs off the caller's thread.
		handlerThread = new HandlerThread("PullInfoHandlerThread");
		handlerThread.start();
		looper = handlerThread.getLooper();
		myHandler = new MyHandler(looper);
		Message msg = Message.obtain();
		msg.what = PULLINFOTYPE;
		setResolutionInfo();
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Shared between isShowNotification, which fills it, and handleMessage, which passes it on; a
	 * pull that builds no new bean leaves the previous one in place.
	 */
	private NewNotificationMsgBean newNotificationMsgBean = null;
	/**
	 * 交由这里决定是否要显示通知栏，并设置通知栏的内容
	 * @param pullInfoBean
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean isShowNotification(NewPullInfoBean pullInfoBean){
		// Chooses which single message the notification shows from the total count and the public
		// and private lists. It returns true for any positive total and false for zero.
		boolean isShowFlag = false;
		//向服务器拉取的消息总数
		int msgCounts = Integer.parseInt(pullInfoBean.totalmsgcounts);
		//如果为0，一般代表没有最新的推送（即公告、Q&A回复）消息要提醒用户
		if(msgCounts == 0){
		}
		else if(msgCounts > 0){
			//取得服务器非私人消息（即公告）的个数
			int newPublicMsgCounts = pullInfoBean.getPublicMessagesList().size();
			//由总的记录数减去服务器端非私人（即公告）消息的数，就得到服务器私人消息（即Q&A回复）的数量
			int difference = msgCounts - newPublicMsgCounts;
			//如果服务器推送过来的消息（即这里所说的总消息数）和服务器推送过来的公告的数量一样，那么就表示这次推送的消息是公告，
			//那么就只需要显示最后一条公告就可以了
			if(difference == 0){
			    // Difference 0 means every new message is public. For example, a total of 3 with 3
			    // public messages shows the last public one, at index 2.
			    NewPublicMessageBean newPublicMessageBeanObj = (NewPublicMessageBean)pullInfoBean.getPublicMessagesList().get(newPublicMsgCounts-1);
			    //为了作数据传递
				newNotificationMsgBean = new NewNotificationMsgBean();
			    // The total is stored so the notification can report how many messages arrived.
			    newNotificationMsgBean.setNotificationCounts(msgCounts);
			    newNotificationMsgBean.setNotificationTitle(newPublicMessageBeanObj.getTitle());
				newNotificationMsgBean.setNotificationContent(newPublicMessageBeanObj.getContent());
				// Several public messages open the message center; a single one copies its jump
				// target, uri, param, id and photo fields so the tap can open that page directly.
				if (msgCounts>1) {
				    //如果大于1条，代表是有多条新消息，点击后，跳转到消息中心
					newNotificationMsgBean.setShowMessageCenterActivity(true);
				}
				else{
					//代表是有1条新消息，点击后，根据下面的参数，跳转到与这个参数对应的相应界面
				    newNotificationMsgBean.setShowMessageCenterActivity(false);
				    newNotificationMsgBean.setSkipflag(newPublicMessageBeanObj.getSkipflag());
				    //设置targetPageType，用来判断该条消息跳转到哪种界面
				    newNotificationMsgBean.setTargetPageType(newPublicMessageBeanObj.getTargetPageType());
				    newNotificationMsgBean.setUri(newPublicMessageBeanObj.getUri());
				    newNotificationMsgBean.setParam(newPublicMessageBeanObj.getParam());
				    yLog.i(TAG, "王小明关心的  newPublicMessageBeanObj.getParam() 是："+newPublicMessageBeanObj.getParam());
				    yLog.i(TAG, "王小明关心的  newNotificationMsgBean.getParam() 是："+newNotificationMsgBean.getParam());
				    newNotificationMsgBean.setPageTitle("");
				    newNotificationMsgBean.setMessageIdOrDimensionId(newPublicMessageBeanObj.getMessageId());
				    newNotificationMsgBean.setDimensionType("");
				    
				    // 图文消息需要，过程：（消息中心）---（原生详细页）-----（H5大图页）
				    newNotificationMsgBean.setContentPhotoUrl(newPublicMessageBeanObj.getContentphotourl());
				    newNotificationMsgBean.contentBigPhotoUrl = newPublicMessageBeanObj.contentBigphotourl;
				    newNotificationMsgBean.setAddTime(newPublicMessageBeanObj.getAddTime());
				}
		    }
			else if(difference == 1){
				// Exactly one private reply is new.
				yLog.i(TAG, "走了这个分枝。。。001");
				ArrayList<NewUserPrivateMessageBean> NewUserPrivateMessageBeanArrayList = pullInfoBean.getUserPrivateMessagesList();
				int size = NewUserPrivateMessageBeanArrayList.size();
				// Scans conversations from last to first and takes the last Q&A entry of the first
				// non-empty one. If every conversation is empty, no bean is built.
				for(int i = size-1; i >= 0; i--){
					NewUserPrivateMessageBean newUserPrivateMessageBean = NewUserPrivateMessageBeanArrayList.get(i);
					int qAndAMessageListSize = newUserPrivateMessageBean.getqAndAMessageList().size();
                    if(qAndAMessageListSize>0){
					    NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean)newUserPrivateMessageBean.getqAndAMessageList().get(qAndAMessageListSize-1);
					    //为了作数据传递
					    newNotificationMsgBean = new NewNotificationMsgBean();
					    newNotificationMsgBean.setNotificationCounts(msgCounts);
					    newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
						newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
						newNotificationMsgBean.setShowMessageCenterActivity(false);
                        // Private replies always go to the native answer page, with target page
                        // type "2" and the conversation's dimension id and type.
                        newNotificationMsgBean.setSkipflag("0");//跳到原生流程
                        
                        //设置targetPageType，用来判断该条消息跳转到哪种界面
                        newNotificationMsgBean.setTargetPageType("2");
                        newNotificationMsgBean.setUri("AlrinorAnswerActivity");
                        newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
                        newNotificationMsgBean.setPageTitle(newUserPrivateMessageBean.getTitle());
                        newNotificationMsgBean.setMessageIdOrDimensionId(newUserPrivateMessageBean.getDimensionid());
                        newNotificationMsgBean.setDimensionType(newUserPrivateMessageBean.getDimensiontype());
                        break;
                    }
				}
			}
			else if(difference > 1){
				// Several private replies are new.
				yLog.i(TAG, "走了这个分枝。。。002");
				ArrayList<NewUserPrivateMessageBean> NewUserPrivateMessageBeanArrayList = pullInfoBean.getUserPrivateMessagesList();
				int size1 = NewUserPrivateMessageBeanArrayList.size();
				boolean loop1 = true;
				// Looks for a conversation whose Q&A count equals the number of new private
				// replies. For example, a total of 4 with 1 public message gives a difference of
				// 3, so a conversation with exactly 3 entries is picked.
				for(int i = 0; i<size1; i++){
					NewUserPrivateMessageBean newUserPrivateMessageBean = NewUserPrivateMessageBeanArrayList.get(i);
					int qAndAMessageListSize = newUserPrivateMessageBean.getqAndAMessageList().size();
					if(difference == qAndAMessageListSize){
					    //找到新消息数与私人消息数相同的会话，取其最后一条
					    NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean)NewUserPrivateMessageBeanArrayList.get(i).getqAndAMessageList().get(qAndAMessageListSize-1);
						//为了作数据传递
					    newNotificationMsgBean = new NewNotificationMsgBean();
						newNotificationMsgBean.setNotificationCounts(msgCounts);
						newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
						newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
						newNotificationMsgBean.setShowMessageCenterActivity(false);
                        newNotificationMsgBean.setSkipflag("0");//跳到原生流程
                        
                        //设置targetPageType，用来判断该条消息跳转到哪种界面
                        newNotificationMsgBean.setTargetPageType("2");
                        newNotificationMsgBean.setUri("AlrinorAnswerActivity");
                        newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
                        newNotificationMsgBean.setPageTitle(NewUserPrivateMessageBeanArrayList.get(i).getTitle());
                        newNotificationMsgBean.setMessageIdOrDimensionId(NewUserPrivateMessageBeanArrayList.get(i).getDimensionid());
                        newNotificationMsgBean.setDimensionType(NewUserPrivateMessageBeanArrayList.get(i).getDimensiontype());
                        loop1 = false;
					    break;
				    } 
				    else{
				    	continue;
				    }
				}
				// If no conversation matched, it falls back to the last non-empty conversation and
				// only sets the count, title and text. It then opens the message center instead of
				// a detail page.
				if(loop1){
					for(int i = size1-1; i>=0; i--){
						int qAndAMessageListSize = NewUserPrivateMessageBeanArrayList.get(i).getqAndAMessageList().size();
						if(qAndAMessageListSize>0){
						    NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean)NewUserPrivateMessageBeanArrayList.get(i).getqAndAMessageList().get(qAndAMessageListSize-1);
						    //为了作数据传递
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
			// Reached for every positive total, including a negative difference, which matches no
			// branch and builds nothing.
			isShowFlag = true;
		}
		return isShowFlag;
	}
	
	/**
	 * 退出拉取后台信息的进程
	 */
	public void exitProcess(){
		// Quitting the looper ends the handler thread and drops any delayed PULLINFOTYPE message
		// still queued, which stops the polling loop.
		if(looper != null){
		    looper.quit();//退出线程
		}
		nm = null;
		context = null;
		// After this, a handler still running would fail on the null context; the catch block
		// then reschedules on the quit looper, which drops the message.
		myHandler = null;
	}
	
	/**
	 * 在退出（后台）时，是否要关闭程序设置退出标志。
	 * @param flag true ：在退出（后台）时，不关闭应用程序；false：在退出（后台）时，关闭应用程序。
	 */
	public void setExitAppFlag(boolean flag){
		exitAppFlag = flag;
	}
	
	/**
	 * 判断在退出（后台）时，是否要关闭程序
	 * @return  true ：在退出（后台）时，不关闭应用程序；false：在退出（后台）时，关闭应用程序。
	 */
	public boolean getExitAppFlag(){
		return exitAppFlag;
	}
	
	/**
	 * 将客户端设置的拉取信息的参数，保存数据库
	 * @param pullInfoSetBean
	 * @param con
	 */
	public void setClientPullInfo(PullInfoSetBean pullInfoSetBean, Context con){
		// Read-modify-write: the stored settings row is merged with the client values and then
		// saved back, so fields the client bean does not update keep their stored values.
		PullInfoSetBean dbPullInfoSetBean = PullInfoSetDBAdapter.getInstance(con).getPullInfoSet();
		dbPullInfoSetBean.updateClientPullInfoSetBean(pullInfoSetBean);
		PullInfoSetDBAdapter.getInstance(con).editPullInfoSetBean(dbPullInfoSetBean);
	}
	
	/**
	 * 从数据库获取客户端拉取信息的参数
	 * @param con
	 */
	public PullInfoSetBean getClientPullInfo(Context con){
		return PullInfoSetDBAdapter.getInstance(con).getPullInfoSet();
	}
	
	public String getMaxMessageId(){
		// Uses the context field, so it depends on startProcess having run and exitProcess not
		// having cleared it.
		long maxMessageId = NewMessageCenterDBAdapter.getInstance(context).getMaxMessageId();
		return String.valueOf(maxMessageId);
	}
	
	private NewPullInfoBean sendMethod(Context ctx, String getInfoType, String messageId){
		HttpPost httpPost = null;

		String t = yUtils.getNowTime();
		SharedPreferences pref=ctx.getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
		HashMap<String, String> data = new HashMap<String, String>();
		// Common request parameters. The uid, token and userId fall back to "0" when nothing is
		// saved.
		data.put("ver", "1.0");
		data.put("appkey", Constant.I_APPKEY_VALUE);
		data.put("sign_method", "md5");
		data.put("t", t);
		data.put("format", "json");
		data.put("source", Constant.I_SOURCE_VALUE);
		data.put("uid", pref.getString("uid", "0"));
		data.put("ttid", Constant.I_SOURCE_VALUE+ "@" + Constant.I_APPKEY_VALUE + "@" + context.getString(R.string.app_name) +
				"_" + context.getString(com.alrinor.activity.R.string.client_platform) + "_" + context.getString(com.alrinor.activity.R.string.client_ver) + "_" +
				yUtils.getModel() + "_" + yUtils.getAccessNetworkType(context));// "string 数据；用户渠道标识"
		data.put("userToken", pref.getString("usertoken", "0"));
		data.put("userId", pref.getString("userId", "0"));
		
		// The message id sent is the largest id already in the message-center table, not the
		// messageId argument.
		data.put("messageId", getMaxMessageId());//取消息中心表中最大的messageid。
		data.put("resolution", resolution);
		// The sign is computed after every other entry is in the map, so it covers all of them but
		// not itself; parameters added after this line would not be signed.
		data.put("sign", BusinessUtils.getSign(data));
		
		yLog.d(TAG, "使用的用户编号为：" + pref.getString("userId", "0"));
		yLog.d(TAG, "使用的分辨率为：" + resolution);

		
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		yLog.d(TAG, "*********************start************************");
		// The pairs are posted in HashMap iteration order, which is unspecified.
		Iterator<Map.Entry<String, String>> m = data.entrySet().iterator();
		while (m.hasNext()) {
			Map.Entry<String, String> me = (Map.Entry<String, String>) m.next();
			postData.add(new BasicNameValuePair(me.getKey(), me.getValue()));
			// 用户令牌不写入日志
			yLog.i(TAG, me.getKey() + ":" + ("userToken".equals(me.getKey()) ? "***" : me.getValue()));
		}
		HttpResponse response;
		NewPullInfoBean v = null;
		yLog.d(TAG, "*********************end************************");
		
		try{
			yUtils.setAppRunEnvironment(context);
			String serverip = Constants.PULL_SERVER_IP + Constants.HOT_GETVANCLINFO; 
			yLog.d(TAG, "serverip===============" + serverip);
			httpPost = new HttpPost(serverip);

			/**************** 设置超时时间为30秒 ********************/
			HttpParams httpParams = new BasicHttpParams();
			// 30 000 ms for both connecting and reading, so one cycle can block the handler thread
			// for up to about a minute before the next message is handled.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			
			// On the two WAP network types, requests go through a fixed proxy host on port 80
			// chosen by type.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(ctx)|| yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(ctx)) {
				HttpHost proxy;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(ctx))
					proxy = new HttpHost("10.0.0.200", 80);
				else
					proxy = new HttpHost("10.0.0.172", 80);

				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,proxy);
			}
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,HTTP.UTF_8);
			httpPost.setEntity(entity);
			response = client.execute(httpPost);

			yLog.d(TAG, "status code-----------:"+ response.getStatusLine().getStatusCode());
			// On status 200, body lines are concatenated without separators and parsed by
			// PullHandler into the result bean.
			if (200 == response.getStatusLine().getStatusCode()) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2.readLine()) {
					builder.append(s);
				}
				String jsonStr = builder.toString();
				yLog.d(TAG, "拉取到的JSON信息:" + jsonStr);
				
				PullHandler pullHandler = new PullHandler();
				v = pullHandler.parseJSON(jsonStr);
			}
			else if (304 == response.getStatusLine().getStatusCode()) { 
				yLog.d(TAG, "拉取到的JSON信息:" + "StatusCode:304"); 
				v = new NewPullInfoBean(); 
			}
		}
		catch(ClientProtocolException e){
			e.printStackTrace();
		}
		catch(IOException e){
			if (httpPost != null) {
				httpPost.abort();
			}
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Null for any other status or any caught exception.
		return v;
	}
	
	/**
	 * Bound to the handler thread's looper, so the database and network work in handleMessage
	 * never runs on the thread that called startProcess.
	 */
	private class MyHandler extends Handler{

		private MyHandler(){
			
		}

	
		public MyHandler(Looper looper) {
			super(looper);
		}


		@Override
		public void handleMessage(Message msg) {
			// 120 000 ms, or 2 minutes, is the retry delay used when there is no settings row, no
			// login, or an exception is thrown before the configured interval is read.
			long pullIntervalTime = 120000;
			try{
			switch(msg.what){
			case PULLINFOTYPE:
				PullInfoSetBean pullInfoSetBean = getClientPullInfo(context);
				// A pull happens only when a settings row with a positive id is stored.
				if(pullInfoSetBean != null && pullInfoSetBean.id>0){
					/**
					 * 如果登陆过，则需要从服务中获取信息
					 */
					if (isPullInfo(context)){
						String messageId = String.valueOf(pullInfoSetBean.c_messageId);
						NewPullInfoBean pullInfoBean = sendMethod(context, pullInfoSetBean.getInfoType, messageId);
						SharedPreferences pre=context.getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
						
						//拉取更新的时间间隔
						String pullIntervalTimeStr = pullInfoBean.getIntervalTime();
						// A non-empty interval from the server is saved under "pullintervalTime"
						// through ShareFileUtils.
						if(pullIntervalTimeStr != null && pullIntervalTimeStr.length()>0){
							ShareFileUtils.setString("pullintervalTime", pullIntervalTimeStr);
						}

						/**
						 * 显示从后台拉取信息的通知。
						 */
						boolean bl = pre.getBoolean("firstShowNotificationFlag", true);
						// The stored flag defaults to true, so the first cycle saves and
						// broadcasts even with zero new messages; the flag is then committed as
						// false, and later cycles do this only for a positive total.
						if((pullInfoBean != null && Integer.parseInt(pullInfoBean.getTotalmsgcounts())>0) || bl){
							if(bl)
							{
								pre.edit().putBoolean("firstShowNotificationFlag", false).commit();
							}
							NewMessageCenterDBAdapter.getInstance(context).saveData(pullInfoBean);
							
							// 需要发广播去刷新消息中心数据 
							Intent broadIntent = new Intent();
							// Sent after the database save so receivers of "action_receivermsg"
							// reload data that is already stored.
							broadIntent.setAction("action_receivermsg");
							context.sendBroadcast(broadIntent);
							
							// isShowNotification must run first because it fills
							// newNotificationMsgBean, which is passed here.
							if(isShowNotification(pullInfoBean)){
								ShowNotification.getInstanceOfShowNotification().showMessage(nm, context, newNotificationMsgBean);
							}
						}
						String timeString = pre.getString("pullintervalTime", "15");
						// The interval is stored in minutes. The default "15" gives 15 × 60 × 1000
						// = 900 000 ms.
						pullIntervalTime = Long.parseLong(timeString) * 60 * 1000;
					}
				}
				// Re-posting the same message keeps the loop running; without this, only one pull
				// would happen.
				Message message = Message.obtain();
				message.what = msg.what;
				sendMessageDelayed(message, pullIntervalTime);
				break;
			default:
				// Any other message type only logs and increments the counter.
				yLog.i(TAG,"拉取信息失败，第 "+ (i++) +" 次拉取");
				break;
			}
			}
			catch(Exception e){
				// An exception still re-posts the message, using whatever interval was set when it
				// was thrown, so a failed cycle does not end the loop.
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = msg.what;
				sendMessageDelayed(message, pullIntervalTime);
			}
		}
	}
	
}
