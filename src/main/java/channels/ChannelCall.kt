package channels

/** A method call from the other side of a channel. */
class ChannelCall(@JvmField val method: String, @JvmField val arguments: Any?)
