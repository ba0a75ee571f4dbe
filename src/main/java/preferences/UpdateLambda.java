/*
 * Forwarding only: invoke calls the stored transform with the same value and continuation, in that
 * order, and returns its result untouched.
 */
package preferences;

import coroutines.Continuation;

import kotlin.jvm.functions.Function2;

/** Hands an update transform on unchanged. */
public class UpdateLambda implements Function2 {
    private final Function2 transform;

    public UpdateLambda(Function2 transform, Continuation continuation, int arity) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
