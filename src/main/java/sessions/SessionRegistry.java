package sessions;

import java.util.Map;

/** Open sessions by browser package name. */
public class SessionRegistry {
    public final Map sessions;

    public SessionRegistry(Map sessions) {
        this.sessions = sessions;
    }
}
