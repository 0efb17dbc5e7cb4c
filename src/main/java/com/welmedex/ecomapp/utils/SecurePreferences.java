/*
 * Opens the file named by PREFS_NAME through the private constructor, which only createInstance
 * reaches. SharedPrefsHelper opens the same name to read back what put writes.
 */
package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-private preferences file that holds the account's credentials and tokens.
 */
public class SecurePreferences {

    public static final String PREFS_NAME = "com.welmedex.ecomapp.secure_preferences";

    private final SharedPreferences preferences;

    private SecurePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SecurePreferences createInstance(Context context) {
        // The application context outlives any screen, so a kept instance holds no activity.
        return new SecurePreferences(context.getApplicationContext());
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
