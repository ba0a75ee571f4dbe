package futures

/** Learns how a future ended. */
interface FutureListener {
    fun onResult(value: Any?)

    fun onFailure(e: Throwable)
}
