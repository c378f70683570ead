/*
 * Resolves resource names at run time through Resources.getIdentifier under the app's package name
 * rather than through generated R fields.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtils {

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    /**
     * An unknown name gives id 0, for which getString throws Resources.NotFoundException; getId
     * and getLayout return that 0 to the caller.
     */
    public static String getString(String name) {
        return ContextUtils.getContext().getString(getIdentifier(name, "string"));
    }

    private static int getIdentifier(String name, String type) {
        Context context = ContextUtils.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
