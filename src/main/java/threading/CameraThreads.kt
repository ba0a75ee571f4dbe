package threading

import android.os.Handler
import java.util.concurrent.Executor

/** Where camera callbacks run: an executor made on first use, or a handler before API 28. */
class CameraThreads(@JvmField val lazyExecutor: Lazy<Executor>, private val handler: Handler) {
    fun handler(): Handler = handler
}
