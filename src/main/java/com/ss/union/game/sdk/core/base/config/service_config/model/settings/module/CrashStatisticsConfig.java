/*
 * Reads crash_statistics_enabled from the asset config, false when the key is missing.
 */
package com.ss.union.game.sdk.core.base.config.service_config.model.settings.module;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class CrashStatisticsConfig {

    public static boolean isEnabled() {
        return ConfigManager.config().optBoolean("crash_statistics_enabled");
    }
}
