package com.rentedex.collie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String LIBRARY_PACKAGE_NAME = "com.rentedex.collie";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "library";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "1.1.0";
}
