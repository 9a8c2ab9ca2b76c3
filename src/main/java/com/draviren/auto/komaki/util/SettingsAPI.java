/*
 * Wraps one private SharedPreferences file named "settings" and offers string and boolean reads
 * and writes plus a full clear. Each write goes through apply(), so the value can be read at once
 * from memory, while writing it to disk happens in the background.
 */
package com.draviren.auto.komaki.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept under the Constants keys.
 */
public class SettingsAPI {
    private SharedPreferences sharedPreferences;

    public SettingsAPI(Context context) {
        sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void addUpdateSettings(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String readSetting(String key) {
        // A key that was never stored returns Constants.PREF_DEFAULT_STRING, and the logout test
        // checks for exactly that value.
        return sharedPreferences.getString(key, Constants.PREF_DEFAULT_STRING);
    }

    public void addUpdateBooleanSettings(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean readBooleanSetting(String key) {
        // A missing key reads as false, so clearing all settings also makes LOGIN_EXIST false.
        return sharedPreferences.getBoolean(key, false);
    }

    public void deleteAllSettings() {
        // This removes every key in the file, both strings and booleans.
        sharedPreferences.edit().clear().apply();
    }
}
