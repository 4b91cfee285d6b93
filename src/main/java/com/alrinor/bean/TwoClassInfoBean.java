/*
 * Second-level category entry with expand and select-all state; it starts collapsed but
 * expandable, with nothing checked.
 */
package com.alrinor.bean;

// 左侧二级分类Bean
public class TwoClassInfoBean {
    public String id;
    public String name;
    public String fatherName;
    public int positionInCategories;
    public CategoryBean innerBean;
    public boolean isExpanded = false;
    public boolean canExpanded = true;
    public boolean checkAll = false;
    public int linNo;
}
