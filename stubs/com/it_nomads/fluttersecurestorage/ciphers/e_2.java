// Stand-in for flutter_secure_storage's three-slot holder, which is not a dependency here; holds only what src/main/java calls.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.os.Bundle;

import java.util.ArrayDeque;

/** Three untyped slots; each caller decides what X, Y and y hold. */
public class e_2 {
    public Object X;
    public Object Y;
    public Object y;

    /** Removes and returns the oldest element of the deque in {@code y}, or null when it is empty. */
    public Object Q() {
        return ((ArrayDeque) y).pollLast();
    }

    /** The colour params as Custom Tabs extras: X toolbar, Y navigation bar, y its divider; null slots are left out. */
    public Bundle j0() {
        Bundle bundle = new Bundle();
        if (X != null) {
            bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", ((Number) X).intValue());
        }
        if (Y != null) {
            bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", ((Number) Y).intValue());
        }
        if (y != null) {
            bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_DIVIDER_COLOR", ((Number) y).intValue());
        }
        return bundle;
    }
}
