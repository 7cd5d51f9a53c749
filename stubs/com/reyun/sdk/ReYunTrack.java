/*
 * Each method only records its call, and no event is sent to ReYun.
 */
package com.reyun.sdk;

import android.content.Context;

import standin.StandIns;

/** Stand-in for ReYun's tracking SDK: each call is printed and kept. */
public class ReYunTrack {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        StandIns.record("ReYunTrack.initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        StandIns.record("ReYunTrack.setLoginSuccessBusiness " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        StandIns.record("ReYunTrack.setRegisterWithAccountID " + accountId);
    }

    public static void setEvent(String eventName) {
        StandIns.record("ReYunTrack.setEvent " + eventName);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        StandIns.record("ReYunTrack.setPayment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }
}
