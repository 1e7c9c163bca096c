package com.AlreVio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
