// Stand-in for Sentry's hint helpers, which are not a dependency here; holds only what src/main/java calls.
package io.sentry.util;

import io.sentry.ILogger;

public final class HintUtils {
    public interface SentryHintFallback {
        void accept(Object hint, Class<?> expected);
    }

    public interface SentryNullableConsumer {
        void accept(Object hint);
    }

    /** Logs that the hint is not of the expected class. */
    public static void logWrongType(ILogger logger, Object hint, Class<?> expected) {
        logger.log("%s is not %s", hint == null ? "null" : hint.getClass().getName(), expected.getName());
    }

    public static void acceptHint(SentryNullableConsumer consumer, Object hint, Class<?> expected) {
        consumer.accept(hint);
    }
}
