package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (not the real SDK, which needs Google Play services and
 * Google's servers): initializeApp keeps the application context for FirebaseMessaging; a later
 * call (a new application object, as each Robolectric test has) replaces it.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
