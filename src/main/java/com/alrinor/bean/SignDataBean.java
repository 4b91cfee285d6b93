/*
 * Extends NewBaseBean with a single sign string.
 */
package com.alrinor.bean;

public class SignDataBean extends NewBaseBean {

    public String sign;
}
