/*
 * Runs QQ sign-in for the login screen, then signs the user into the app's own server.
 * onQQClickLogin starts the SDK login, and loginListener passes a validated reply to
 * initOpenidAndToken. That step stores the token and openid, and updateUserInfo then reads the
 * nickname into name before firing the ClickItemListener. qqLogin reads the stored token and
 * openid and calls getQQAndAlrinorLogin. Its success path saves the account, fetches web cookies,
 * starts push binding and leaves the activity. The Tencent instance is static and shared by all
 * managers, and the context must be a LoginActivity.
 */
package com.alrinor.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alrinor.info.Constant;
import com.alrinor.activity.R;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.CameraToken;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SaveLoginBeanUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.utils.Util;
import com.alrinor.alrinor.activity.LoginActivity;
import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQManager {
    private LoginActivity mContext;
    /**
     * Static, so one SDK instance is shared by every manager; it is created on first construction
     * and checked by ready().
     */
    public static Tencent mTencent;
    private UserInfo mInfo;
    /**
     * Holds the trimmed nickname from the last user-info reply. It stays empty until then, qqLogin
     * sends it to the server, and saveLoginInfoToSharedPref uses it as a name prefix.
     */
    private String name = "";
    /**
     * Last server login result, set only in the success branch of getQQAndAlrinorLogin.
     */
    private LoginBean qqLoginBean;
    // 回调BEAN
    public interface ClickItemListener {
        void doClickListener();
    }
    /**
     * Called without a null check once the nickname request completes, so it must be set before
     * the QQ login finishes.
     */
    private ClickItemListener clickItemListener;
    public TencentQQManager(Context context) {
        // The cast throws ClassCastException for any context that is not a LoginActivity; every
        // dialog and navigation call below relies on it.
        mContext = (LoginActivity) context;
        // Only the first manager creates the SDK instance; later managers reuse it even when built
        // with another activity.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        }
    }

    /**
     * QQ登录
     */
    public void onQQClickLogin() {
        onClickLogin();
    }

    /**
     * QQ登录
     */
    private void onClickLogin() {
        // Requests the "all" scope. The outcome arrives asynchronously in loginListener rather
        // than as a return value.
        mTencent.login(mContext, "all", loginListener);
        // Logs time since boot; the matching log in loginListener gives the span of the
        // authorization switch.
        Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // onError, onCancel and the invalid-session branch close this dialog. onComplete does not,
        // so the dialog stays up for the next login step.
        mContext.showProgressDialog();
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    mContext.closeProgressDialog();
                }

                @Override
                public void onComplete(final Object response) {
                    // The SDK delivers user info as a JSONObject. A missing nickname throws
                    // JSONException and leaves name unchanged, yet the listener below still runs.
                    JSONObject response1 = (JSONObject) response;
                    try {
                        String nickname = response1.getString("nickname");
                        name = nickname;
                        // Trims only a non-empty nickname, so " abc " becomes "abc".
                        if (!StringUtile.isNullOrEmpty(name)) {
                            name = name.trim();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clickItemListener.doClickListener();
                }

                @Override
                public void onCancel() {
                    mContext.closeProgressDialog();
                }
            };
            // UserInfo is built from the current token, so this must follow setAccessToken and
            // setOpenId in initOpenidAndToken.
            mInfo = new UserInfo(mContext, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        } else {
            mContext.closeProgressDialog();
        }
    }

    /**
     * Logs the time again and hands the JSON to initOpenidAndToken; null and empty replies have
     * already been stopped in BaseUiListener.onComplete.
     */
    public IUiListener loginListener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };

    /**
     * 保存授权返回的openid与token
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent, and the catch below swallows it. So a reply
            // missing any of the three keys skips updateUserInfo entirely.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // Credentials go into the SDK and shared preferences only when all three values are
            // non-empty; qqLogin reads the stored pair later.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                ShareFileUtils.setString("access_token", token);
                ShareFileUtils.setString("openid", openId);
            }
            // Runs even when a value was empty; the session check inside then decides whether the
            // nickname is fetched.
            updateUserInfo();
        } catch (Exception e) {
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                }
            } else if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
            }
        }
    };

    /**
     * 登录成功后 与服务端登录
     *
     * @param openid
     * @param access_token
     * @param name
     */
    public void getQQAndAlrinorLogin(String openid, String access_token, String name) {
        // The dialog stays up through the request because isAutoCloseDialog is false below; each
        // branch of the callback closes it.
        mContext.showProgressDialog();
        BASE64Encoder base64Encoder = new BASE64Encoder();
        // Only the openid is Base64-encoded before sending; the token and name go as they are.
        String encoderOpenId = base64Encoder.encode(openid.getBytes());
        // The request is described by the joinLoginByQQ string resource and takes the encoded
        // openid, token and nickname.
        RequestBean requestBean = RequestMethodUtils.getRequestBean(mContext, R.string.joinLoginByQQ, encoderOpenId,
                access_token, name);
        requestBean.isAutoCloseDialog = false;
        requestBean.isSaveDataToSD = false;
        requestBean.pageName = "LoginActivity";
        mContext.requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

            @Override
            public void processData(Object... paramValues) {
                // An empty string in the first slot marks a failed reply; anything else is cast to
                // LoginBean.
                if ("".equals(paramValues[0])) {
                    mContext.closeProgressDialog();
                } else {
                    qqLoginBean = (LoginBean) paramValues[0];
                    // Login type "6" marks this as a QQ login before the bean is saved.
                    qqLoginBean.loginType = "6";
                    // 如果用户信息有效，则保存这些用户信息
                    SaveLoginBeanUtils.saveLoginBean(qqLoginBean);
                    ShareFileUtils.setString("userCookieName", qqLoginBean.userName);
                    ShareFileUtils.setString("userPassword", qqLoginBean.user_password);
                    // Replays the returned user name and password against the web login to collect
                    // session cookies, appending isEncryptPwd=1 to the form string.
                    getNetCookie(qqLoginBean.userName, qqLoginBean.user_password, "&isEncryptPwd=1");
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                    // 标记当前登录不是短信登录
                    ShareFileUtils.setString("m_sms_login", "0");
                    // 新用户上报
                    if (!StringUtile.isNullOrEmpty(qqLoginBean.is_new) && "1".equals(qqLoginBean.is_new)) {
                        // Reports channel "4" for new users only, that is when is_new equals "1".
                        newAddUserCollect(qqLoginBean.userId, qqLoginBean.userName, "4");
                    }
                    CameraToken ct = new CameraToken();
                    ct.getCameraToken(mContext, qqLoginBean.userId, "1");
                    yLogPussMessage logPussMes = yLogPussMessage.getLogPussMessage();
                    // 对用户与终端ID进行绑定
                    logPussMes.startPussMessageThread(mContext, "3");
                    /**
                     * 关闭输入事件 隐藏输出事件 start
                     */
                    View view = mContext.getCurrentFocus();
                    // Hides the keyboard only if some view has focus; imm is a static field on
                    // LoginActivity.
                    if (view != null) {
                        LoginActivity.imm.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    /**
                     * 关闭输入事件 隐藏输出事件 end
                     */
                    // 绑定客户端ID与用户
                    yUtils.bindClientIdToUser(mContext, "3");
                    yLogPussMessage logPussMes1 = yLogPussMessage.getLogPussMessage();
                    // 对用户与终端ID进行绑定
                    logPussMes1.startPussMessageThread(mContext, "3");
                    // Navigation comes last, after all preference writes and bindings; the
                    // activity then finishes and the dialog closes.
                    mContext.startActivity();
                    mContext.finish();
                    mContext.closeProgressDialog();
                }

            }
        });

    }

    // 用户与渠道的添加统计
    private void newAddUserCollect(String user_id, String user_name, String type_channel) {
        // Form fields for the new-user report: type_client comes from the application class, and
        // type_criteo is always "10".
        HashMap<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("user_id", user_id);
        keyMap.put("user_name", user_name);
        keyMap.put("type_client", AlrinorApplication.type_client);
        keyMap.put("type_channel", type_channel);
        keyMap.put("type_criteo", "10");
        HttpClientUtils ht = new HttpClientUtils() {

            // The empty doOver means the report's response is ignored.
            @Override
            protected void doOver(String paramString) {

            }
        };
        ht.post(Constant.serverSecondIP + "user_action/event_add_user", keyMap);
    }

    public void qqLogin(Context context) {
        // Rebinds the activity, so one manager can serve a newer LoginActivity.
        mContext = (LoginActivity) context;
        // A network type of 0 means no connection and ends in the network-error toast.
        int netType = yUtils.getNetWorkType(mContext);// 判断网络状态
        if (netType != 0) {
            String share_access_token = ShareFileUtils.getString("access_token", "");
            String share_openid = ShareFileUtils.getString("openid", "");
            // Null, empty or whitespace-only stored values fail here; for example, a token of "  "
            // shows the authorization-failed toast.
            if (share_access_token == null || share_access_token.trim().length() == 0) {
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
            } else if (share_openid == null || share_openid.trim().length() == 0) {
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                // Sends the nickname captured by updateUserInfo, or an empty string if that step
                // never completed.
                getQQAndAlrinorLogin(share_openid, share_access_token, name);
            }
        } else {
            Toast.makeText(context, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Base listener that filters out empty results before calling doComplete; subclasses override
     * only doComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Util.showResultDialog(mContext, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSONObject of length 0 is treated like null; a response of any other type
            // would throw ClassCastException at the cast above.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.showResultDialog(mContext, "返回为空", "登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            // Shows the SDK's error detail and dismisses any dialog opened through Util.
            Util.toastMessage(mContext, "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
            Util.dismissDialog();
        }
    }

    public ClickItemListener getClickItemListener() {
        return clickItemListener;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    /*
         * 服务器返回的用户登录信息保存
         */
    public void saveLoginInfoToSharedPref(LoginBean bean) {
        // 保存userId
        ShareFileUtils.setString("userId", bean.userId);
        // Falls back to the nickname prefix plus user id when nickName is null or empty. With name
        // "abc" and userId "42" this stores "abc42"; with name still empty it stores just "42".
        if ("".equals(bean.nickName) || bean.nickName == null) {
            ShareFileUtils.setString("name", name + bean.userId);
        } else {
            ShareFileUtils.setString("name", bean.nickName);
        }
        ShareFileUtils.setString("class", bean.classType);
        ShareFileUtils.setString("point", bean.point);
        ShareFileUtils.setString("balance", bean.balance);
        ShareFileUtils.setString("nick_name", bean.nickName);
        ShareFileUtils.setString("usertoken", bean.userToken);
        // 保存登录方式
        ShareFileUtils.setString("login_type", bean.loginType);
        ShareFileUtils.setString("chengzhang", bean.chengzhangValue);// 成长值
    }

    /**
     * 判断真是可以使用的AccessToken
     *
     * @param context
     * @return
     */
    public static boolean ready(Context context) {
        // Static check usable without an instance; it returns false until some manager has created
        // the SDK object.
        if (mTencent == null) {
            return false;
        }
        // Needs both a valid session and a known openid, and shows a toast whenever either is
        // missing.
        boolean ready = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
        if (!ready)
            Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
        return ready;
    }

    /**
     * Logs into the web site with the account from the server login, then keeps the WAP_UID and
     * WAP_AUTH cookie values in shared preferences.
     */
    private void getNetCookie(String userName, String userPassword, String isEncryptPwd) {
        URL url = null;
        try {

            url = new URL("https://m.shop.example/user/UserLogin");
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        try {
            // Writes the credentials as a form string into the request body, then reads the
            // response headers.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Form string of password, user name, return url and the suffix passed in by the
            // caller.
            String param = "Password=" + userPassword + "&Username=" + userName +
                    "&url=http://m.shop.example/" + isEncryptPwd;
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.flush();
            // 获取所有response header fields
            String cookieval = conn.getHeaderField("Set-Cookie");
            String location = conn.getHeaderField("Location");
            String sessionId = conn.getHeaderField("Set-Cookie");
            String contentLength = conn.getHeaderField("Content-Length");
            Map<String, List<String>> map = conn.getHeaderFields();
            Iterator<String> ite = map.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                if (key != null) {
                    List<String> t = map.get(key);
                }
            }
            // Without any Set-Cookie header nothing is stored and the method returns quietly.
            List<String> cookie = map.get("Set-Cookie");
            if (cookie == null) {
                return;
            }
            Iterator<String> ite2 = cookie.iterator();
            // count tracks the index of t in the list, so cookie.get(count) below is the same
            // string as t.
            int count = -1;
            while (ite2.hasNext()) {
                String t = ite2.next();
                count++;
                // Values shorter than seven characters cannot hold either cookie name, so they are
                // skipped.
                if (t == null || t.length() < 7) {
                    continue;
                }
                String cookiePrefix = t.substring(0, 7);
                // A 7-character prefix is contained in the 7-character "WAP_UID" only when it
                // equals it. So "WAP_UID=abc; path=/" stores "WAP_UID=abc", keeping the part
                // before the first semicolon.
                if ("WAP_UID".contains(cookiePrefix)) {
                    String cookieWAP = cookie.get(count);
                    cookieWAP = cookieWAP.split(";")[0];
                    Log.e("cookieWAP", "cookieWAP=" + cookieWAP);
                    ShareFileUtils.setString("m_cookie_wap", cookieWAP);
                }
                // For WAP_AUTH the prefix matches when it is "WAP_AUT" or "AP_AUTH"; for example,
                // "WAP_AUTH=xyz; path=/" stores "WAP_AUTH=xyz".
                if ("WAP_AUTH".contains(cookiePrefix)) {
                    String cookieWAP_AUTH = cookie.get(count);
                    cookieWAP_AUTH = cookieWAP_AUTH.split(";")[0];
                    ShareFileUtils.setString("cookieWAP_AUTH", cookieWAP_AUTH);
                }
            }
        } catch (IOException e) {
            // I/O failures are printed, and cookies stored earlier stay unchanged.
            e.printStackTrace();
        }
    }
}
