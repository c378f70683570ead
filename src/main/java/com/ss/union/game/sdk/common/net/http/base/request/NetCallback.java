/*
 * Both methods do nothing by default, so a subclass overrides only the outcome it cares about.
 */
package com.ss.union.game.sdk.common.net.http.base.request;

import com.ss.union.game.sdk.common.net.http.base.response.NetResponse;

/**
 * Called on the main thread with the reply to a request.
 */
public abstract class NetCallback<T, R> {

    public void onNetSuccess(R request, NetResponse<T, R> response) {
    }

    public void onNetError(R request, NetResponse<T, R> response) {
    }
}
