package com.dradetor.mobile.register.common.libary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of string values.
 */
public class SharedPerferenceHelper {
    private final SharedPreferences preferences;

    public SharedPerferenceHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never saved.
     */
    public String getData(String key) {
        return preferences.getString(key, null);
    }

    public void saveItTo(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
