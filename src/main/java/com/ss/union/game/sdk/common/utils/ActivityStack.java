/*
 * Keeps a static list of live activities, filled by lifecycle callbacks that init registers.
 * getTopActivity reads the last entry, and the register methods pass other callbacks straight to
 * the Application held by ContextUtils.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the app has created and not yet destroyed, newest last.
 */
public class ActivityStack {
    /**
     * Holds strong references until onActivityDestroyed and is not synchronized; lifecycle
     * callbacks arrive on the main thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Only activities created after this call are listed; SdkInitProvider calls it at app start,
     * before any activity exists.
     */
    static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Activity getTopActivity() {
        // The newest created activity still alive, not necessarily the visible one: after A then B
        // are created it gives B, and A once B is destroyed; null when none is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void registerCallback(Application.ActivityLifecycleCallbacks callback) {
        ((Application) ContextUtils.getContext()).registerActivityLifecycleCallbacks(callback);
    }

    public static void unregisterCallback(Application.ActivityLifecycleCallbacks callback) {
        ((Application) ContextUtils.getContext()).unregisterActivityLifecycleCallbacks(callback);
    }

    public static class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override
        public void onActivityStarted(Activity activity) { }
        @Override
        public void onActivityResumed(Activity activity) { }
        @Override
        public void onActivityPaused(Activity activity) { }
        @Override
        public void onActivityStopped(Activity activity) { }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override
        public void onActivityDestroyed(Activity activity) { }
    }
}
