package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for ShareSDK's resource helper: only the cache folder is asked for. */
public class R {

    public static String getCachePath(Context context, String category) {
        File dir = category == null ? context.getCacheDir() : new File(context.getCacheDir(), category);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
