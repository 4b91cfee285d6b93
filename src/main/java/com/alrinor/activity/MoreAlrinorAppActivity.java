/*
 * Lists apps fetched from the server and, once the user confirms an item, downloads its package in
 * the background and offers to install it. loadNetData requests the list, and its callback stores
 * the result in moreAlrinorAppListBean and binds it to the ListView through MoreAlrinorAppAdapter.
 * Item clicks read from that same bean, so they depend on the callback having run. downloadVijia
 * creates a ZhiFuBaoInstallHelp and downloads on a worker thread, then posts message 0 to
 * mHandler, which closes the progress dialog and shows the install prompt when a path came back.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.adapter.MoreAlrinorAppAdapter;
import com.alrinor.bean.MoreAlrinorAppBean;
import com.alrinor.bean.MoreAlrinorAppListBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.zhifubao.ZhiFuBaoInstallHelp;

import java.io.File;

public class MoreAlrinorAppActivity extends BaseActivity {
    private ListView list;
    private MoreAlrinorAppAdapter moreAlrinorAppAdapter;
    private ZhiFuBaoInstallHelp zhiFuBaoInstallHelp;
    private MoreAlrinorAppListBean moreAlrinorAppListBean;
    private MoreAlrinorAppBean moreAlrinorAppBean;

    /**
     * Receives the download result on the main thread. obj holds the cache path on success and
     * null on failure; on failure only the progress dialog is closed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        closeProgressDialog();
                        String cachePath = (String) msg.obj;
                        if (cachePath != null) {
                            zhiFuBaoInstallHelp.showInstallConfirmDialog(
                                    MoreAlrinorAppActivity.this, cachePath);
                        }
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.more_alrinor_app);
    }

    @Override
    protected void processBiz() {
        loadNetData();
    }

    @Override
    public void refresh(Object... param) {
        // Does nothing until the list has loaded and the adapter exists.
        if (moreAlrinorAppAdapter != null) {
            moreAlrinorAppAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes straight into the bean's list, the same list the
                // adapter was built from.
                moreAlrinorAppBean = moreAlrinorAppListBean.list.get(position);
                showDownloadDialog(moreAlrinorAppBean);
            }
        });
    }

    /**
     * 走网络
     */
    private void loadNetData() {
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this,
                R.string.crm_android_getcommonimage, "MoreApp");
        requestBean.isSaveDataToSD = true;
        requestBean.pageName = "MoreAlrinorAppActivity";

        requestExecuteUtils.getDataFromServer(requestBean,
                new RequestExecuteUtils.DataCallback() {

                    @Override
                    public void processData(Object... params) {
                        // The first callback argument is cast directly to the list bean and bound
                        // at once.
                        moreAlrinorAppListBean = (MoreAlrinorAppListBean) params[0];
                        initData(moreAlrinorAppListBean);
                    }
                });
    }

    private void initData(MoreAlrinorAppListBean moreAlrinorAppListBean) {
        moreAlrinorAppAdapter = new MoreAlrinorAppAdapter(moreAlrinorAppListBean, this);
        list.setAdapter(moreAlrinorAppAdapter);
    }

    // 显示是否下载的对话框
    private void showDownloadDialog(final MoreAlrinorAppBean moreAlrinorAppBean) {
        final CustomDialog dialog = new CustomDialog(MoreAlrinorAppActivity.this,
                R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(MoreAlrinorAppActivity.this).inflate(
                R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        txtTitle.setText("温馨提示");
        // The item title is the dialog message and is also passed to the download as the app name.
        txtMsg.setText(moreAlrinorAppBean.title);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                downloadVijia(moreAlrinorAppBean.targetUrl, moreAlrinorAppBean.title);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    // 后台下载安装包，完成后提示安装
    private void downloadVijia(final String downLoadUrl, final String appName) {
        // A new helper is made for each download and kept in the field, so mHandler uses that same
        // instance for the install prompt.
        zhiFuBaoInstallHelp = new ZhiFuBaoInstallHelp(MoreAlrinorAppActivity.this,
                appName);
        super.showProgressDialog("正在下载");
        File cacheDir = MoreAlrinorAppActivity.this.getCacheDir();
        // Every app is saved under the same alrinor.apk name in the cache directory.
        final String cachePath = cacheDir.getAbsolutePath() + "/alrinor.apk";
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean downloaded = false;
                // A null URL skips the download and reports failure, so the progress dialog closes
                // and no install prompt appears.
                if (downLoadUrl != null) {
                    downloaded = zhiFuBaoInstallHelp.retrieveApkFromNet(
                            MoreAlrinorAppActivity.this, downLoadUrl, cachePath);
                }
                Message msg = new Message();
                msg.what = 0;
                // The path is sent only when retrieveApkFromNet reported success; otherwise null
                // tells mHandler to show no prompt.
                msg.obj = downloaded ? cachePath : null;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
