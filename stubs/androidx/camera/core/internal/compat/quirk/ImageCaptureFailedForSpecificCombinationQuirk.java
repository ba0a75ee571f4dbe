// Stand-in for a CameraX device quirk, which is not a dependency here; holds only what src/main/java calls.
package androidx.camera.core.internal.compat.quirk;

/** Marks devices where image capture fails for some use-case combinations. */
public class ImageCaptureFailedForSpecificCombinationQuirk {
}
