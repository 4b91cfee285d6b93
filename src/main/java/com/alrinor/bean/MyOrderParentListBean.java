/*
 * One page of a parsed order list: the paging counters, the parsed orders in
 * myOrderParentBeanLists, and the raw JSON text in jsonStr. The constructor creates the list
 * empty, so a page with no orders iterates to nothing instead of failing.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口1——获取订单列表JSON解析类类
 *
 */
public class MyOrderParentListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int current_page; // 当前页：用户如果没指定，那么以0为默认值 数字
    public int total_pages;// 总页数 数字
    public int total_count; // 总数量 数字
    
    public String jsonStr;

    /* JSON解析类 */
    public ArrayList<MyOrderParentBean> myOrderParentBeanLists;

    /* 构造函数 */
    public MyOrderParentListBean() {
        super();
        myOrderParentBeanLists = new ArrayList<MyOrderParentBean>();
    }
}
