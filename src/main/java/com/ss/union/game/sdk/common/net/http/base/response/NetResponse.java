/*
 * HttpRequest sets body to the parsed reply, or leaves it null when the request failed.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

public class NetResponse<T, R> {
    public T body;
}
