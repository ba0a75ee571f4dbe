/*
 * The task an InstanceExecutor runs, carrying the ProxyApi it belongs to.
 */
package plugin;

public class ProxyTask {
    public final ProxyApi api;

    public ProxyTask(ProxyApi api) {
        this.api = api;
    }
}
