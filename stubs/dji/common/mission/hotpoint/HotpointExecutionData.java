// Stand-in for the drone SDK's class HotpointExecutionData, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.hotpoint;

/** Progress of a running hotpoint mission: the radius the aircraft is circling at. */
public class HotpointExecutionData {
    private final float currentRadius;

    public HotpointExecutionData(float currentRadius) {
        this.currentRadius = currentRadius;
    }

    public float getCurrentRadius() {
        return currentRadius;
    }
}
