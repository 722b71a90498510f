package com.valradex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
