package app.bridge;

public final class FormatUtils {
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
