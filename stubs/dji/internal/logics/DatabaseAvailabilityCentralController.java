// Stand-in for the drone SDK's internal class DatabaseAvailabilityCentralController (the SDK's internals are not available here).
package dji.internal.logics;

import dji.pilot.flyforbid.FlyForbidDbController;

/** Whether a downloaded fly-zone database may replace the current one now. */
public class DatabaseAvailabilityCentralController {

    private static final DatabaseAvailabilityCentralController INSTANCE = new DatabaseAvailabilityCentralController();

    public static DatabaseAvailabilityCentralController getInstance() {
        return INSTANCE;
    }

    /** Not while the fly-zone database is being updated. */
    public boolean isReadyToRefreshAirmapDatabase() {
        return !FlyForbidDbController.getInstance().isBusy();
    }
}
