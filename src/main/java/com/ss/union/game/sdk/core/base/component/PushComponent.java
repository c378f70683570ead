/*
 * Looks up the push implementation class by name. forName never returns null, so the result is
 * true whenever the class is found.
 */
package com.ss.union.game.sdk.core.base.component;

/**
 * The optional push component, present when the app bundles it.
 */
public class PushComponent {

    public static boolean isImplemented() {
        try {
            return Class.forName("com.ss.union.game.sdk.push.PushComponentImpl") != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
