package service;

/** A bound client; its service is the proxy to call. */
public interface ServiceClient {
    Object getService();
}
