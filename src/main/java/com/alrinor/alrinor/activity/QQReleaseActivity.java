/*
 * Lets the user edit a share text and post it to Tencent Weibo through the SDK's WeiboAPI. The
 * post appends Constant.alrinorWapUrl and attaches a local image when a path is resolved. onCreate
 * runs loadLayout, findViewById, setListener and processBiz in that order, and processBiz prefills
 * the text from the intent; in the product branch it also copies image and product details into
 * static Constant fields that the send path reads later. Pressing send reads the stored QQ token:
 * with none, the intent goes to QQOAuthAuthorize; otherwise an AccountModel is built and addPic or
 * addWeibo is called. The SDK answers through mCallBack, which posts a code to myHandler, where
 * the result is toasted and logged.
 */
package com.alrinor.alrinor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.FriendAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Share screen for QQ Weibo: posts the edited text plus Constant.alrinorWapUrl, with an image when a
 * local file path is resolved, and leaves the page on any result.
 */
public class QQReleaseActivity extends BaseActivity {


    private Button btnBack;
    private Button btnSend;
    private EditText editContent;
    private Button btnCareAlrinor;
    /**
     * Toggled by btnCareAlrinor through setBackground; it starts true to match the sina_on
     * background, and in this class it only decides which background image is shown next.
     */
    private boolean isChecked = true;
    /**
     * Read from the intent in processBiz; when true the attached image is the cached photo named
     * by picName, and both values are put back into the intent handed to QQOAuthAuthorize.
     */
    private boolean isFromCameraPicPreview = false;
    private String picName;
    private final int USERINPUT_MAX_LENGTH = 140;
    private TextView textWordCount;
    /**
     * Account name passed to the FriendAPI follow and check calls below.
     */
    private final String WEIBO_NAME = "shop_official";

    /**
     * Reread from ShareFileUtils on every send press, so a login stored while this page was open
     * is picked up; token feeds initOAuth and the request params.
     */
    private String token;
    private String openId;
    private String openKey;
    private AccountModel account;

    /**
     * Image to attach, where null means a text-only post; prepareSendWeiBoData recomputes it on
     * every send, so the value set in processBiz is replaced.
     */
    private String filePath;

    /**
     * Response format requested by every SDK call in this class.
     */
    private final String FORMAT = "json";

    /**
     * Message codes that mCallBack sends to myHandler; each one maps to one toast and one
     * MobclickAgent label.
     */
    private static final int SENDING_SUCCESS = 1;
    private static final int SEND_FAILE = 2;
    private static final int SENDING_REPEATED = 3;

