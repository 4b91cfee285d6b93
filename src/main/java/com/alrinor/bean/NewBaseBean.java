/*
 * Holds the status and message shared by responses that extend it. Both are strings, so success is
 * checked by comparing status with "0" as text.
 */
package com.alrinor.bean;

/**
 * 新接口的基类bean,所有新接口的bean必须继承此bean
 */
public class NewBaseBean {

    public String status; //0：代表成功；非0代表：失败。
    public String message; //Success或底层返回的message
}
