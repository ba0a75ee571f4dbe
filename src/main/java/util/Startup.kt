package util

object Startup {
    private var started = false

    /** Marks the one-time startup as done; later calls change nothing. */
    fun init() {
        started = true
    }
}
