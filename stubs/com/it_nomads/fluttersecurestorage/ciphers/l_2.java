// Stand-in for flutter_secure_storage's four-slot holder, which is not a dependency here; holds only what src/main/java calls.
package com.it_nomads.fluttersecurestorage.ciphers;

/** Four untyped slots; for the colour schemes: y the scheme, X light, Y dark, Z default params. */
public class l_2 {
    public final Object y;
    public final Object X;
    public final Object Y;
    public final Object Z;

    public l_2(Object y, Object X, Object Y, Object Z, int kind) {
        this.y = y;
        this.X = X;
        this.Y = Y;
        this.Z = Z;
    }
}
