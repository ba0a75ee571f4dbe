package support

object Initializer {
    private var initialized = false

    /** Marks the one-time setup as done; later calls change nothing. */
    fun init() {
        initialized = true
    }
}
