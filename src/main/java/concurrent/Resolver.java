/*
 * Like FutureResolver, but it takes the broader Completer type.
 */
package concurrent;

public interface Resolver {
    Object setResult(Completer completer);
}
