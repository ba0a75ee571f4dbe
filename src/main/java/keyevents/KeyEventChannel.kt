package keyevents

import messaging.MessageReply

/** The channel key events are sent over. */
class KeyEventChannel(@JvmField val channel: Channel) {
    fun interface Channel {
        /** Sends [msg]; the answer comes to [reply]. */
        fun send(msg: Any?, reply: MessageReply)
    }
}
