package cameras

object TraceNames {
    /** The camera's label in trace sections, cut to leave room for a suffix such as "#openCamera" within 127 chars. */
    fun of(id: String): String = "Camera-$id".take(116)
}
