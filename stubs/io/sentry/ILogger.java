// Stand-in for Sentry's logger, which is not a dependency here; holds only what the stand-ins call.
package io.sentry;

public interface ILogger {
    void log(String format, Object... args);
}
