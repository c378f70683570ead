/*
 * Looks up the pay implementation class by name. Class.forName throws instead of returning null,
 * so false comes only from a missing class.
 */
package com.ss.union.game.sdk.core.base.component;

/**
 * The optional pay component, present when the app bundles it.
 */
public class PayComponent {

    public static boolean isImplemented() {
        try {
            return Class.forName("com.ss.union.game.sdk.pay.PayComponentImpl") != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
