package com.rentedex.a9;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.mh";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "s";

  public static final int VERSION_CODE = 42;

  public static final String VERSION_NAME = "5.6.9";
}
