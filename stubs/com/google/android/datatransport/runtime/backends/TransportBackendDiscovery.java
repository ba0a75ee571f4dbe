// Stand-in for Google's data transport backend discovery service, which is not a dependency here; holds only what src/main/java calls.
package com.google.android.datatransport.runtime.backends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that only carries the backends' meta-data in the manifest; it cannot be bound. */
public class TransportBackendDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
