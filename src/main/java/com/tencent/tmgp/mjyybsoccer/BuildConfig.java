package com.tencent.tmgp.mjyybsoccer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
