/*
 * Holds the app's MIPUSH_RECEIVE permission name as a string constant.
 */
package com.alrinor.activity;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.alrinor.activity.permission.MIPUSH_RECEIVE";
    }
}
