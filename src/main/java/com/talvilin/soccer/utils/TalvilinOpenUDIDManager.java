package com.talvilin.soccer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Keeps the device's OpenUDID in the preferences that TalvilinOpenUDIDService serves.
 */
public class TalvilinOpenUDIDManager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String openUDID = null;

	/**
	 * Reads the stored OpenUDID, making and storing a new random one when there is none.
	 */
	public static void sync(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String stored = preferences.getString(PREF_KEY, null);
		if (stored == null) {
			// 16 hex digits, zero-padded. Negative values print in two's complement, e.g. -1 gives
			// "ffffffffffffffff".
			stored = String.format("%016x", new SecureRandom().nextLong());
			// commit writes synchronously, so the id is stored before it is served.
			preferences.edit().putString(PREF_KEY, stored).commit();
		}
		openUDID = stored;
	}

	/**
	 * Null until sync has run.
	 */
	public static String getOpenUDID() {
		return openUDID;
	}
}
