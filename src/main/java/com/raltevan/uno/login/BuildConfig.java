package com.raltevan.uno.login;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltevan.uno.login";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "2.0.39";
  // Field from build type: release
  public static final String hosturl = "https://secure.host.example/uno";
  // Field from build type: release
  public static final boolean crashFlag = true;
  // Field from build type: release
  public static final boolean volleyFlag = true;
}
