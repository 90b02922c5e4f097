package com.valvivex.storeos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvivex.storeos";
  public static final String BUILD_TYPE = "release";
  public static final String APP_ENVIRONMENT = "staging";
  public static final String DEFAULT_WEB_APP_URL = "https://portal.example";
  public static final String DEFAULT_API_BASE_URL = "https://portal.example/store";
  public static final String DEFAULT_START_ROUTE = "/overview/operations-center";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "0.3.0-professional-foundation";
}
