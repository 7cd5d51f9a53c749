package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

import standin.StandIns;

/**
 * Stand-in for YSDK (Tencent's sign-in and billing service), which is not rebuilt here.
 * Sign-in succeeds with an open id kept per device and platform and fresh tokens; billing
 * answers unpaid (user cancelled). Only a test's own call to failNextLogin or setPaid changes that.
 * Answers come on the main thread, as the SDK's do.
 */
public class YSDKApi {
    private static Context context;
    private static UserListener userListener;
    private static int nextLoginFlag = 0;
    private static boolean paid = false;

    /** For tests: the next login answers with this flag instead of success. */
    public static void failNextLogin(int flag) {
        nextLoginFlag = flag;
    }

    /** For tests: recharges answer paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void onCreate(Activity activity) {
        context = activity.getApplicationContext();
        StandIns.record("YSDKApi.onCreate");
    }

    public static void onResume(Activity activity) {
        StandIns.record("YSDKApi.onResume");
    }

    public static void onPause(Activity activity) {
        StandIns.record("YSDKApi.onPause");
    }

    public static void onStop(Activity activity) {
        StandIns.record("YSDKApi.onStop");
    }

    public static void onRestart(Activity activity) {
        StandIns.record("YSDKApi.onRestart");
    }

    public static void onDestroy(Activity activity) {
        StandIns.record("YSDKApi.onDestroy");
    }

    public static void handleIntent(Intent intent) {
        StandIns.record("YSDKApi.handleIntent " + intent);
    }

    /**
     * Only records the call, and the request code and result are not acted on.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIns.record("YSDKApi.onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
        StandIns.record("YSDKApi.setUserListener");
    }

    public static void setBuglyListener(BuglyListener listener) {
        StandIns.record("YSDKApi.setBuglyListener");
    }

    /**
     * No QQ or WeChat sign-in screen opens. A result is made up at once and posted to the main
     * thread, where YSDK would wait for the user.
     */
    public static void login(ePlatform platform) {
        StandIns.record("YSDKApi.login " + platform);
        final UserLoginRet ret;
        if (nextLoginFlag != 0) {
            ret = new UserLoginRet(nextLoginFlag, "login failed", 0, "", "", "", "", "");
            nextLoginFlag = 0;
        } else {
            int platformId = platform == ePlatform.QQ ? 1 : 2;
            ret = new UserLoginRet(0, "", platformId, openId(platform), token(), token(),
                    "desktop_m_" + platform.name().toLowerCase(), token());
        }
        final UserListener listener = userListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoginNotify(ret);
            }
        });
    }

    /**
     * No payment screen opens, unlike YSDK's recharge, and the answer depends only on setPaid.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, final PayListener listener) {
        StandIns.record("YSDKApi.recharge zone=" + zoneId + " value=" + saveValue + " image=" + appResData.length
                + " bytes ext=" + ysdkExt + (paid ? " paid" : " unpaid"));
        final PayRet ret = new PayRet();
        if (paid) {
            ret.ret = 0;
            ret.payState = 0;
            ret.ysdkExtInfo = ysdkExt;
        } else {
            ret.ret = 1;
            ret.flag = 4001;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static String openId(ePlatform platform) {
        SharedPreferences preferences = context.getSharedPreferences("ysdk_standin", Context.MODE_PRIVATE);
        String openId = preferences.getString(platform.name(), null);
        if (openId == null) {
            openId = token();
            preferences.edit().putString(platform.name(), openId).commit();
        }
        return openId;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
