/*
 * Settings screen with a push-notification switch and a cache-clear action. processBiz reads the
 * stored PullInfoSetBean from the PullInfoHandlerThread singleton, then sets isPullOn and the
 * switch image. onCreate runs it before setListener, so the switch handler always has pullThread
 * and the bean. Each switch click flips the flag, writes c_switch as 1 or 0 and passes the bean
 * back to setClientPullInfo. Clearing the cache runs DeleteFileTask, which deletes files under
 * Constant.F_SDCARD + "/alrinor" on a background thread while keeping any file named sourceId.txt.
 */
package com.alrinor.alrinor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.PullInfoHandlerThread;
import com.alrinor.pullinfo.bean.PullInfoSetBean;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private RelativeLayout rel_cleardata;

    /**
     * 开关
     */
    private ImageView img_switch;

    /**
     * 通知时间
     */
    private RelativeLayout rel_noti_time;

    /**
     * 开关状态
     */
    private boolean isPullOn = false;


    // 原先开关状态
    private int startSwitch = -1;
    // 后改变开关状态
    private int endSwitch = -1;


    /**
     * 设置信息模型
     */
    private PullInfoSetBean pullInfoSetBean;
    /**
     * 推送处理线程
     */
    private PullInfoHandlerThread pullThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.setting);

    }

    @Override
    protected void findViewById() {
        rel_cleardata = (RelativeLayout) findViewById(R.id.rel_cleardata);
        rel_noti_time = (RelativeLayout) findViewById(R.id.rel_noti_time);
        img_switch = (ImageView) findViewById(R.id.img_switch);
    }

    @Override
    protected void setListener() {
        rel_cleardata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DeleteFileTask().execute("");
            }
        });
        img_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickSwitch();

            }
        });
    }

    /**
     * 开关点击事件
     */
    private void clickSwitch() {
        // The image and c_switch are set from the old state before the flag is flipped, so all
        // three stay consistent after the click.
        if (isPullOn) {
            closeSwitch();
            pullInfoSetBean.c_switch = 0;
        } else {
            openSwitch();
            pullInfoSetBean.c_switch = 1;
        }
        isPullOn = !isPullOn;
        // The whole bean is handed back on every click, so its other settings go back out
        // unchanged with the new switch value.
        pullThread.setClientPullInfo(pullInfoSetBean, this);
    }


    /**
     * 开关关闭，切换图片
     */
    private void closeSwitch() {

        img_switch.setImageResource(R.drawable.switch_unselect);
    }

    /**
     * 开关开启，切换图片
     */
    private void openSwitch() {

        img_switch.setImageResource(R.drawable.switch_select);
    }

    @Override
    protected void processBiz() {
        pullThread = PullInfoHandlerThread.getInstance();
        pullInfoSetBean = pullThread.getClientPullInfo(this);
        // c_switch is an Integer, and only the value 1 counts as on.
        isPullOn = 1 == pullInfoSetBean.c_switch.intValue();
        if (isPullOn) {
            openSwitch();
            startSwitch = 1;
        } else {
            closeSwitch();
            startSwitch = 0;
        }


    }


    @Override
    public void refresh(Object... param) {

    }

    /**
     * 方法：删除指定文件目录下的所有文件（保留sourceId.txt）
     **/
    private static void deleteAllFiles(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            if (!file.getName().equals("sourceId.txt")) {
                file.delete();
            }
            return;
        }
        if (file.isDirectory()) {
            String[] tempList = file.list();
            File temp = null;
            int length = tempList.length;
            for (int i = 0; i < length; i++) {
                // Joins the child name with or without an extra separator, so a path given with a
                // trailing slash does not get a doubled separator.
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                deleteAllFiles(temp.getPath());
            }
            // The directory is listed again after its children are processed, and it is removed
            // only if nothing, such as a kept sourceId.txt, is left in it.
            String[] lastFile = file.list();
            int lastFileNum = lastFile.length;
            if (lastFileNum == 0) {
                file.delete();
            }
        }
    }

    /**
     * onPreExecute and onPostExecute show toasts on the UI thread, and the deletion runs in
     * doInBackground on a worker thread; the string argument and the returned 0 are ignored.
     */
    private class DeleteFileTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            Toast.makeText(SettingActivity.this, "正在清空缓存", Toast.LENGTH_SHORT).show();


        }

        @Override
        protected Integer doInBackground(String... params) {

            // 开启子线程 , 防止在清空缓存的时候不能操作界面.
            deleteAllFiles(Constant.F_SDCARD
                    + "/alrinor");


            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);
            Toast.makeText(SettingActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();

        }
    }

}
