/*
 * Builds the "more" screen: a row of menu entries, an optional web page, and a version check. When
 * the stored "switchStr" preference is "1", processBiz fetches the page on a worker thread through
 * loadByteFromUrl and getBytes, then shows it in the WebView on the UI thread; otherwise the
 * fallback layout is shown. checkForVersionUpdate asks the server for a VersionBean and hands the
 * outcome to handler as an ok or lost message. The handler then chooses between the upgrade offer
 * in processForSoftUpdate and the "already latest" notice in showUpdateDialog. versionBean is the
 * state shared between the network callback and those dialogs.
 */
package com.alrinor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.VersionBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relRecently;
    private RelativeLayout relIdea;
    private RelativeLayout relFeedback;
    private RelativeLayout relUpgrade;
    private RelativeLayout relHelp;
    private RelativeLayout relAbout;
    private RelativeLayout relPush;
    private Button btnUpdate;
    /**
     * ok and lost are the message codes the version callback sends to handler; handleMessage
     * switches on them.
     */
    private final int ok = 1;
    private final int lost = 2;
    /**
     * Request code passed to startActivityForResult when the upgrade screen is opened from the
     * upgrade dialog.
     */
    private final int updateRequestCode = 3;

    /**
     * Written by the version-check callback just before an ok message is sent, and read by handler
     * and processForSoftUpdate, so those readers assume a successful check has already run.
     */
    private VersionBean versionBean;
    /**
     * Starts false and is set true the first time the upgrade dialog sees a back, home, menu or
     * search key; nothing in this class sets it back, so it also holds for later dialogs in the
     * same activity.
     */
    private boolean isExcuteBack = false;
    /**
     * Fallback layout, shown whenever the web page is switched off or could not be loaded.
     */
    private LinearLayout linDie;
    private WebView webViewMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views can only be looked up after loadLayout sets the content view,
        // and processBiz and setListener both use the fields that findViewById fills.
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.more);
    }

    @Override
    protected void findViewById() {
        relRecently = (RelativeLayout) findViewById(R.id.relRecently);
        relIdea = (RelativeLayout) findViewById(R.id.relIdea);
        relFeedback = (RelativeLayout) findViewById(R.id.relFeedback);
        relUpgrade = (RelativeLayout) findViewById(R.id.relUpgrade);
        relHelp = (RelativeLayout) findViewById(R.id.relHelp);
        relAbout = (RelativeLayout) findViewById(R.id.relAbout);
        relPush = (RelativeLayout) findViewById(R.id.relPush);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        webViewMore = (WebView) findViewById(R.id.webViewMore);

        // The page stays hidden until processBiz has content for it, so a failed load never shows
        // an empty WebView.
        webViewMore.setVisibility(View.GONE);

        linDie = (LinearLayout) findViewById(R.id.linDie);
        webViewMore.setVerticalScrollBarEnabled(false);
        webViewMore.getSettings().setJavaScriptEnabled(true);
        // Registers this activity as the JavaScript object "ZAlrinor", so scripts in the loaded
        // page can reach it; JavaScript is turned on just before for the same reason.
        webViewMore.addJavascriptInterface(this, "ZAlrinor");
        // Hands the WebView and this activity to the base class.
        super.setWebView(webViewMore);
        super.setMoreContext(this);

    }

    @Override
    protected void setListener() {
        relRecently.setOnClickListener(this);
        relIdea.setOnClickListener(this);
        relFeedback.setOnClickListener(this);
        relUpgrade.setOnClickListener(this);
        relHelp.setOnClickListener(this);
        relAbout.setOnClickListener(this);
        relPush.setOnClickListener(this);
        // The progress callback only calls the superclass, so load progress has no visible effect
        // here.
        webViewMore.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    @Override
    protected void processBiz() {
        // The preference defaults to "0", so the page is fetched only when "switchStr" has been
        // stored as exactly "1".
        if ("1".equals(ShareFileUtils.getString("switchStr", "0"))) {
            //是开的
            super.showProgressDialog();
            linDie.setVisibility(View.GONE);
            final Proxy mProxy = yUtils.detectProxy(getApplicationContext());
            // The screen width is passed as the w query parameter; for example, a 720-pixel-wide
            // display requests the more_url string followed by "?w=720".
            final String moreUrl = getString(R.string.more_url)
                    + "?w="
                    + displayMetrics.widthPixels;
            // The page is fetched on its own thread and shown on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    final StringBuffer contentBuffer = loadByteFromUrl(moreUrl, mProxy);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A null buffer means the fetch failed, because loadByteFromUrl
                            // returns null for non-200 replies and for exceptions; the fallback
                            // layout then replaces the page.
                            if (contentBuffer != null) {
                                webViewMore.loadDataWithBaseURL(null, contentBuffer.toString(), "text/html", "utf-8", null);
                                webViewMore.setVisibility(View.VISIBLE);
                            } else {
                                linDie.setVisibility(View.VISIBLE);
                                webViewMore.setVisibility(View.GONE);
                            }
                            // The progress dialog opened above is closed on both paths, so the
                            // screen never stays blocked after a failed fetch.
                            closeProgressDialog();
                        }
                    });
                }
            }).start();
        } else {
            //是关的
            linDie.setVisibility(View.VISIBLE);
            webViewMore.setVisibility(View.GONE);
        }
        // The "updateVersion" flag decides whether the update badge shows; showUpdateDialog clears
        // the flag once the user is told no update is needed.
        if (ShareFileUtils.getBoolean("updateVersion", false)) {
            btnUpdate.setVisibility(View.VISIBLE);
        } else {
            btnUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each row opens its screen by name through the base class's startActivity; the upgrade
        // row runs the version check instead, and any other id does nothing.
        switch (v.getId()) {
            case R.id.relPush:
                super.startActivity(intent, "NotificationSetActivity", true);
                break;

            case R.id.relRecently:
                super.startActivity(intent, "RecentBrowseActivity", true);
                break;

            case R.id.relIdea:
                super.startActivity(intent, "MoreAlrinorAppActivity", true);
                break;

            case R.id.relFeedback:
                super.startActivity(intent, "FeedbackActivity", true);
                break;

            case R.id.relUpgrade:
                // 检查升级
                checkForVersionUpdate();
                break;

            case R.id.relHelp:
                super.startActivity(intent, "HelpListActivity", true);
                break;

            case R.id.relAbout:
                super.startActivity(intent, "AboutActivity", true);
                break;
        }
    }

    /**
     * 显示已是最新版本的对话框
     */
    public void showUpdateDialog() {
        final CustomDialog dialog = new CustomDialog(MoreActivity.this,
                R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(MoreActivity.this).inflate(
                R.layout.exception_dialog, null);
        dialog.setContentView(view);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
        txtTitle.setText("版本更新");
        txtMsg.setText("您已安装最新版本，无需更新");
        // With the cancel area hidden, the confirm button is the only way to close this notice.
        cancelLayout.setVisibility(View.GONE);
        // Hides the badge and stores false, so processBiz also keeps it hidden the next time this
        // screen is built.
        btnUpdate.setVisibility(View.GONE);
        ShareFileUtils.setBoolean("updateVersion", false);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 检查升级 处理逻辑
     */
    private void processForSoftUpdate() {
        final CustomDialog dialog = new CustomDialog(MoreActivity.this,
                R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(MoreActivity.this).inflate(
                R.layout.exception_dialog, null);
        dialog.setContentView(view);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);

        txtTitle.setText("版本更新");
        txtSure.setText("确定");
        txtCancel.setText("取消");
        // Relies on versionBean from a successful check; handler only calls this method for the ok
        // message.
        txtMsg.setText(versionBean.message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Once the flag is set the check is skipped, and the listener returns false in
                // every case, so key events are never consumed here and keep their normal dialog
                // behaviour.
                if (isExcuteBack) {
                    return false;
                }

                if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                        || keyCode == android.view.KeyEvent.KEYCODE_HOME
                        || keyCode == android.view.KeyEvent.KEYCODE_MENU
                        || keyCode == android.view.KeyEvent.KEYCODE_SEARCH) {
                    isExcuteBack = true;
                }
                return false;
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(MoreActivity.this,
                        UpgradeVersionActivity.class);
                // The download address from the server goes to UpgradeVersionActivity as the "url"
                // extra.
                intent.putExtra("url", versionBean.url);
                startActivityForResult(intent, updateRequestCode);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 检查版本升级
     */
    public void checkForVersionUpdate() {

        // The loading indicator stays up until handler hides it, for both a result and a failure.
        super.showLoadingAndStay("检查更新");
        RequestExecuteUtils requestExecuteUtils = RequestExecuteUtils
                .getInstanceOfRequestExecuteUtils();
        RequestBean requestBean = RequestMethodUtils.getRequestBean(
                MoreActivity.this, R.string.statistics_checkversion);
        requestBean.isNoExtendsBaseActivity = true;
        requestExecuteUtils.getDataFromServer(requestBean,
                new RequestExecuteUtils.DataCallback() {
                    @Override
                    public void processData(Object... params) {
                        // A real result is any non-null value that is not an ErrorBean and is cast
                        // to VersionBean; an ErrorBean and a null value both end in the lost
                        // message.
                        if (params[0] != null
                                && !(params[0] instanceof ErrorBean)) {
                            versionBean = (VersionBean) params[0];
                            handler.sendMessage(handler.obtainMessage(ok));
                        } else if (params[0] instanceof ErrorBean) {
                            handler.sendMessage(handler.obtainMessage(lost));
                        } else {
                            handler.sendMessage(handler.obtainMessage(lost));
                        }
                    }
                });
    }

    /**
     * The handler is created with the activity on the main thread, so its messages are handled
     * there whatever thread the data callback ran on; this is why UI work is routed through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ok:
                    String type = versionBean.type;
                    GuidPageActivityGroup.context.hideLoading();
                    // Only type "1" counts as an available update; any other value, including
                    // null, leads to the "already latest" dialog.
                    if ("1".equals(type)) {
                        btnUpdate.setVisibility(View.VISIBLE);
                        processForSoftUpdate();
                    } else {
                        showUpdateDialog();
                    }
                    break;
                case lost:
                    GuidPageActivityGroup.context.hideLoading();
                    Toast.makeText(MoreActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean checkResult = false;
        // Back first steps through the WebView's own history; only when there is none does the key
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewMore.canGoBack()) {
            webViewMore.goBack();
            checkResult = true;
        } else {
            checkResult = super.onKeyDown(keyCode, event);
        }
        return checkResult;
    }

    /**
     * 从网络获取资源
     */
    private StringBuffer loadByteFromUrl(String imageUrl, Proxy mProxy) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = null;
        InputStream in = null;
        StringBuffer contentBuffer = null;
        // Starts as true and becomes false only after a 200 reply has been read, so a 404, for
        // example, also returns null.
        boolean isException = true;
        long startTime = System.currentTimeMillis();
        yLog.i("loadimageTime", String.valueOf(startTime) + "毫秒start");

        try {
            // The detected proxy only decides whether a proxy is used; the host and port always
            // come from the literal below.
            if (mProxy != null) {
                HttpHost proxy = new HttpHost("10.0.0.172", 80);
                httpClient.getParams().setParameter(
                        "http.route.default-proxy", proxy);
            }
            HttpGet getRequest = new HttpGet(imageUrl);

            // 设置超时
            BasicHttpParams httpParams = new BasicHttpParams();
            // The same Constant.REQUEST_DATA_TIMEOUT value limits both the connection set-up and
            // each socket read, and these params apply to this request only.
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    Constant.REQUEST_DATA_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams,
                    Constant.REQUEST_DATA_TIMEOUT);
            getRequest.setParams(httpParams);
            response = httpClient.execute(getRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                in = response.getEntity().getContent();
                contentBuffer = getBytes(in);
                long endTime = System.currentTimeMillis();
                yLog.i("loadimageTime", String.valueOf(endTime) + "毫秒over");
                long tempTime = endTime - startTime;
                yLog.i("loadimageTime", String.valueOf(tempTime) + "毫秒间隔");
                isException = false;
            }
        } catch (Exception ex) {
            long tempTime = System.currentTimeMillis() - startTime;
            yLog.i("loadimageTime", String.valueOf(tempTime) + "毫秒超时");
            ex.printStackTrace();
            isException = true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The stream is closed in the finally block before this return, whether the request
        // succeeded or threw.
        return isException ? null : contentBuffer;
    }

    /**
     * 从输入流中读取内容
     */
    private StringBuffer getBytes(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        StringBuffer contentBuffer = new StringBuffer();
        try {
            // Reads in chunks of up to 1024 bytes until read returns -1; for example, a 2500-byte
            // body arrives as 1024, 1024 and 452 bytes.
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The whole body is decoded in one step at the end, so a multi-byte character split across
        // two chunks is not broken. This uses ByteArrayOutputStream.toString, which decodes with
        // the platform's default charset.
        contentBuffer.append(new String(baos.toString()));
        return contentBuffer;
    }
}
