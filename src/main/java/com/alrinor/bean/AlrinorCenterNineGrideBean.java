/*
 * Plain field holder for one grid cell: title, image and count.
 */
package com.alrinor.bean;

public class AlrinorCenterNineGrideBean {
    public String title;
    public int img;
    public String chongzhifanxian; //充值返现
    public int num;
}
