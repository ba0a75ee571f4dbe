package flowsafety

import java.util.concurrent.CancellationException

/** Ends a collection early; [owner] is the sink that raised it. */
class AbortSignal(@JvmField val owner: Any) : CancellationException("Flow was aborted")
