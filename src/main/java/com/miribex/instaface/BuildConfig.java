package com.miribex.instaface;

public final class BuildConfig {
    public static final boolean DEBUG = true;

}
