/*
 * Returns the path of the external storage root directory.
 */
package com.frame.utils;

import android.os.Environment;

/**
 * 系统信息
 */
public class ySysInfoUtils
{
    public static String getSDPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
