/*
 * Keeps a list of reminder strings in step with a private preferences file: each change first
 * reloads the stored JSON array, edits the in-memory list, and writes the whole array back.
 */
package com.dradetor.mobile.register.hota.remind;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The reminder records, kept as a JSON array under "remind" in the named preferences file, in
 * the order they were added.
 */
public class RemindHelper {
    private final String token;
    private final SharedPreferences preferences;
    private ArrayList<String> allremind = new ArrayList<>();

    public RemindHelper(String token, Context context, String preferencesName) {
        this.token = token;
        this.preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        remindListReader();
    }

    /**
     * A record already in the list is not added twice.
     */
    public void remindListAdd(String remind) {
        // Reloading first picks up changes another helper made to the same file since this one
        // last read it.
        remindListReader();
        if (!allremind.contains(remind)) {
            allremind.add(remind);
            save();
        }
    }

    public void remindListRemove(String remind) {
        remindListReader();
        // Nothing is written when the string was not in the list.
        if (allremind.remove(remind)) {
            save();
        }
    }

    public void remindListReader() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString("remind", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        allremind = list;
    }

    private void save() {
        // commit writes synchronously, so the file is updated before the method returns.
        preferences.edit().putString("remind", new JSONArray(allremind).toString()).commit();
    }

    public ArrayList<String> getAllremind() {
        return allremind;
    }
}
