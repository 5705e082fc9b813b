package com.ralsavia.pelvibex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralsavia.hetaotv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean API_ENCODE = false;
  public static final String APP_DOMAIN = "https://app.streamhub.example/";
  public static final String APP_DOMAIN_ENCODE = "http://app.streamhub.example/sec/";
  public static final String APP_DOMAIN_ENCODE_TEMP = "http://app.bookportal.example/sec/";
  public static final String APP_DOMAIN_TEMP = "http://app.bookportal.example//";
  public static final int ACCOUNT_TYPE = 0;
  public static final int IM_SDK_APPID = 0;
}
