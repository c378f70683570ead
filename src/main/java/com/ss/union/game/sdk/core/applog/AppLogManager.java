/*
 * Gives a per-install device id kept in the SP_APP_LOG preferences file: the first getDid makes a
 * random UUID and stores it, and later calls read it back.
 */
package com.ss.union.game.sdk.core.applog;

import com.ss.union.game.sdk.common.utils.SharedPrefsManager;

import java.util.UUID;

public class AppLogManager {
    private static final String APP_LOG_PREF = "SP_APP_LOG";
    private static final String DID_KEY = "SP_APP_LOG_DID";
    private static final AppLogManager INSTANCE = new AppLogManager();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * This install's device id: made on the first call and kept.
     */
    public synchronized String getDid() {
        // The lock on the singleton stops two first calls from each making and storing a different
        // id.
        SharedPrefsManager prefs = SharedPrefsManager.getInstance(APP_LOG_PREF);
        String did = prefs.getString(DID_KEY);
        if (did == null) {
            did = UUID.randomUUID().toString();
            prefs.put(DID_KEY, did);
        }
        return did;
    }
}
