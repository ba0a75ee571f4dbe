package sessions;

import com.it_nomads.fluttersecurestorage.ciphers.e_2;

/** A Custom Tabs session; session.X is the browser's ComponentName. */
public class SessionHolder {
    public final e_2 session;

    public SessionHolder(e_2 session) {
        this.session = session;
    }
}
