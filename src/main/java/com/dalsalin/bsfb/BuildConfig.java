package com.dalsalin.bsfb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
