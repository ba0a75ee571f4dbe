package keyevents

/** Answers one method call, once. */
interface PendingResult {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
