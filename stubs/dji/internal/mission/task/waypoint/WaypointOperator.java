// Stand-in for the drone SDK's class WaypointOperator, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.waypoint;

import dji.midware.data.model.P3.DataFlycWayPointMissionPauseOrResume;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;

/**
 * Evaluates the waypoint mission requests for the waypoint task's actions: each answers the result
 * code the flight controller gave to the request (0 is success). The state variants answer the
 * same code, as this stand-in keeps no waypoint state of its own.
 */
final class WaypointOperator {

    private WaypointOperator() {
    }

    static int switchMission(DataFlycWayPointMissionSwitch data) {
        return data.getResult();
    }

    static int switchMissionState(DataFlycWayPointMissionSwitch data) {
        return data.getResult();
    }

    static int pauseOrResumeMission(DataFlycWayPointMissionPauseOrResume data) {
        return data.getResult();
    }

    static int pauseOrResumeMissionState(DataFlycWayPointMissionPauseOrResume data) {
        return data.getResult();
    }
}
