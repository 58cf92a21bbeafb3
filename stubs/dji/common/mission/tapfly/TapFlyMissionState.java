// Stand-in for the drone SDK's class TapFlyMissionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.tapfly;

import dji.common.mission.MissionState;

/** The states of a tap-fly mission task; a start is accepted only in IDLE. */
public class TapFlyMissionState extends MissionState {
    public static final TapFlyMissionState DISCONNECTED = new TapFlyMissionState("DISCONNECTED");
    public static final TapFlyMissionState NOT_SUPPORTED = new TapFlyMissionState("NOT_SUPPORTED");
    public static final TapFlyMissionState CAN_NOT_START = new TapFlyMissionState("CAN_NOT_START");
    public static final TapFlyMissionState RECOVERING = new TapFlyMissionState("RECOVERING");
    public static final TapFlyMissionState EXECUTION_RESETTING = new TapFlyMissionState("EXECUTION_RESETTING");
    public static final TapFlyMissionState IDLE = new TapFlyMissionState("IDLE");
    public static final TapFlyMissionState EXECUTING = new TapFlyMissionState("EXECUTING");

    private TapFlyMissionState(String name) {
        super(name);
    }
}
