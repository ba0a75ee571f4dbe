/*
 * Gives app.bridge.ChannelHandler a second name in this package.
 */
package lambdas

typealias ReplyAdapter = app.bridge.ChannelHandler
