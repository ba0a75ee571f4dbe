// Stand-in for Sentry's scope class, which is not a dependency here; holds only the callback type src/main/java implements.
package io.sentry;

public class Scope {
    public interface IWithPropagationContext {
        void accept(PropagationContext context);
    }
}
