package flow

import actions.CompletionAction

object FlowOps {
    /** Runs [action] after the flow failed with [cause]; a new error from it is added to [cause], which is thrown. */
    suspend fun invokeSafely(sink: FlowSink, action: CompletionAction, cause: Throwable) {
        try {
            action(sink, cause)
        } catch (e: Throwable) {
            if (e !== cause) {
                cause.addSuppressed(e)
            }
            throw cause
        }
    }

    /** Collects [up] into [down]: errors thrown by [down] pass through, an error of [up] is returned, else null. */
    suspend fun catchErrors(up: FlowSource, down: FlowSink): Throwable? {
        var downError: Throwable? = null
        try {
            up.collect { v ->
                try {
                    down.emit(v)
                } catch (e: Throwable) {
                    downError = e
                    throw e
                }
            }
        } catch (e: Throwable) {
            if (e === downError) {
                throw e
            }
            return e
        }
        return null
    }
}
