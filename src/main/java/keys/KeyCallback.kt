package keys

import core.KeyEventCallback

/** Learns whether a key event was handled, while the session it belongs to is active. */
abstract class KeyCallback : KeyEventCallback {
    @JvmField
    var active = true

    @JvmField
    var value: Any? = null

    abstract fun onHandled(handled: Boolean)

    override fun onKeyEventHandled(handled: Boolean) {
        onHandled(handled)
    }
}
