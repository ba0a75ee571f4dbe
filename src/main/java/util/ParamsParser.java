package util;

import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder;

import java.util.Map;

public final class ParamsParser {
    /** Colour params (Longs) as a SlotHolder: first toolbar, second navigation bar, third its divider; null stays null. */
    public static SlotHolder parse(Map params) {
        if (params == null) {
            return null;
        }
        SlotHolder parsed = new SlotHolder();
        parsed.first = (Long) params.get("toolbarColor");
        parsed.second = (Long) params.get("navigationBarColor");
        parsed.third = (Long) params.get("navigationBarDividerColor");
        return parsed;
    }
}
