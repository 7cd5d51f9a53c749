package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's sign-in result. */
public class UserLoginRet {
    public int flag;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    private final String accessToken;
    private final String payToken;

    public UserLoginRet(int flag, String msg, int platform, String openId, String accessToken, String payToken,
                        String pf, String pfKey) {
        this.flag = flag;
        this.msg = msg;
        this.platform = platform;
        this.open_id = openId;
        this.accessToken = accessToken;
        this.payToken = payToken;
        this.pf = pf;
        this.pf_key = pfKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
