// Stand-in for Sentry's scope, which is not a dependency here; holds only what src/main/java and the stand-ins call.
package io.sentry;

public interface IScope {
    ITransaction getTransaction();

    void clearTransaction();

    String getReplayId();

    void setReplayId(String replayId);

    void removeContexts(String key);

    void setPropagationContext(PropagationContext context);
}
