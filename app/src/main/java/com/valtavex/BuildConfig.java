package com.valtavex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.example.kelimesavaslari";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 21;

  public static final String VERSION_NAME = "1.14.2";

  public static final String BASE_URL = "http://203.0.113.10/";
}
