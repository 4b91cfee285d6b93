/*
 * Holds a numeric result code and a message string as public fields.
 */
package com.alrinor.pullinfo.bean;

public class InterActionBean {
    public int result;
    public String msg;
}
