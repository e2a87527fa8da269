package com.privilio.android.skywriterlivewallpaperfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
