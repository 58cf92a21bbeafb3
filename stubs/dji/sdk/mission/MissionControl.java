// Stand-in for the drone SDK's class MissionControl, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission;

import dji.common.error.DJIError;
import dji.sdk.mission.timeline.TimelineElement;

import java.util.LinkedHashSet;
import java.util.Set;

/** The mission control singleton; the SDK's callers only hand it out. */
public class MissionControl {

    private static MissionControl instance;

    public static synchronized MissionControl getInstance() {
        if (instance == null) {
            instance = new MissionControl();
        }
        return instance;
    }

    /** The timeline elements that reported a start and have not finished or stopped. */
    private final Set<TimelineElement> runningElements = new LinkedHashSet<TimelineElement>();

    public synchronized void onStart(TimelineElement element) {
        runningElements.add(element);
    }

    public synchronized void onStartWithError(TimelineElement element, DJIError error) {
        if (error != null) {
            runningElements.remove(element);
        }
    }

    public synchronized void onFinishWithError(TimelineElement element, DJIError error) {
        runningElements.remove(element);
    }

    public synchronized void onStopWithError(TimelineElement element, DJIError error) {
        if (error == null) {
            runningElements.remove(element);
        }
    }
}
