/*
 * Each method only records its call, and nothing is sent to DataEye.
 */
package com.dataeye;

import android.app.Activity;
import android.content.Context;

import standin.StandIns;

/** Stand-in for DataEye's agent: each call is printed and kept. */
public class DCAgent {

    public static void setDebugMode(boolean debug) {
        StandIns.record("DCAgent.setDebugMode " + debug);
    }

    public static void setReportMode(int mode) {
        StandIns.record("DCAgent.setReportMode " + mode);
    }

    public static void initConfig(Context context, String appId, String channelId) {
        StandIns.record("DCAgent.initConfig " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        StandIns.record("DCAgent.onResume");
    }

    public static void onPause(Activity activity) {
        StandIns.record("DCAgent.onPause");
    }

    public static void onKillProcessOrExit() {
        StandIns.record("DCAgent.onKillProcessOrExit");
    }
}
