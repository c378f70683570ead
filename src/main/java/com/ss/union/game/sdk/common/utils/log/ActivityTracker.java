/*
 * Writes debug-level messages to Logcat under the ActivityTracker tag.
 */
package com.ss.union.game.sdk.common.utils.log;

import android.util.Log;

public class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
