// Stand-in for AndroidX Lifecycle's view-model base class, which is not a dependency here; holds only what src/main/java calls.
package androidx.lifecycle;

/** The base of the models a hub creates. */
public class k0_2 {
}
