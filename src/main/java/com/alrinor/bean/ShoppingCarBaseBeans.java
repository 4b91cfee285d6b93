/*
 * Minimal response holder with a status string and a message.
 */
package com.alrinor.bean;

public class ShoppingCarBaseBeans {
    public String status;
    public String message;
}
