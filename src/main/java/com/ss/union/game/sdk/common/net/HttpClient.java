/*
 * Starts JSON POST requests and gathers this app's and device's identifying values into a string
 * map. post does no network work; the HttpRequest it returns sends only when enqueue is called.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.union.game.sdk.common.net.http.base.request.HttpRequest;
import com.ss.union.game.sdk.common.utils.ContextUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    public static HttpRequest post(String url) {
        return new HttpRequest(url);
    }

    /**
     * The values of this app and device that every request carries.
     */
    public static Map<String, String> getCommonParams() {
        // Needs SdkInitProvider to have run: before that ContextUtils holds null and the next line
        // throws a NullPointerException.
        Context context = ContextUtils.getContext();
        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        try {
            // If the package isn't found, app_version is left out of the map rather than set to
            // null.
            params.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_id", AppLogManager.getInstance().getDid());
        return params;
    }
}
