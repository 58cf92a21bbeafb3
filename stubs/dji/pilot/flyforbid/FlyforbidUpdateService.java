// Stand-in for the drone SDK's internal class FlyforbidUpdateService (the SDK's internals are not available here).
package dji.pilot.flyforbid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that updates the fly-zone database from the server (declared in the manifest).
 * The server cannot be reached here, so the service does no work.
 */
public class FlyforbidUpdateService extends Service {

    /** Events of the fly-zone database, posted on the event bus. */
    public enum FlyforbidCheckEvent {
        DISK_FULL_FOR_SQL,
        appExpired
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
