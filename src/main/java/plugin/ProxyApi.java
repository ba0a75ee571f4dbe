package plugin;

/** The host side of a proxied class. */
public class ProxyApi {
    public final Registrar registrar;

    public ProxyApi(Registrar registrar) {
        this.registrar = registrar;
    }

    public static class Registrar {
        /** The host's InstanceExecutor. */
        public Object instanceManager;
    }
}
