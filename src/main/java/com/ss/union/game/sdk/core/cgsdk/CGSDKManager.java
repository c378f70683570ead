/*
 * Initializes the CGManager library once with app, channel, device, install and user ids, then
 * forwards ad start and close events to it. The static initialized flag is shared by all methods.
 * It is set only after CGManager.init returns, so both logger methods do nothing until a
 * successful init. After init, the manager's callback logger is attached to the top activity or,
 * if there is none, to the next activity created.
 */
package com.ss.union.game.sdk.core.cgsdk;

import android.app.Activity;
import android.os.Bundle;

import com.cgs.out.CGConfig;
import com.cgs.out.CGManager;
import com.ss.union.game.sdk.common.utils.ActivityStack;
import com.ss.union.game.sdk.common.utils.ContextUtils;
import com.ss.union.game.sdk.common.utils.log.ActivityTracker;

public class CGSDKManager {
    /**
     * Becomes true only after CGManager.init succeeds; it is never reset here.
     */
    private static boolean initialized;

    public static void init(String appId, String channel, String deviceId, String installId, String userId) {
        if (initialized) {
            return;
        }
        try {
            CGConfig config = new CGConfig.Builder()
                    .setApplicationId(appId)
                    .setChannel(channel)
                    .setDeviceId(deviceId)
                    .setInstallId(installId)
                    .setUserId(userId)
                    .setRegionType(100)
                    .build();

            CGManager.init(ContextUtils.getContext(), config);
            // Because this runs after init, an exception from init leaves the flag false, and a
            // later init call can try again.
            initialized = true;
            ActivityTracker.log("CGSDK init finish.");
            // Attach to the current activity, or to the next one that gets created.
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                CGManager.getInstance().callbacksLogger(activity);
            } else {
                ActivityStack.registerCallback(new ActivityStack.SimpleActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        // Unregistering first makes this a one-shot hook, so only the first
                        // created activity is attached.
                        ActivityStack.unregisterCallback(this);
                        CGManager.getInstance().callbacksLogger(activity);
                    }
                });
            }
        } catch (Throwable ignore) {
        }
    }

    public static void loggerAdStart(long adId, long adType) {
        // Events sent before init are dropped, not queued.
        if (!initialized) {
            return;
        }
        ActivityTracker.log("CGSDK loggerAdStart. codeId = " + adId);
        CGManager.getInstance().loggerAdStart(adId, adType);
    }

    public static void loggerAdClose(long adId) {
        if (!initialized) {
            return;
        }
        ActivityTracker.log("CGSDK loggerAdClose. codeId = " + adId);
        CGManager.getInstance().loggerAdClose(adId);
    }

}
