package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's wake-up result; the stand-in never sends one. */
public class WakeupRet {
}
