// Stand-in for the drone SDK's class FollowMeMissionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.followme;

import dji.common.mission.MissionState;

/** The states of a follow-me mission task. */
public class FollowMeMissionState extends MissionState {
    public static final FollowMeMissionState NOT_READY = new FollowMeMissionState("NOT_READY");
    public static final FollowMeMissionState READY_TO_EXECUTE = new FollowMeMissionState("READY_TO_EXECUTE");
    public static final FollowMeMissionState EXECUTING = new FollowMeMissionState("EXECUTING");
    public static final FollowMeMissionState EXECUTION_PAUSED = new FollowMeMissionState("EXECUTION_PAUSED");

    private FollowMeMissionState(String name) {
        super(name);
    }
}
