// Stand-in for the drone SDK's class StateHelper, missing from this repo (the SDK's internals are not available here).
package dji.common.mission;

import dji.common.mission.followme.FollowMeMissionState;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.mission.panorama.PanoramaMissionState;
import dji.common.mission.tapfly.TapFlyMissionState;

/**
 * A task's state as the public state of its mission kind: the state itself when it is one of that
 * kind's states, otherwise null (no public state).
 */
public class StateHelper {

    public static FollowMeMissionState convertToFollowMePublicState(MissionState state) {
        return state instanceof FollowMeMissionState ? (FollowMeMissionState) state : null;
    }

    public static HotpointMissionState convertToHotpointPublicState(MissionState state) {
        return state instanceof HotpointMissionState ? (HotpointMissionState) state : null;
    }

    public static PanoramaMissionState convertToPanoramaPublicState(MissionState state) {
        return state instanceof PanoramaMissionState ? (PanoramaMissionState) state : null;
    }

    public static TapFlyMissionState convertToTapFlyMissionPublicState(MissionState state) {
        return state instanceof TapFlyMissionState ? (TapFlyMissionState) state : null;
    }
}
