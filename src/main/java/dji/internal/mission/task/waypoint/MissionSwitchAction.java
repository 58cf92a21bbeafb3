/*
 * Wraps one mission switch packet in a MissionAction so the switch can run later; execute returns
 * whatever int WaypointOperator.switchMission gives for that packet, and instances come only from
 * create.
 */
package dji.internal.mission.task.waypoint;

import dji.internal.mission.MissionAction;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;

/**
 * MissionAction that hands the mission switch data to the WaypointOperator.
 */
final class MissionSwitchAction implements MissionAction {
    private final DataFlycWayPointMissionSwitch switchData;

    private MissionSwitchAction(DataFlycWayPointMissionSwitch switchData) {
        this.switchData = switchData;
    }

    public static MissionAction create(DataFlycWayPointMissionSwitch switchData) {
        return new MissionSwitchAction(switchData);
    }

    @Override
    public int execute() {
        return WaypointOperator.switchMission(switchData);
    }
}
