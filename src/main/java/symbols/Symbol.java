/*
 * A marker prints in angle brackets, so one named NULL shows as <NULL>.
 */
package symbols;

/** A named marker value. */
public class Symbol {
    public final String name;

    public Symbol(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
