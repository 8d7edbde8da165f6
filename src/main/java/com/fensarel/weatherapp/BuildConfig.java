package com.fensarel.weatherapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fensarel.weatherapp";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "http://api.example/api/";
  public static final String JIMU_BASE_URL = "http://203.0.113.10:8082/api/";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "1.34.3";
}
