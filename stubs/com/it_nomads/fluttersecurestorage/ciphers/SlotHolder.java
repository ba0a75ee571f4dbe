// Stand-in for flutter_secure_storage's three-slot holder, which is not a dependency here; holds only what src/main/java calls.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.os.Bundle;

import java.util.ArrayDeque;

/** Three untyped slots; each caller decides what they hold. */
public class SlotHolder {
    public Object first;
    public Object second;
    public Object third;

    /** Removes and returns the oldest element of the deque in {@code third}, or null when it is empty. */
    public Object pollOldest() {
        return ((ArrayDeque) third).pollLast();
    }

    /** The colour params as Custom Tabs extras: first toolbar, second navigation bar, third its divider; null slots are left out. */
    public Bundle toColorBundle() {
        Bundle bundle = new Bundle();
        if (first != null) {
            bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", ((Number) first).intValue());
        }
        if (second != null) {
            bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", ((Number) second).intValue());
        }
        if (third != null) {
            bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_DIVIDER_COLOR", ((Number) third).intValue());
        }
        return bundle;
    }
}
