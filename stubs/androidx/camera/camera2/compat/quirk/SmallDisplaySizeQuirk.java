// Stand-in for a CameraX camera2 quirk, which is not a dependency here; holds only what src/main/java calls.
package androidx.camera.camera2.compat.quirk;

public class SmallDisplaySizeQuirk {
}
