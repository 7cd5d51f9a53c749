/*
 * Serves the stored OpenUDID to bound clients: every transaction, whatever its code, replies with
 * the request's first int and then the saved ID.
 */
package com.talvilin.soccer.utils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class TalvilinOpenUDIDService extends Service {
    public TalvilinOpenUDIDService() {

    }

    @Override
    public IBinder onBind(Intent intent) {

        return new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Preferences are read on every call, so a later-saved ID is seen without
                // rebinding; a missing one is sent as null.
                SharedPreferences preferences = getSharedPreferences("openudid_prefs", MODE_PRIVATE);
                // send back the OpenUDID
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudid", null));
                return true;
            }
        };
    }
}
