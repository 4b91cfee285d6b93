/*
 * Category entry with id, name, parent name and its position index.
 */
package com.alrinor.bean;

// 左侧三级分类Bean
public class ThreeClassInfoBean {
    public String id;
    public String name;
    public String fatherName;
    public int positionInCategories;
}
