/*
 * Passes the game_time event name to EventNetManager.eventReport.
 */
package com.ss.union.game.sdk.core.event.reporter;

import com.ss.union.game.sdk.core.event.net.EventNetManager;

public class GameFunctionEventReporter {

    public static void reportGameTime() {
        EventNetManager.eventReport("game_time");
    }
}
