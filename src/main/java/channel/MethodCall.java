package channel;

/** A method call from the Dart side. */
public class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
