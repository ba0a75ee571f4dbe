package futures;

import concurrent.Completer;

/** A future whose completer is attached once. */
public class FutureChain {
    public Completer completer;
}
