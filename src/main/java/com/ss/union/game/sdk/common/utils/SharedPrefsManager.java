/*
 * Wraps one named, app-private SharedPreferences file. getInstance makes a new wrapper on each
 * call, but the platform returns one shared preferences object per name, so wrappers see each
 * other's writes.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsManager {
    private final SharedPreferences prefs;

    private SharedPrefsManager(String name) {
        prefs = ContextUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefsManager getInstance(String name) {
        return new SharedPrefsManager(name);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
