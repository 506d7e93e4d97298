package com.branoro.aircondition;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branoro.residential";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "residential";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "v1_slk3.0_20170922_02";
}
