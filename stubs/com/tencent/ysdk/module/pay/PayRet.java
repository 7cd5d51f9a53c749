package com.tencent.ysdk.module.pay;

/** Stand-in for YSDK's recharge result. */
public class PayRet {
    public int ret;
    public int payState;
    public int flag;
    public String ysdkExtInfo = "";
}
