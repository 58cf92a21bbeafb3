// Stand-in for the drone SDK's class MissionControl, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission;

import dji.common.error.DJIError;
import dji.sdk.mission.hotpoint.HotpointMissionOperator;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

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
        pausedElements.remove(element);
    }

    public synchronized void onStopWithError(TimelineElement element, DJIError error) {
        if (error == null) {
            runningElements.remove(element);
        }
    }

    /** The running elements that reported a pause and have not resumed. */
    private final Set<TimelineElement> pausedElements = new LinkedHashSet<TimelineElement>();

    public synchronized void onPause(TimelineElement element) {
        pausedElements.add(element);
    }

    public synchronized void onPauseWithError(TimelineElement element, DJIError error) {
        if (error == null) {
            pausedElements.add(element);
        }
    }

    public synchronized void onResume(TimelineElement element) {
        pausedElements.remove(element);
    }

    public synchronized void onResumeWithError(TimelineElement element, DJIError error) {
        if (error == null) {
            pausedElements.remove(element);
        }
    }

    /** A progress report (and its error, if any) changes nothing MissionControl keeps. */
    public void onProgressWithError(TimelineElement element, DJIError error) {
    }

    private WaypointMissionOperator waypointMissionOperator;
    private HotpointMissionOperator hotpointMissionOperator;

    /** The waypoint mission operator, made on first use. */
    public synchronized WaypointMissionOperator getWaypointMissionOperator() {
        if (waypointMissionOperator == null) {
            waypointMissionOperator = new WaypointMissionOperator();
        }
        return waypointMissionOperator;
    }

    /** Drops the waypoint mission operator: the next use makes a new one. */
    public synchronized void destroyWaypointMissionOperator() {
        waypointMissionOperator = null;
    }

    /** The hotpoint mission operator, made on first use. */
    public synchronized HotpointMissionOperator getHotpointMissionOperator() {
        if (hotpointMissionOperator == null) {
            hotpointMissionOperator = new HotpointMissionOperator();
        }
        return hotpointMissionOperator;
    }
}
