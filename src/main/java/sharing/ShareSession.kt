package sharing

import keyevents.PendingResult
import java.util.concurrent.atomic.AtomicBoolean

/** The state of sharing: ready when no share waits for its result, else the result to answer. */
class ShareSession {
    @JvmField
    val ready = AtomicBoolean(true)

    @JvmField
    var callback: PendingResult? = null
}
