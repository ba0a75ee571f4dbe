// Stand-in for Google's data transport CCT backend, which is not a dependency here; holds only what src/main/java calls.
package com.google.android.datatransport.cct;

/** The factory the manifest names for the "cct" backend. */
public class CctBackendFactory {
}
