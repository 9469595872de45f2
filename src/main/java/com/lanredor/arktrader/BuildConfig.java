package com.lanredor.arktrader;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lanredor.eagletraders";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1929;
    public static final String VERSION_NAME = "5.8.1929";
}
