/*
 * Runs the app's start screen. It first makes sure the storage, network and phone-state
 * permissions are in place, then loads a splash photo, sends an activation request that stores a
 * uid, fetches home-page data, and finally hands off to the next screen. Startup calls loadLayout,
 * findViewById, setListener and processBiz in that order, either directly from onCreate or from
 * onRequestPermissionsResult once the permissions are granted. processBiz calls runApp unless
 * package yek.alrinor is installed; in that case an uninstall dialog runs first, and its outcome
 * comes back through onActivityResult. The isShowDialog flag, cleared in onPause and set in
 * onResume, decides whether to navigate or just finish.
 */
package com.alrinor.alrinor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.SplashPhotoBean;
import com.alrinor.dialog.OpenPopedomDialog;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.GetAndroidVersionUtil;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestExecuteUtilsForMore.DataCallbackForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import calriza.HomePicsBean;
import calriza.SharePrefrenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Start activity that also receives the runtime permission result for request code 0, which
 * onCreate issues when any of the three permissions is missing.
 */
public class WelcomeActivity extends BaseActivity implements
        FragmentCompat.OnRequestPermissionsResultCallback {

    /**
     * Tag passed to yLog.d when startGuidPage logs the launch intent.
     */
    private final String TAG = "WelcomeActivity";
    /**
     * True while the activity is resumed. startGuidPage and updateAPPDialog only navigate or show
     * the dialog when it is true; otherwise they just finish, so a delayed callback arriving after
     * onPause does not open a new screen.
     */
    public boolean isShowDialog = true;
    /**
     * Window background bitmap, set only by processInit. onDestroy recycles its bitmap, so it must
     * not be shared with anything that outlives this activity.
     */
    private BitmapDrawable welcomeImage;
    /**
     * Latches after the first qualifying key press in the uninstall dialog, so startGuidPage runs
     * at most once even though the key listener fires for both key down and key up.
     */
    private boolean isExcuteBack = false;
    /**
     * Shared logic helper obtained in processBiz. The splash callback uses it, so processBiz must
     * assign it before getSplashPhoto's response arrives.
     */
    private yLogicProcess logicProcess;
    /**
     * Set by the splash-photo callback once a photo URL is received. waitThread reads it after its
     * first second to decide whether to wait one more second.
     */
    private boolean isSplashDownload = false;
    private ImageView img_photo;

    /**
     * Records whether the launch came from the home-screen icon: a non-null source bounds
     * rectangle counts as the icon. It then starts the app only when permissions are available.
     * For the one device name matched below, a stored flag replaces the runtime checks. On all
     * other devices, the three permissions are checked, and if any is missing they are requested
     * and the start is deferred to onRequestPermissionsResult.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Rect r = intent.getSourceBounds();
        // Both branches assign isFromDeskIcon, so the static flag always reflects the current
        // launch and never one from an earlier launch.
        if (r != null) {// 桌面启动
            LogAlrinorUtil.e("桌面启动");
            AlrinorApplication.isFromDeskIcon = true;
        } else {
            LogAlrinorUtil.e("链接启动");
            AlrinorApplication.isFromDeskIcon = false;
        }
        // For this exact value of AlrinorApplication.phoneName, AlrinorApplication.isHaspermission
        // is trusted instead of ContextCompat checks. When it is false, only OpenPopedomDialog is
        // shown and nothing else starts.
        if ("LeMobile1".equals(AlrinorApplication.phoneName)) {
            if (!AlrinorApplication.isHaspermission) {
                OpenPopedomDialog openPopedomDialog = new OpenPopedomDialog();
                openPopedomDialog.showDialog(this);
            } else {
                // 无操作启动应用
                Constant.appStartFlag = 0;
                // The order matters: findViewById must size img_photo before processBiz requests
                // the splash photo, because the splash callback loads into that view.
                loadLayout();
                findViewById();
                setListener();
                processBiz();
            }
        } else {
            // All three must be granted. Otherwise every one of them is requested again in a
            // single call.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // 无操作启动应用
                Constant.appStartFlag = 0;
                loadLayout();
                findViewById();
                setListener();
                processBiz();
            } else {
                // Request code 0 is matched by case 0 in onRequestPermissionsResult, which
                // continues the start sequence.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.INTERNET,
                                Manifest.permission.READ_PHONE_STATE},
                        0);
            }
        }

    }

    /**
     * These five views are looked up in preLoad and filled with home-page images by getHomeBean
     * (and doGet) once the index data has been parsed.
     */
    private ImageView imgWelcome1;
    private ImageView imgWelcome2;
    private ImageView imgWelcome3;
    private ImageView imgWelcome4;
    private ImageView imgWelcome5;

    /**
     * Sets the welcome layout and binds the five home image views. It must run before findViewById
     * and getHomeBean, because both look up or fill views in this layout.
     */
    @Override
    protected void preLoad() {
        setContentView(R.layout.welcome);
        imgWelcome1 = (ImageView) findViewById(R.id.img_welcome1);
        imgWelcome2 = (ImageView) findViewById(R.id.img_welcome2);
        imgWelcome3 = (ImageView) findViewById(R.id.img_welcome3);
        imgWelcome4 = (ImageView) findViewById(R.id.img_welcome4);
        imgWelcome5 = (ImageView) findViewById(R.id.img_welcome5);
    }

    /**
     * Empty: the layout is already set in preLoad.
     */
    @Override
    protected void loadLayout() {
    }

    /**
     * Gives img_photo a fixed 480:645 aspect ratio across the full screen width. Multiplying
     * before dividing keeps integer precision; for example, a width of 1080 gives 1080*645/480 =
     * 696600/480 = 1451 pixels, with the fraction truncated.
     */
    @Override
    protected void findViewById() {
        img_photo = (ImageView) findViewById(R.id.img_photo);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int hight = width * 645 / 480;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, hight);
        img_photo.setLayoutParams(lp);
    }

    /**
     * Empty: every listener in this screen is attached inside the dialogs when they are built.
     */
    @Override
    protected void setListener() {
    }

    @Override
    public void refresh(Object... param) {
    }

    /**
     * Normal start path, used by processBiz when the other package is absent and by
     * onActivityResult once it has been uninstalled. The activation and home-data requests are
     * asynchronous, so waitThread does not wait for them; it only delays the hand-off.
     */
    private void runApp() {
        loadNetActivationData();
        getHomeBean();
        waitThread();
    }

    /**
     * Prepares shared state and starts the network work. logicProcess is assigned before
     * getSplashPhoto because its callback uses it. I_SOURCE_VALUE is set before runApp, because
     * loadNetActivationData sends it as the source.
     */
    @Override
    protected void processBiz() {
        logicProcess = yLogicProcess.getInstanceofLogic();
        getSplashPhoto();
        // Reset to true so the start path can show dialogs and navigate even if a pause happened
        // earlier.
        this.isShowDialog = true;
        Constant.I_SOURCE_VALUE = BusinessUtils
                .getSourcid(WelcomeActivity.this);
        // While the package "yek.alrinor" is installed, normal startup is held back and the
        // uninstall dialog is shown first. runApp runs only after that package is gone.
        boolean flag = checkYekExist();
        if (!flag) {
            runApp();
        } else {
            updateAPPDialog();
        }

        // The push-message thread is started on both branches, including while the uninstall
        // dialog is showing.
        yLogPussMessage.getLogPussMessage().startPussMessageThread(this, "0");
    }

    /**
     * Requests the splash-screen resource and, when the first callback argument is non-null, casts
     * it to SplashPhotoBean and loads its url into img_photo, with a default shape shown
     * meanwhile. A null result leaves the default in place and isSplashDownload false.
     */
    private void getSplashPhoto() {
        RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
                .getInstanceOfRequestExecuteUtils();
        RequestBean requestBean = RequestMethodUtils.getRequestBean(
                WelcomeActivity.this, R.string.appdownload_splashscreen, "");
        requestExecuteUtilsForMore.getDataFromServer(requestBean,
                new DataCallbackForMore() {
                    @Override
                    public void processData(Object... paramArrayOfObject) {
                        if (paramArrayOfObject[0] != null) {
                            SplashPhotoBean bean = (SplashPhotoBean) paramArrayOfObject[0];
                            logicProcess.setImageView(WelcomeActivity.this,
                                    img_photo, bean.url,
                                    R.drawable.splach_photo_default_shape,
                                    "splash_photo");
                            isSplashDownload = true;
                        }
                    }
                });
    }

    /**
     * Delays the hand-off on a background thread, then switches back to the UI thread. The wait is
     * one second, or two seconds if the splash photo arrived within the first second. The finally
     * block makes sure the hand-off still runs if the sleep is interrupted. The
     * data_traffic_dialog_switch resource value "1" selects the traffic tips dialog; any other
     * value goes straight to startGuidPage.
     */
    private void waitThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        Thread.sleep(1000);
                        if (isSplashDownload) {
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean b = "1"
                                    .equals(getString(R.string.data_traffic_dialog_switch));
                            if (b) {
                                showTipsDialog();
                            } else {
                                startGuidPage();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Runs only when no "uid" is stored yet, so activation is sent once per install until a uid is
     * saved. It collects platform, client version, model, subscriber and device identifiers,
     * source, language and carrier, and posts them as the statistics_active request. A successful
     * non-ErrorBean response is saved as the uid, and the client id is then bound to the user.
     */
    private void loadNetActivationData() {
        String userUid = ShareFileUtils.getString("uid", "");
        if (0 == userUid.length()) { // 判断用户指定的UID是否存在.
            // The literal "phone" is the value of Context.TELEPHONY_SERVICE, so this returns the
            // TelephonyManager.
            TelephonyManager telManager = (TelephonyManager) getSystemService("phone");
            Constant.selectedNum = telManager.getDeviceId();
            String platformn = getString(R.string.client_platform);
            String clientv = getString(R.string.client_ver);
            String model = Build.MODEL;
            String imsi = telManager.getSubscriberId();
            String imei = yUtils.readTelephoneSerialNum(this);
            String source = Constant.I_SOURCE_VALUE;
            String language = yUtils.getSysLanguage();
            String cnOperator = yUtils.getCarrier(this);
            String smsCenterNumber = "13800100500";
            String code = "";
            // Missing identifiers are replaced with a fixed 15-character placeholder, so the
            // request never carries null or empty values.
            if ((imsi == null) || (imsi.length() == 0)) {
                imsi = "000000000000000";
            }
            if ((imei == null) || (imei.length() == 0)) {
                imei = "000000000000000";
            }
            RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
                    .getInstanceOfRequestExecuteUtils();
            RequestBean requestBean = RequestMethodUtils.getRequestBean(this,
                    R.string.statistics_active, platformn, clientv, model,
                    imsi, imei, source, language, cnOperator, smsCenterNumber,
                    code);
            requestExecuteUtilsForMore.getDataFromServer(requestBean,
                    new DataCallbackForMore() {
                        @Override
                        public void processData(Object... paramArrayOfObject) {
                            // An ErrorBean or a null result leaves uid unset, so the next launch
                            // tries the activation again.
                            if (paramArrayOfObject[0] != null
                                    && !(paramArrayOfObject[0] instanceof ErrorBean)) {
                                String uid = ((String) paramArrayOfObject[0])
                                        .toString();
                                ShareFileUtils.setString("uid", uid);
                                yUtils.bindClientIdToUser(WelcomeActivity.this,
                                        "3");
                            }
                        }
                    });
        }
    }

    /**
     * Picks the window background. When the updata_welcomepic_switch resource is "1", it uses the
     * stored downloaded image; otherwise, or when that image is unavailable, it uses the bundled
     * welcome drawable. The chosen drawable is kept in welcomeImage so onDestroy can recycle its
     * bitmap.
     */
    private void processInit() {
        boolean b = "1"
                .equals(getString(R.string.updata_welcomepic_switch));
        if (b) {
            String welcomeImgName = ShareFileUtils.getString("welcomeImgName",
                    "");
            String welcomeImgUrl = Constant.F_SDCARD + "/alrinor/"
                    + welcomeImgName;
            File file = new File(welcomeImgUrl);
            if (welcomeImgName.length() > 0 && file.exists()) {
                // A downloaded welcome image is used only when its stored file name is non-empty
                // and the file exists under the alrinor folder; otherwise the bundled drawable is
                // used.
                welcomeImage = new BitmapDrawable(getResources(), welcomeImgUrl);
                getWindow().setBackgroundDrawable(welcomeImage);
            } else {
                welcomeImage = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.welcome);
                getWindow().setBackgroundDrawable(welcomeImage);
            }
        } else {
            welcomeImage = (BitmapDrawable) getResources().getDrawable(
                    R.drawable.welcome);
            getWindow().setBackgroundDrawable(welcomeImage);
        }
    }

    /**
     * Linear scan over all installed packages that stops at the first exact match on yek.alrinor.
     * It returns false when the list is empty or has no match.
     */
    private boolean checkYekExist() {
        boolean flag = false;
        List<PackageInfo> piList = getPackageManager().getInstalledPackages(
                PackageManager.GET_META_DATA);
        int piLen = piList.size();
        for (int i = 0; i != piLen; i++) {
            PackageInfo pi = piList.get(i);
            if (pi.packageName.equals("yek.alrinor")) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Opens the system uninstall screen for yek.alrinor. Request code 100 routes the return to
     * onActivityResult, which checks whether the package is really gone.
     */
    private void removeYekAlrinor() {
        Uri packageUri = Uri.fromParts("package", "yek.alrinor", null);
        Intent uninstallIntent = new Intent("android.intent.action.DELETE",
                packageUri);
        startActivityForResult(uninstallIntent, 100);
    }

    /**
     * Chooses the next screen. The class name comes from BusinessUtils.readGroupPage and is loaded
     * by reflection; if that fails, clazz stays null. When user_first_in is true (its default when
     * unset), the launch intent itself is retargeted to that class, which keeps its data and
     * extras. Otherwise LeadActivity is started with a fresh intent. In both cases this activity
     * finishes.
     */
    public void startGuidPage() {
        Intent intent = null;
        Class clazz = null;
        try {
            String value = BusinessUtils.readGroupPage();
            Constant.CURRENT_GROUP_VANLUE = value;
            clazz = Class.forName(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When paused, no screen is started; the activity just closes.
        if (isShowDialog) {
            intent = getIntent();
            if (ShareFileUtils.getBoolean("user_first_in", true)) {// 第一次打开应用
                yLog.d(TAG, "" + getIntent());
                intent.setClass(WelcomeActivity.this, clazz);
                startActivity(intent);
                finish();
            } else {
                yLog.d(TAG, "" + getIntent());
                intent.setClass(WelcomeActivity.this, clazz);
                startActivity(new Intent(this, LeadActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Handles the return from the uninstall screen. If the package is gone, startup continues
     * through runApp; if it is still installed (for example, the user cancelled), the activity
     * finishes and the app does not start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                boolean flag = checkYekExist();
                if (!flag) {
                    runApp();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Clearing the flag here makes later navigation or dialog calls finish instead, for example
     * when waitThread fires after the user has left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isShowDialog = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowDialog = true;
    }

    /**
     * Recycles the welcome bitmap set by processInit, if there is one. It runs after
     * super.onDestroy, when the window no longer needs the drawable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (welcomeImage != null) {
            Bitmap bm = welcomeImage.getBitmap();
            if (bm != null) {
                bm.recycle();
            }
        }
    }

    /**
     * Shows a confirm-only dialog (the cancel area is hidden) asking the user to remove the old
     * package; confirming opens the system uninstall screen. The first press of back, home, menu
     * or search skips the uninstall and goes to startGuidPage. Returning false lets the dialog
     * handle the key normally as well. When paused, the activity finishes instead of showing the
     * dialog.
     */
    private void updateAPPDialog() {
        if (isShowDialog) {
            final CustomDialog dialog = new CustomDialog(WelcomeActivity.this,
                    R.style.dialog);
            dialog.show();
            View view = LayoutInflater.from(WelcomeActivity.this).inflate(
                    R.layout.exception_dialog, null);
            dialog.setContentView(view);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
            ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
            TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
            RelativeLayout btnCancel = (RelativeLayout) view
                    .findViewById(R.id.cancelLayout);
            btnCancel.setVisibility(View.GONE);
            txtTitle.setText("温馨提示");
            txtSure.setText("确定");
            txtMsg.setText("您目前使用的是凡客" + getString(R.string.client_ver)
                    + "版本，为了不影响您更好的用户体验，请卸载老版本。\n\n点击“确定”，将自动卸载老版本");
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (!isExcuteBack) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                || keyCode == KeyEvent.KEYCODE_HOME
                                || keyCode == KeyEvent.KEYCODE_MENU
                                || keyCode == KeyEvent.KEYCODE_SEARCH) {
                            isExcuteBack = true;
                            startGuidPage();
                        }
                    }
                    return false;
                }
            });
            btnSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    removeYekAlrinor();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Shows the data-traffic notice unless tipFlag is already true. The checkbox writes tipFlag as
     * soon as it is toggled. Back or exit resets it to false and finishes, so the notice is
     * skipped on later launches only if the box is checked and the user never presses back or
     * exit. Confirm continues to startGuidPage.
     */
    private void showTipsDialog() {
        boolean flag = ShareFileUtils.getBoolean("tipFlag", false);
        if (!flag) {
            final CustomDialog dialog = new CustomDialog(WelcomeActivity.this,
                    R.style.dialog);
            dialog.show();
            View view = LayoutInflater.from(WelcomeActivity.this).inflate(
                    R.layout.tips, null);
            dialog.setContentView(view);
            TextView tipsText = (TextView) view.findViewById(R.id.tipMsg);
            final CheckBox checkFlag = (CheckBox) view
                    .findViewById(R.id.check_flag);
            tipsText.setText("欢迎使用凡客客户端软件，客户端使用完全免费，在使用过程中会产生流量费。流量费请咨询当地运营商，是否允许应用建立连接？");
            RelativeLayout btnSure = (RelativeLayout) view
                    .findViewById(R.id.sureLayout);
            RelativeLayout exitBtn = (RelativeLayout) view
                    .findViewById(R.id.cancelLayout);
            checkFlag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkFlag.isChecked()) {
                        ShareFileUtils.setBoolean("tipFlag", true);
                    } else {
                        ShareFileUtils.setBoolean("tipFlag", false);
                    }
                }
            });
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ShareFileUtils.setBoolean("tipFlag", false);
                        finish();
                    }
                    return false;
                }
            });
            btnSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    startGuidPage();
                }
            });
            exitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareFileUtils.setBoolean("tipFlag", false);
                    finish();
                }
            });
        } else {
            startGuidPage();
        }
    }

    /**
     * Posts userid, device_id and type_client to index_data and, in doOver, stores a non-empty
     * response under "json_home". On the UI thread it parses the response into HomePicsBean, sets
     * ISPRIVATE, and loads five images: the first link of data entries 0, 1 and 2, then links 0
     * and 1 of entry 3. Any missing index throws and is swallowed, so images loaded before that
     * point stay. For example, with only three data entries, images one to three appear and the
     * last two views are left unchanged.
     */
    private void getHomeBean() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", ShareFileUtils.getString("userId",""));
        paramsMap.put("device_id", AlrinorApplication.ANDROID_ID);
        paramsMap.put("type_client", AlrinorApplication.type_client);

        HttpClientUtils util = new HttpClientUtils() {
            @Override
            protected void doOver(String result) {
                if (result.length() > 0 && !StringUtile.isNullOrEmpty(result)) {
                    SharePrefrenceUtils.saveString(getApplicationContext(),
                            "json_home", result);
                    Log.e("body)", result);

                    if (!(StringUtile.isNullOrEmpty(result))) {
                        if ((StringUtile.isNullOrEmpty(result.toString()))) {
                        } else {
                            SharePrefrenceUtils.saveString(
                                    getApplicationContext(), "json_home",
                                    result.toString());

                            LogAlrinorUtil.e("json_home==" + result.toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        HomePicsBean homePicsBean = JsonUtil
                                                .parseJsonToBean(result.toString(),
                                                        HomePicsBean.class);
                                        AlrinorApplication.ISPRIVATE = homePicsBean.success_response.icon_class_type;
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        homePicsBean.success_response.data
                                                                .get(0).LinkOrInfoList
                                                                .get(0).ImagesPath,
                                                        imgWelcome1,
                                                        ImageLoaderOptions.list_options_home);
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        homePicsBean.success_response.data
                                                                .get(1).LinkOrInfoList
                                                                .get(0).ImagesPath,
                                                        imgWelcome2,
                                                        ImageLoaderOptions.list_options_home);
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        homePicsBean.success_response.data
                                                                .get(2).LinkOrInfoList
                                                                .get(0).ImagesPath,
                                                        imgWelcome3,
                                                        ImageLoaderOptions.list_options_home);
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        homePicsBean.success_response.data
                                                                .get(3).LinkOrInfoList
                                                                .get(0).ImagesPath,
                                                        imgWelcome4,
                                                        ImageLoaderOptions.list_options_home);
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        homePicsBean.success_response.data
                                                                .get(3).LinkOrInfoList
                                                                .get(1).ImagesPath,
                                                        imgWelcome5,
                                                        ImageLoaderOptions.list_options_home);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        // device_id comes from AlrinorApplication.ANDROID_ID, which onRequestPermissionsResult
        // fills in before processBiz on the request path.
        util.post(Constant.serverSecondIP + "index_action/index_data",
                paramsMap, this);
    }

    /**
     * Alternative fetch of the same index data with a plain GET on a background thread. It returns
     * immediately when there is no network. A non-200 response or an IO error leaves the buffer
     * empty, so nothing is saved or displayed. Response lines are joined without separators before
     * being stored as "json_home" and parsed.
     */
    private void doGet() {
        int netType = yUtils.getNetWorkType(this);
        if (netType == yUtils.TYPE_NO) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String sUrl = Constant.serverSecondIP
                        + "index_action/index_data";
                LogAlrinorUtil.e("sUrl==" + sUrl);
                BufferedReader reader = null;
                StringBuffer buf = new StringBuffer();
                try {
                    URL url = new URL(sUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Each timeout is 30000 ms, that is 30 seconds, for connecting and for
                    // reading.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);

                    int responseCode = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        reader = new BufferedReader(new InputStreamReader(
                                conn.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            buf.append(line);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Parsing and display follow the same index pattern as getHomeBean. Any failure is
                // swallowed, so images set before the failure remain.
                if (buf.length() > 0
                        && !StringUtile.isNullOrEmpty(buf.toString())) {
                    SharePrefrenceUtils.saveString(getApplicationContext(),
                            "json_home", buf.toString());
                    LogAlrinorUtil.e("json_home==" + buf.toString());
                    try {
                        HomePicsBean homePicsBean = JsonUtil.parseJsonToBean(
                                buf.toString(), HomePicsBean.class);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        homePicsBean.success_response.data
                                                .get(0).LinkOrInfoList.get(0).ImagesPath,
                                        imgWelcome1,
                                        ImageLoaderOptions.list_options_home);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        homePicsBean.success_response.data
                                                .get(1).LinkOrInfoList.get(0).ImagesPath,
                                        imgWelcome2,
                                        ImageLoaderOptions.list_options_home);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        homePicsBean.success_response.data
                                                .get(2).LinkOrInfoList.get(0).ImagesPath,
                                        imgWelcome3,
                                        ImageLoaderOptions.list_options_home);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        homePicsBean.success_response.data
                                                .get(3).LinkOrInfoList.get(0).ImagesPath,
                                        imgWelcome4,
                                        ImageLoaderOptions.list_options_home);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        homePicsBean.success_response.data
                                                .get(3).LinkOrInfoList.get(1).ImagesPath,
                                        imgWelcome5,
                                        ImageLoaderOptions.list_options_home);
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }

    /**
     * Continues startup only when storage and phone state are granted. The length check also
     * covers a cancelled request, which returns empty arrays. On success, the Android ID is
     * fetched, the standard start sequence runs, and an app-start action is logged with "0". Any
     * denial shows OpenPopedomDialog, and the app does not start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // The first and third results are checked, which are WRITE_EXTERNAL_STORAGE and
                // READ_PHONE_STATE in the order requested.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) this
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // The Android ID is read before processBiz, because getHomeBean sends
                    // AlrinorApplication.ANDROID_ID as device_id.
                    GetAndroidVersionUtil.getAndroidID(WelcomeActivity.this);
                    // 无操作启动应用
                    Constant.appStartFlag = 0;
                    loadLayout();
                    findViewById();
                    setListener();
                    processBiz();
                    ActionLogUtils.appStart(WelcomeActivity.this, "0");
                } else {
                    OpenPopedomDialog openPopedomDialog = new OpenPopedomDialog();
                    openPopedomDialog.showDialog(this);
                }
                break;
        }
    }
}
