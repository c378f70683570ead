/*
 * Parses assets/lg_config.json on first use and caches the JSONObject. The nested classes read
 * single flags from it, except isDebug, which checks the manifest's debuggable flag.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.pm.ApplicationInfo;

import com.ss.union.game.sdk.common.utils.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The settings, read once from the JSON file in assets; a game ships its own in place of the library's.
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "lg_config.json";
    private static JSONObject config;

    /**
     * Synchronized so only one thread reads the file. A failed read leaves config null, so every
     * later call tries again and throws again.
     */
    public static synchronized JSONObject config() {
        if (config == null) {
            try (InputStream in = ContextUtils.getContext().getAssets().open(CONFIG_FILE)) {
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read assets/" + CONFIG_FILE, e);
            }
        }
        return config;
    }

    public static class AppConfig {

        public static boolean isDebug() {
            // Read on each call, so a change to the live ApplicationInfo flags is seen at once.
            return (ContextUtils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public static boolean isOpenSplashEffect() {
            // optBoolean gives false when the key is missing; the two LoginConfig flags below read
            // the same way.
            return config().optBoolean("splash_effect");
        }
    }

    public static class LoginConfig {

        public static boolean isNoUserLogin() {
            return config().optBoolean("no_user_login");
        }

        public static boolean isUseNickNameSystem() {
            return config().optBoolean("use_nickname_system");
        }
    }
}
