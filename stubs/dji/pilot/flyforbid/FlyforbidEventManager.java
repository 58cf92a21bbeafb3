// Stand-in for the drone SDK's internal class FlyforbidEventManager (the SDK's internals are not available here).
package dji.pilot.flyforbid;

import android.content.Context;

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

    /** Named only as an event class in the subscriber index. */
    public static class UpdateEvent {
    }
}
