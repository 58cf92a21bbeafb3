// Stand-in for the drone SDK's internal class FlyForbidDbController (the SDK's internals are not available here).
package dji.pilot.flyforbid;

import android.content.Context;

/** Guards the fly-zone database while an update replaces it: one update at a time. */
public class FlyForbidDbController {

    private static final FlyForbidDbController INSTANCE = new FlyForbidDbController();

    private boolean updating;

    public static FlyForbidDbController getInstance() {
        return INSTANCE;
    }

    /** Nothing to prepare: the database is opened by its manager when first used. */
    public void init(Context context) {
    }

    /** Starts an update; false when one is already running. */
    public synchronized boolean startUpdate() {
        if (updating) {
            return false;
        }
        updating = true;
        return true;
    }

    public synchronized void endUpdate() {
        updating = false;
    }

    public synchronized boolean isUpdating() {
        return updating;
    }

    public synchronized boolean isBusy() {
        return updating;
    }

    /** The database is held by its manager, not here: nothing to reset. */
    public void resetDb() {
    }
}
