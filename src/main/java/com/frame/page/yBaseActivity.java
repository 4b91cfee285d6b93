/*
 * Base Activity that adds each instance to yActivityStack.mContextList in onCreate and removes it
 * in onDestroy. It logs every lifecycle callback under the short class name. mPageState records
 * the stage: 0 before create, then 1 create, 2 start, 3 restart, 4 resume, 5 pause, 6 stop and 7
 * destroy.
 */
package com.frame.page;

import android.app.Activity;
import android.os.Bundle;

import com.alrinor.frame.yLog;
import com.frame.utils.yShareFileUtils;

public abstract class yBaseActivity extends Activity
{
    // 常用存储
    public yShareFileUtils mShareFileUtils = new yShareFileUtils();

    // 当前显示页面的状态
    public int mPageState = 0;
    public String mLog = "";

    /**
     * 获取该类的精简名字，如果有包名，就去除包名
     */
    public String getLocalClassNameBySelf()
    {
        String name = getLocalClassName();

        // 如果有包名,只输出最后的类名
        if (name.contains("."))
        {
            // split takes a regex, where "." matches any character, so dots are swapped for "@@"
            // first. Example: "ui.main.HomeActivity" becomes "HomeActivity".
            String array[] = name.replace(".", "@@").split("@@");
            name = array[array.length - 1];
        }

        return name;
    }

    public abstract void initShareUtils();

    protected abstract void loadGlobalLayout();

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mLog = getLocalClassNameBySelf();
        // The add runs inside the log argument, so it happens even when yLog.isDebug is false. The
        // same is true for the remove in onDestroy.
        yLog.i(mLog, mLog + ":-------------onCreate------------" + yActivityStack.mContextList.add(this));

        // 设置程序初始化标志位
        mPageState = 1;

        // Runs last in onCreate. mShareFileUtils has no preferences file until initSharePre is
        // called on it.
        initShareUtils();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        yLog.i(mLog, mLog + ":-------------onDestroy------------" + yActivityStack.mContextList.remove(this));

        mPageState = 7;
    }

    protected void onPause()
    {
        super.onPause();
        yLog.i(mLog, mLog + ":-------------onPause------------");

        mPageState = 5;
    }

    protected void onRestart()
    {
        super.onRestart();
        yLog.i(mLog, mLog + ":-------------onRestart------------");

        mPageState = 3;
    }

    protected void onResume()
    {
        super.onResume();
        yLog.i(mLog, mLog + ":-------------onResume------------");

        mPageState = 4;
    }

    protected void onStart()
    {
        super.onStart();
        yLog.i(mLog, mLog + ":-------------onStart------------");

        mPageState = 2;
    }

    protected void onStop()
    {
        super.onStop();
        yLog.i(mLog, mLog + ":-------------onStop------------");

        mPageState = 6;
    }

    protected abstract void processBiz();

    public abstract void refresh(Object... params);

    protected abstract void setListener();

	protected abstract void findViewById();

	protected abstract void findGlobalViewById();
}
