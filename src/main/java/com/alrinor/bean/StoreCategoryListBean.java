/*
 * Top-level store category with id, name and subcategories; the fields start as empty strings and
 * an empty list rather than null.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCategoryListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
    public ArrayList<StoreCategoryBean> subCategoryList = new ArrayList<StoreCategoryBean>();
}
