package com.dradetor.mobile.register.common.libary;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/**
 * Flurry analytics sessions, keyed by FMConst's Flurry id. The agent is built once per process.
 */
public class FlurryHelper {
    private static boolean isBuilt = false;

    public static synchronized void startLogging(Context context) {
        if (!isBuilt) {
            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .build(context.getApplicationContext(), FMConst.getInstance().getFlurryId());
            isBuilt = true;
        }
        FlurryAgent.onStartSession(context);
    }

    public static void stopLogging(Context context) {
        FlurryAgent.onEndSession(context);
    }
}
