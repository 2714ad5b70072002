package com.calbezo.heroesbang;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calbezo.heroesbang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moYu";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.5.4";
}
