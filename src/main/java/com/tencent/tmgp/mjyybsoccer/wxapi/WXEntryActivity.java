/*
 * Inherits all behavior unchanged from YSDKWXEntryActivity; the empty body adds nothing.
 */
package com.tencent.tmgp.mjyybsoccer.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
