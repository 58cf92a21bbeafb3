// Stand-in for the drone SDK's class MissionState, missing from this repo (the SDK's internals are not available here).
package dji.common.mission;

/**
 * A state of a mission's state machine, known by its name and compared by identity. The public
 * states of each mission kind (FollowMeMissionState, HotpointMissionState, ...) are subclasses,
 * so a task's state machine holds them directly.
 */
public class MissionState {
    /** What a task reports while its state machine holds no state. */
    public static final MissionState UNKNOWN = new MissionState("UNKNOWN");
    public static final MissionState NOT_READY = new MissionState("NOT_READY");

    private final String name;

    protected MissionState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
