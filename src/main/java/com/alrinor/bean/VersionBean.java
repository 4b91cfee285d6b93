/*
 * Update-check reply holding a result type, a download url and a message string.
 */
package com.alrinor.bean;

public class VersionBean {
    public String type;//1成功 0 失败
    public String url;
    public String message;

    @Override
    public String toString() {
        return "VersionBean [type=" + type + ", url=" + url + ", message="
                + message + "]";
    }
}
