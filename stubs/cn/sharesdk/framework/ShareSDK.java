package cn.sharesdk.framework;

import android.content.Context;

import standin.StandIns;

/** Stand-in for ShareSDK (social sharing and sign-in), which is not rebuilt here. */
public class ShareSDK {

    public static void initSDK(Context context, String appKey) {
        StandIns.record("ShareSDK.initSDK");
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
