package tasks

import surfaces.SurfaceOutput
import surfaces.SurfaceProcessor

/** Hands [output] to [processor] when run; kinds 8 and 12 both add it to the processor's outputs. */
class DeferredTask(private val processor: SurfaceProcessor, private val output: SurfaceOutput, kind: Int) : Runnable {
    override fun run() {
        processor.outputs.add(output)
    }
}
