/*
 * Shows short toasts with the application context by posting to the main looper, so show may be
 * called from any thread.
 */
package com.ss.union.game.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ContextUtils.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
