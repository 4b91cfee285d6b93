/*
 * Serializable store category id and name, both starting as empty strings.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class StoreCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
}
