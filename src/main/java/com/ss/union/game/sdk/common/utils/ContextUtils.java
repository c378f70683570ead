/*
 * Keeps only the application context, so no activity is retained, for static lookup; getContext
 * gives null until setContext has run.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;

/**
 * Holds the application context, handed in by {@link SdkInitProvider} when the app starts.
 */
public class ContextUtils {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    static void setContext(Context context) {
        ContextUtils.context = context.getApplicationContext();
    }
}
