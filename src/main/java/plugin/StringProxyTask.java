/*
 * A ProxyTask that also carries one string value for the call.
 */
package plugin;

public class StringProxyTask extends ProxyTask {
    public final String value;

    public StringProxyTask(String value, ProxyApi api) {
        super(api);
        this.value = value;
    }
}
