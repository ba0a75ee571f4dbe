package browsers;

import java.util.Arrays;
import java.util.List;

/** Browser packages tried before the caller's fallbacks. */
public final class KnownBrowsers {
    public static final List<String> packages = Arrays.asList("com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary");
}
