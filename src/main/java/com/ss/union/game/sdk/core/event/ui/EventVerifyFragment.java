/*
 * Shows a tip as a short toast through ToastManager, so any thread may call it.
 */
package com.ss.union.game.sdk.core.event.ui;

import com.ss.union.game.sdk.common.utils.ToastManager;

public class EventVerifyFragment {

    public static void showTip(String text) {
        ToastManager.getInstance().show(text);
    }
}
