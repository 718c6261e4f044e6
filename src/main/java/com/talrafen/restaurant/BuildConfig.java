package com.talrafen.restaurant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrafen.app1634120749";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "restaurant_4";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "20200708";
  public static final String SERVER_ID = "YOUR_SERVER_ID";
}
