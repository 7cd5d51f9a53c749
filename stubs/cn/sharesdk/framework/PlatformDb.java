package cn.sharesdk.framework;

/** Stand-in for a ShareSDK platform's signed-in account. */
public class PlatformDb {
    String token;
    String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
