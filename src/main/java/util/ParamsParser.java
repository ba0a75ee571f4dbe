package util;

import com.it_nomads.fluttersecurestorage.ciphers.e_2;

import java.util.Map;

public final class ParamsParser {
    /** Colour params (Longs) as an e_2: X toolbar, Y navigation bar, y its divider; null stays null. */
    public static e_2 parse(Map params) {
        if (params == null) {
            return null;
        }
        e_2 parsed = new e_2();
        parsed.X = (Long) params.get("toolbarColor");
        parsed.Y = (Long) params.get("navigationBarColor");
        parsed.y = (Long) params.get("navigationBarDividerColor");
        return parsed;
    }
}
