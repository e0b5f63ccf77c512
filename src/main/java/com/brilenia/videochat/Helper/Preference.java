/*
 * Typed get and put helpers over one private preferences file. Each call opens the file by name,
 * and reads fall back to false, 0 or an empty string when the key is absent.
 */
package com.brilenia.videochat.Helper;

import android.content.Context;

/**
 * The user's saved values (ProfileId, personCoins, DailySpin, ...) in their own preferences file,
 * apart from "ads_data", which Ads_Ids clears on every refresh.
 */
public class Preference {
    private static final String FILE = "videochat";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        // 0 doubles as "not saved", which is how SplashActivity tells a new user from a signed-in
        // one.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
