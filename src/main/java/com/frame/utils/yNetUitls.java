/*
 * Network helpers on top of yUtils: builds the cache file path for an image address and picks an
 * HTTP proxy from the network type.
 */
package com.frame.utils;

import org.apache.http.HttpHost;

import android.content.Context;

import com.alrinor.frame.yUtils;

/**
 * 网络工具 (与 yUtils 共用实现)
 */
public class yNetUitls extends yUtils
{
    /**
     * 图片网址在缓存目录下的路径
     */
    public static String encapsPath(String urlPart, String cachePath)
    {
        return cachePath + "/" + getFileName(urlPart);
    }

    /**
     * wap 网络的代理，其他网络为 null
     */
    public static HttpHost getProxyHost(Context context)
    {
        int type = getNetWorkType(context);
        if (type == TYPE_MOBILE_CTWAP)
        {
            return new HttpHost("10.0.0.200", 80);
        }
        else if (type == TYPE_MOBILE_CMWAP)
        {
            return new HttpHost("10.0.0.172", 80);
        }
        // Every other network type gets null, so callers must handle a missing proxy.
        return null;
    }
}
