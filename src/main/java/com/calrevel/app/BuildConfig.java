package com.calrevel.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calrevel.app";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TYPE_NAME = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_DEBUG = false;
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "3.4";
}
