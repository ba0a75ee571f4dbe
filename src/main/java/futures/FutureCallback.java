/*
 * Receives either a value through onNext or a failure through onError.
 */
package futures;

public interface FutureCallback {
    void onNext(Object value);

    void onError(Throwable error);
}
