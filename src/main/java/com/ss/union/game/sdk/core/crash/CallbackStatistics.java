/*
 * Returns the callback wrapped by a subclass-built crash-statistics wrapper only when it is
 * non-null, crash statistics are enabled in config and the app is not a debug build; otherwise it
 * returns the callback unchanged.
 */
package com.ss.union.game.sdk.core.crash;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.service_config.model.settings.module.CrashStatisticsConfig;

/**
 * 针对回调的崩溃统计
 *
 * @param <T> 回调的类型
 */
public abstract class CallbackStatistics<T> {

    public T wrapper(T callback) {
        if (callback != null && enableCrashStatistics()) {
            return createWrapper(callback);
        }
        return callback;
    }

    protected boolean enableCrashStatistics() {
        return CrashStatisticsConfig.isEnabled() && !ConfigManager.AppConfig.isDebug();
    }

    /**
     * Called only with a non-null callback.
     */
    protected abstract T createWrapper(T callback);

}
