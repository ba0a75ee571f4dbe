package surfaces

/** The use cases an output serves, as bits: 1 preview, 2 video capture, 4 image capture. */
class OutputSpec(@JvmField val target: Int)
