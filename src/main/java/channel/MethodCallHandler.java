/*
 * Takes each MethodCall and answers it through the ChannelResult passed with it.
 */
package channel;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, ChannelResult result);
}
