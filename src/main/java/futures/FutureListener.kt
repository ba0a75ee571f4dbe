package futures

/** Learns how a future ended. */
interface FutureListener {
    fun onResult(o: Any?)

    fun onFailure(e: Throwable)
}
