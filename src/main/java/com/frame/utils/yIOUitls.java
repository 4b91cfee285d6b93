/*
 * File helpers on top of yUtils: an existence check on a full path, and a save that creates the
 * directory before writing.
 */
package com.frame.utils;

import java.io.File;

import com.alrinor.frame.yUtils;

/**
 * 文件读写 (与 yUtils 共用实现)
 */
public class yIOUitls extends yUtils
{
    public static boolean isExistFileInSD(String fullPath)
    {
        return new File(fullPath).exists();
    }

    /**
     * 调用方传入完整路径 (yNetImageLoad)，先建目录再写
     */
    public static void saveBytes(byte[] data, String dir, String fullPath)
    {
        new File(dir).mkdirs();
        yUtils.saveBytes(data, "", fullPath);
    }
}
