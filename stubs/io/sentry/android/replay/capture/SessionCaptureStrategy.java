// Stand-in for Sentry's session replay capture, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.android.replay.capture;

import io.sentry.IScope;

public class SessionCaptureStrategy {
    public String currentReplayId;

    public static void setReplayId(SessionCaptureStrategy strategy, IScope scope) {
        scope.setReplayId(strategy.currentReplayId);
    }
}
