/*
 * Turns one object into another; JsonEncoderContext calls it to replace a value it cannot write
 * directly.
 */
package arch;

public interface MapFunction {
    Object apply(Object input);
}
