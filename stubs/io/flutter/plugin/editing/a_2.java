// Stand-in for a Flutter embedding interface, which is not a dependency here; holds only what src/main/java calls.
package io.flutter.plugin.editing;

public interface a_2 {
}
