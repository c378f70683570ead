/*
 * Returns init_param from the asset config, or an empty string when the key is missing.
 */
package com.ss.union.game.sdk.core.base.config;

public class AppIdManager {

    public static String secretAppId() {
        return ConfigManager.config().optString("init_param");
    }
}
