/*
 * Handles a ChannelCall and replies through the ChannelResult given with it; as a fun interface,
 * it can be written as a lambda.
 */
package channels

fun interface CallHandler {
    fun onMethodCall(call: ChannelCall, result: ChannelResult)
}
