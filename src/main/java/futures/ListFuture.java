/*
 * A FutureChain with nothing added; its completer field is inherited.
 */
package futures;

public class ListFuture extends FutureChain {
}
