// Stand-in for the drone SDK's class FollowMeExecutionData, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.followme;

/** Progress of a running follow-me mission: the horizontal distance to the target. */
public class FollowMeExecutionData {
    private final float horizontalDistance;

    public FollowMeExecutionData(float horizontalDistance) {
        this.horizontalDistance = horizontalDistance;
    }

    public float getHorizontalDistance() {
        return horizontalDistance;
    }
}
