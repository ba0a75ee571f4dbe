package surfaces

/** A surface handed downstream; closing it gives it back. */
interface SurfaceOutput : AutoCloseable
