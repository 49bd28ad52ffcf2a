package com.jalvolia.app.hotdiskon;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
