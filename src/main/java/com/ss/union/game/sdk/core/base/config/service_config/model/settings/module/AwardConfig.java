/*
 * Reads award_type from the asset config; optInt gives 0 when the key is missing.
 */
package com.ss.union.game.sdk.core.base.config.service_config.model.settings.module;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class AwardConfig {

    public static int getAwardType() {
        return ConfigManager.config().optInt("award_type");
    }
}
