/*
 * Receives Xiaomi push callbacks. Command results record their latest arguments, result code and
 * reason in instance fields. A registration result stores the id under "xiaomiRegId" and, when a
 * userId is stored, calls yUtils.bindClientIdToUser with type "3". Received messages pass their
 * raw content to the shared VCenterGetuiMessagesHandler, so Xiaomi payloads go through the same
 * JSON parser and notification path, and must carry the "aps" and "page" objects it reads.
 */
package com.alrinor.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ShareFileUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
	/**
	 * Only logs the message; msg.obj must be a String or the cast throws ClassCastException.
	 */
	public static class XiaoMiHandler extends Handler {
		  private Context context;
		  public XiaoMiHandler(Context context) {
			  this.context = context;
		  }
		  @Override
		  public void handleMessage(Message msg){
			  String s = (String)msg.obj;
			  yLog.d("mylog","小米推送内容:"+s);
		  }
	  }
	private String mRegId;
    /**
     * -1 until the first command result arrives.
     */
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mContent;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();

        // With null arguments, only the result code and reason below are recorded.
        if (arguments != null) {
            // Registration must have exactly one argument, the id; it is stored without checking
            // the result code.
            if (MiPushClient.COMMAND_REGISTER.equals(command) && arguments.size() == 1) {
                mRegId = arguments.get(0);
                ShareFileUtils.setString("xiaomiRegId", mRegId);
    			String userid = ShareFileUtils.getString("userId","");
    			if (userid!=null&&!TextUtils.isEmpty(userid)) {
    				yUtils.bindClientIdToUser(context, "3");
    			}
            }else if ((MiPushClient.COMMAND_SET_ALIAS.equals(command) || MiPushClient.COMMAND_UNSET_ALIAS.equals(command))
                    && arguments.size() == 1) {
                mAlias = arguments.get(0);
            } else if ((MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command) || MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC
                    .equals(command)) && arguments.size() == 1) {
                mTopic = arguments.get(0);
            } else if (MiPushClient.COMMAND_ACCEPT_TIME.equals(command) && arguments.size() == 2) {
                mStartTime = arguments.get(0);
                mEndTime = arguments.get(1);
            }
        }
        mResultCode = message.getResultCode();
        mReason = message.getReason();
    }


    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        mTopic = message.getTopic();
        mAlias = message.getAlias();
    	mContent = message.getContent();
    	// The payload content is passed unchanged; a body that is not the expected JSON is caught
    	// inside saveAndNotify, and no notification is shown.
    	VCenterGetuiMessagesHandler.getInstance().saveAndNotify(context, mContent);
    }

}