    private String fromPage;
    /**
     * Assigned only here, so every post carries 0.0 for both coordinates.
     */
    private double longitude = 0.0d;
    private double latitude = 0.0d;
    /**
     * Filled by getBitmapFromLocal just before addPic and cleared in myHandler when any result
     * arrives.
     */
    private Bitmap mBitmap;
    protected ProgressDialog weiboProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before setListener attaches listeners and before processBiz writes
        // into editContent.
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }


    @Override
    protected void loadLayout() {
        setContentView(R.layout.qq_release);
    }

    @Override
    protected void findViewById() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnSend = (Button) findViewById(R.id.btnSend);
        editContent = (EditText) findViewById(R.id.editContent);
        btnCareAlrinor = (Button) findViewById(R.id.btnCareAlrinor);
        textWordCount = (TextView) findViewById(R.id.textWordCount);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPage();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's own intent carries the OAuth request, so any extras it already
                // holds travel along with the three added below.
                Intent intent = getIntent();
                token = ShareFileUtils.getString("qq_access_token", null);
                openId = ShareFileUtils.getString("qq_openid", null);
                openKey = ShareFileUtils.getString("qq_openkey", null);
                // A null, empty or blank token starts authorization instead of posting; for
                // example, a token of two spaces trims to length 0.
                if (token != null && token.trim().length() != 0) {
                    initOAuth();
                    String content = editContent.getText().toString();
                    // Empty text is refused with a toast; otherwise the progress dialog is shown
                    // and keys disabled before the SDK call starts.
                    if (content.length() > 0) {
                        showProgressDialogAndDisableKey();

                        sendInThread();
                    } else {
                        Toast.makeText(QQReleaseActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // These extras mark this screen as the caller and keep the camera-photo choice
                    // on the intent passed to QQOAuthAuthorize.authQQ.
                    intent.putExtra("Where", "QQReleaseActivity");
                    intent.putExtra("isFromCameraPicPreview", isFromCameraPicPreview);
                    intent.putExtra("picName", picName);
                    QQOAuthAuthorize oauth = new QQOAuthAuthorize();
                    oauth.authQQ(QQReleaseActivity.this, intent);


                }

            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts chars of the whole field on each change, e.g. 12 chars shows "12/140";
                // the LengthFilter is set only in the product branch, so in other branches the
                // count can go past 140.
                textWordCount.setText(editContent.getText().toString().length() + "/140");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnCareAlrinor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackground();
            }
        });
    }

    @Override
    protected void processBiz() {
        Intent intent = getIntent();

        fromPage = intent.getStringExtra("fromPage");

        isFromCameraPicPreview = intent.getBooleanExtra("isFromCameraPicPreview", false);
        // A camera share wins over fromPage; its text is a fixed string resource and picName names
        // the cached photo.
        if (isFromCameraPicPreview) {
            picName = intent.getStringExtra("picName");
            editContent.setText(getString(R.string.canmera_share_sina_word));
        } else {
            // ExTopicActivity passes its text ready-made in shareContent, and no Constant fields
            // are touched.
            if (fromPage != null && fromPage.equals("ExTopicActivity")) {
                editContent.setText(intent.getStringExtra("shareContent"));
            } else {
                // Both extras must be present; if not, the Constant fields keep whatever an
                // earlier screen stored, and the prefilled text below still quotes
                // Constant.productName.
                if (intent.getStringExtra("sinaImagePath") != null
                        && intent.getStringExtra("alrinorWapUrl") != null) {
                    Constant.sinaImagePath = intent.getStringExtra("sinaImagePath");
                    Constant.sinaImageName = intent.getStringExtra("sinaImageName");
                    // Joins path, the fixed 164/ segment and the name, e.g. path "p/" and name
                    // "a.jpg" give "p/164/a.jpg".
                    Constant.imageUrl = Constant.sinaImagePath + "164/" + Constant.sinaImageName;
                    Constant.productName = intent.getStringExtra("productName");
                    Constant.alrinorWapUrl = intent.getStringExtra("alrinorWapUrl");

                    // Caps typed input at 140 chars, in this branch only.
                    InputFilter[] fitlers = new  InputFilter[1] ;
                    fitlers[0] = new  InputFilter.LengthFilter ( 140 ) ;
                    editContent.setFilters(fitlers);

                    // Width in pixels for 220 dp, e.g. density 2.0 gives 440, which forms the
                    // "440/q80/" segment given to getUserSaveBitmapPath.
                    int screenWidthPixels = (int) (220 * displayMetrics.density);

                    filePath = BusinessUtils.getUserSaveBitmapPath(Constant.sinaImagePath, Constant.sinaImageName, screenWidthPixels + "/q80/", QQReleaseActivity.this);
                }
//                在这里需要加上链接地址,加链接地址的工作留给了代码。
                editContent.setText("来自凡客Android客户端:我觉得这个" + "\"" + Constant.productName + "\"" + "挺赞的");
            }
        }

    }

    private void initOAuth() {
        // Only the access token goes into the account used by the WeiboAPI and FriendAPI calls.
        account = new AccountModel(token);

    }

    @Override
    public void refresh(Object... param) {

    }


    /**
     * Flips isChecked and swaps the button between the sina_un and sina_on backgrounds.
     */
    private void setBackground() {
        if (isChecked) {
            isChecked = false;
            btnCareAlrinor.setBackgroundResource(R.drawable.sina_un);
        } else {
            isChecked = true;
            btnCareAlrinor.setBackgroundResource(R.drawable.sina_on);
        }
    }

    /**
     * 处理分享结果
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the UI thread, so the toasts and
            // backPage run there whatever thread delivers mCallBack.
            super.handleMessage(msg);
            // Closing the dialog and dropping the bitmap happen before the switch, so they run for
            // every code, including unknown ones.
            closeProgressDialog();
            //释放图片
            mBitmap = null;
            ActionLogUtils.areaClickEvent("qqsharepage_share", "QQReleaseActivity");
            switch (msg.what) {
                case SENDING_SUCCESS:
                    //友盟统计
                    MobclickAgent.onEvent(QQReleaseActivity.this, "Click_QQShare_Share", "success");
                    Toast.makeText(QQReleaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    backPage();
                    break;
                case SEND_FAILE:
                    //友盟统计
                    MobclickAgent.onEvent(QQReleaseActivity.this, "Click_QQShare_Share", "failed");
                    Toast.makeText(QQReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

                    // Only the failure case calls BusinessUtils.loginOutQQweibo, before leaving
                    // the page.
                    BusinessUtils.loginOutQQweibo(QQReleaseActivity.this);
                    backPage();

                    break;
                case SENDING_REPEATED:
                    //友盟统计
                    MobclickAgent.onEvent(QQReleaseActivity.this, "Click_QQShare_Share", "repeated");
                    Toast.makeText(QQReleaseActivity.this, "已经分享过了", Toast.LENGTH_SHORT).show();
                    backPage();
                    break;
            }
        }
    };

    // 在内容后拼接商品链接并发送
    private void sendInThread() {
        // No separator is inserted: text "nice" and url "U" give "niceU"; a null url appends the
        // four letters null.
        String content = editContent.getText().toString();
        prepareSendWeiBoData(content + Constant.alrinorWapUrl);
    }

    private void prepareSendWeiBoData(String content) {
        // The product image path is the default; a camera share replaces it without a file check,
        // while the ExTopicActivity logo path becomes null if the file is absent.
        int screenWidthPixels = (int) (220 * displayMetrics.density);

        filePath = BusinessUtils.getUserSaveBitmapPath(Constant.sinaImagePath, Constant.sinaImageName, screenWidthPixels + "/q80/", QQReleaseActivity.this);
        if (isFromCameraPicPreview) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/alrinor/cache/" + picName;
        } else if (fromPage != null && fromPage.equals("ExTopicActivity")) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/alrinor/logoimage.jpg";
            File cacheFile = new File(filePath);
            if (!cacheFile.exists()) {
                filePath = null;
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("status", content);
        HashMap<String, String> fileParams = new HashMap<String, String>();
        fileParams.put("pic", filePath);

        // A null filePath selects the text-only addWeibo call; any other value selects addPic with
        // that file.
        if (filePath == null) {
            setMsg(content);
        } else {
            sendMsgWithPic(content, filePath);
        }
    }

    /**
     * 分享带图片消息
     */
    private void sendMsgWithPic(String content, String filePath) {
        WeiboAPI tAPI = new WeiboAPI(account);
        try {
            // The bitmap is read on the calling thread before the upload starts; an empty read
            // leaves mBitmap as it was.
            getBitmapFromLocal(filePath);
            tAPI.addPic(QQReleaseActivity.this, content, FORMAT, longitude, latitude, mBitmap, 0, 0, mCallBack, null, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享纯文字消息
     */
    private void setMsg(String content) {
        WeiboAPI tAPI = new WeiboAPI(account);
        try {
            tAPI.addWeibo(QQReleaseActivity.this, content, FORMAT, longitude, latitude, 0, 0, mCallBack, null,
                    4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFriend() {
        FriendAPI friendsAPI = new FriendAPI(account);
        try {
            friendsAPI.addFriend(QQReleaseActivity.this, FORMAT, WEIBO_NAME, "", mCallBack, null, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkFriend() {
        FriendAPI friendsAPI = new FriendAPI(account);
        try {
            friendsAPI.friendCheck(QQReleaseActivity.this, FORMAT, WEIBO_NAME, "", 1, mCallBack, null, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发微博接口的结果回调
     */
    private HttpCallback mCallBack = new HttpCallback() {
        @Override
        public void onResult(Object object) {
            // A null model counts as a failure; an unsuccessful model is split by exact error
            // text, so only "post content repeated" maps to SENDING_REPEATED and every other
            // message to SEND_FAILE.
            ModelResult model = (ModelResult) object;
            if (model != null) {
                if (model.isSuccess()) {
                    myHandler.sendMessage(myHandler.obtainMessage(SENDING_SUCCESS));
                } else {
                    if (model.getError_message().equals("post content repeated")) {
                        myHandler.sendMessage(myHandler.obtainMessage(SENDING_REPEATED));
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(SEND_FAILE));
                    }
                }
            } else {
                myHandler.sendMessage(myHandler.obtainMessage(SEND_FAILE));
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // 统计代码
        ActionLogUtils.pageEvent();
        // onPause and onResume update the shared Constant page fields used for page statistics:
        // prePage here, and start time plus currPage on resume.
        Constant.prePage = R.string.qqsharepage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计代码
        Constant.pageStartTime = System.currentTimeMillis();
        Constant.currPage = R.string.qqsharepage;
    }

    private void getBitmapFromLocal(String string) {
        // A null or empty read leaves mBitmap unchanged rather than clearing it.
        byte[] mBt = yUtils.readBytesFromLocal(string);
        if (mBt != null && mBt.length > 0) {
            mBitmap = yUtils.Bytes2Bimap(mBt);
        }
    }

}
