package embedding

/** Names one tracked motion event. */
class MotionId(@JvmField val id: Long)
