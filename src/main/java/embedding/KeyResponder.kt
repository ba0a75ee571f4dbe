package embedding

import android.view.KeyEvent
import keys.KeyCallback

fun interface KeyResponder {
    /** Sends [event] on; [callback] learns whether it was handled. */
    fun dispatchKey(event: KeyEvent, callback: KeyCallback)
}
