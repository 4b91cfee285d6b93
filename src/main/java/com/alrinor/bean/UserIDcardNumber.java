/*
 * Extends NewBaseBean; the payload sits in a nested Data object.
 */
package com.alrinor.bean;

/**
 * 获取用户身份证号码 bean
 */
public class UserIDcardNumber extends NewBaseBean {
    public Data data;


    public class Data{
        public String userIDCard;
    }
}
