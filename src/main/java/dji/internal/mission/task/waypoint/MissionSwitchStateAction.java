/*
 * Pairs with the switch action, but execute routes the same kind of switch packet to
 * WaypointOperator.switchMissionState instead of switchMission and returns its int; the packet is
 * fixed at creation.
 */
package dji.internal.mission.task.waypoint;

import dji.internal.mission.MissionAction;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;

/**
 * MissionAction that hands the mission switch data to the WaypointOperator's state handling.
 */
final class MissionSwitchStateAction implements MissionAction {
    private final DataFlycWayPointMissionSwitch switchData;

    private MissionSwitchStateAction(DataFlycWayPointMissionSwitch switchData) {
        this.switchData = switchData;
    }

    public static MissionAction create(DataFlycWayPointMissionSwitch switchData) {
        return new MissionSwitchStateAction(switchData);
    }

    @Override
    public int execute() {
        return WaypointOperator.switchMissionState(switchData);
    }
}
