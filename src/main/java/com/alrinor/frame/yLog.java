package com.alrinor.frame;

import android.util.Log;

/**
 * 用来输出控制台日志
 */
public class yLog
{
    // debug设置
    public static boolean isDebug = false;
    /**
     * Callers pass their own tag, so this default is not used by the methods here.
     */
    public static String LOG_TAG = "frame";

    /**
     * 输出调试信息
     * 
     * @param TAG
     *            标签
     * @param message
     *            信息内容
     */
    public static void d(String TAG, String message)
    {
        if (isDebug)
        {
            Log.d(TAG, message);
        }
    }

    /**
     * 输出调试信息
     * 
     * @param TAG
     *            标签
     * @param message
     *            信息内容
     */
    public static void e(String TAG, String message)
    {
        if (isDebug)
        {
            Log.e(TAG, message);
        }
    }

    /**
     * 输出调试信息
     * 
     * @param TAG
     *            标签
     * @param message
     *            信息内容
     */
    public static void i(String TAG, String message)
    {
        if (isDebug)
        {
            Log.i(TAG, message);
        }
    }

    /**
     * 不输出任何内容
     * 
     * @param TAG
     *            标签
     * @param message
     *            信息内容
     */
    public static void print(String TAG, String message)
    {
    }

    /**
     * 输出调试信息
     * 
     * @param TAG
     *            标签
     * @param message
     *            信息内容
     */
    public static void v(String TAG, String message)
    {
        if (isDebug)
        {
            Log.v(TAG, message);
        }
    }

    /**
     * 输出调试信息
     * 
     * @param TAG
     *            标签
     * @param message
     *            信息内容
     */
    public static void w(String TAG, String message)
    {
        if (isDebug)
        {
            Log.w(TAG, message);
        }
    }

}
