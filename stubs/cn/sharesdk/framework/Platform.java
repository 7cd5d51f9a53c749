package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

import standin.StandIns;

/**
 * Stand-in for a ShareSDK platform: showUser signs in at once, with a user id kept per device
 * and platform and a fresh token, and calls onComplete.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onComplete at once with an empty map, whereas ShareSDK fetches the user's profile over
     * the network first and fills that map.
     */
    public void showUser(String account) {
        SharedPreferences preferences = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        String userId = preferences.getString(name, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(name, userId).commit();
        }
        db.userId = userId;
        db.token = UUID.randomUUID().toString();
        StandIns.record("Platform.showUser " + name + " user=" + userId);
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
    }
}
