/*
 * Runs execute on a shared pool thread to POST the JSON body and read the whole reply, parses the
 * reply as a JSONObject, and posts the outcome to the main looper. Any exception along the way
 * becomes a null body, and a null body selects onNetError.
 */
package com.ss.union.game.sdk.common.net.http.base.request;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.net.http.base.response.NetResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A JSON POST sent off the main thread; the reply's JSON goes to the callback on the main thread, and
 * an HTTP error, an I/O error or a reply that isn't a JSON object to onNetError.
 */
public class HttpRequest {
    /**
     * A cached pool makes a new thread when none is idle, so requests enqueued together run at
     * once and their callbacks may arrive in any order.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private final String url;
    private String jsonBody = "";

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public void enqueue(final NetCallback<JSONObject, HttpRequest> callback) {
        EXECUTOR.execute(() -> {
            NetResponse<JSONObject, HttpRequest> response = new NetResponse<>();
            try {
                // A 200 reply of {} gives an empty but non-null object and so onNetSuccess; an
                // empty reply or [1] throws JSONException and leaves body null.
                response.body = new JSONObject(execute());
            } catch (Exception e) {
                response.body = null;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (response.body != null) {
                    callback.onNetSuccess(this, response);
                } else {
                    callback.onNetError(this, response);
                }
            });
        });
    }

    private String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException for an HTTP error reply.
            Scanner reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            // The \A delimiter makes the whole stream one token; a reply with no bytes has no
            // token, so this gives an empty string.
            return reply.hasNext() ? reply.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
