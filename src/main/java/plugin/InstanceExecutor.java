package plugin;

/** The host's instance manager: runs a task for an instance and throws what it fails with. */
public interface InstanceExecutor {
    void execute(long identifier, ProxyTask task);
}
