package surfaces

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/** Takes surface outputs on its executor until it is released. */
open class SurfaceProcessor(private val executor: Executor) {
    @JvmField
    val released = AtomicBoolean()

    @JvmField
    val outputs: MutableList<SurfaceOutput> = ArrayList()

    /** Runs [task] on the executor; if the executor refuses it, [onRejected] runs instead. */
    fun submit(task: Runnable, onRejected: Runnable) {
        try {
            executor.execute(task)
        } catch (e: RejectedExecutionException) {
            onRejected.run()
        }
    }
}
