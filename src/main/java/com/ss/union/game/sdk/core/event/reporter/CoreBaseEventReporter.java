/*
 * Passes the sdk_init_success event name to EventNetManager.eventReport.
 */
package com.ss.union.game.sdk.core.event.reporter;

import com.ss.union.game.sdk.core.event.net.EventNetManager;

public class CoreBaseEventReporter {

    public static void reportInitSuccess() {
        EventNetManager.eventReport("sdk_init_success");
    }
}
