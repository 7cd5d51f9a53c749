package com.tencent.ysdk.framework.common;

/** Stand-in for YSDK's platform names. */
public enum ePlatform {
    QQ, WX
}
