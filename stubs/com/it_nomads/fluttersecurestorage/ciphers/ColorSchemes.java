// Stand-in for flutter_secure_storage's four-slot holder, which is not a dependency here; holds only what src/main/java calls.
package com.it_nomads.fluttersecurestorage.ciphers;

/** The colour schemes of a tab: the scheme to use, and the light, dark and default params. */
public class ColorSchemes {
    public final Object colorScheme;
    public final Object lightParams;
    public final Object darkParams;
    public final Object defaultParams;

    public ColorSchemes(Object colorScheme, Object lightParams, Object darkParams, Object defaultParams, int kind) {
        this.colorScheme = colorScheme;
        this.lightParams = lightParams;
        this.darkParams = darkParams;
        this.defaultParams = defaultParams;
    }
}
