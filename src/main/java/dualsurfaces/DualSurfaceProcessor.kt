/*
 * A SurfaceProcessor that runs on the given executor and adds no behavior of its own.
 */
package dualsurfaces

import surfaces.SurfaceProcessor
import java.util.concurrent.Executor

class DualSurfaceProcessor(executor: Executor) : SurfaceProcessor(executor)
