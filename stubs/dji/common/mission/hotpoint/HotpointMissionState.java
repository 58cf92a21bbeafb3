// Stand-in for the drone SDK's class HotpointMissionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.hotpoint;

import dji.common.mission.MissionState;

/** The states of a hotpoint mission task. */
public class HotpointMissionState extends MissionState {
    public static final HotpointMissionState NOT_READY = new HotpointMissionState("NOT_READY");
    public static final HotpointMissionState READY_TO_EXECUTE = new HotpointMissionState("READY_TO_EXECUTE");
    public static final HotpointMissionState EXECUTING = new HotpointMissionState("EXECUTING");
    public static final HotpointMissionState EXECUTION_PAUSED = new HotpointMissionState("EXECUTION_PAUSED");

    private HotpointMissionState(String name) {
        super(name);
    }
}
