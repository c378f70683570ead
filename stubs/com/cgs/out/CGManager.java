// Stand-in for the cloud-game SDK's entry point (com.cgs.out), which can't be had here: it rejects a
// config without an application id, and records and logs what it is given.
package com.cgs.out;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CGManager {
    private static final String TAG = "CGManager";
    private static final CGManager INSTANCE = new CGManager();

    public CGConfig config;
    public Activity loggedActivity;
    public final List<String> adEvents = new ArrayList<>();

    public static CGManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, CGConfig config) {
        if (config.applicationId == null || config.applicationId.isEmpty()) {
            throw new IllegalArgumentException("CGConfig needs an application id");
        }
        INSTANCE.config = config;
        Log.i(TAG, "init " + config.applicationId + " channel " + config.channel + " user " + config.userId);
    }

    public void callbacksLogger(Activity activity) {
        loggedActivity = activity;
        Log.i(TAG, "callbacksLogger " + activity);
    }

    public void loggerAdStart(long adId, long adType) {
        adEvents.add("start " + adId + " " + adType);
        Log.i(TAG, adEvents.get(adEvents.size() - 1));
    }

    public void loggerAdClose(long adId) {
        adEvents.add("close " + adId);
        Log.i(TAG, adEvents.get(adEvents.size() - 1));
    }
}
