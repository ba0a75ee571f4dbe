package core;

import java.net.URL;

/** The answer to a log upload: status, redirect target and the wait before the next upload. */
public class TransportResponse {
    public final int code;
    public final URL redirect;
    public final long nextRequestWaitMillis;

    public TransportResponse(int code, URL redirect, long nextRequestWaitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
