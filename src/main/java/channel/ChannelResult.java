/*
 * Narrows MethodResult to the result type that MethodCallHandler receives, and adds no members.
 */
package channel;

import results.MethodResult;

public interface ChannelResult extends MethodResult {
}
