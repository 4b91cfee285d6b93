package com.alrinor.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alrinor.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android_360";
  public static final int VERSION_CODE = 493;
  public static final String VERSION_NAME = "5.0.3";
}
