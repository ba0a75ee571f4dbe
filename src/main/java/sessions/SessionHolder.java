package sessions;

import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder;

/** A Custom Tabs session; session.first is the browser's ComponentName. */
public class SessionHolder {
    public final SlotHolder session;

    public SessionHolder(SlotHolder session) {
        this.session = session;
    }
}
