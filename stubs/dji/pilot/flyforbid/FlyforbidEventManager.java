// Stand-in for the drone SDK's internal class FlyforbidEventManager (the SDK's internals are not available here).
package dji.pilot.flyforbid;

import android.content.Context;

import dji.midware.data.forbid.DJIFlyForbidController;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

/**
 * Checks each aircraft position against the fly zones and posts warnings. No fly-zone data
 * reaches this stand-in, so no position is in a zone and nothing is posted.
 */
public class FlyforbidEventManager {

    private static FlyforbidEventManager instance;

    public static synchronized FlyforbidEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new FlyforbidEventManager();
        }
        return instance;
    }

    public void onEvent3BackgroundThread(DataOsdGetPushCommon push) {
    }

    /** Reloads the fly zones it checks against: none reach this stand-in, so there is nothing to reload. */
    public void refreshData(DJIFlyForbidController.RefreshFlyfrbDataState state) {
    }

    /** Named only as an event class in the subscriber index. */
    public static class UpdateEvent {
    }
}
