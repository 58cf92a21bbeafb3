// Stand-in for the drone SDK's class VisionControlState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** What the vision system is doing to the flight; the flight assistant updates one instance in place. */
public class VisionControlState {
    private VisionLandingProtectionState landingProtectionState;
    private boolean braking;
    private boolean ascentLimitedByObstacle;
    private boolean avoidingActiveObstacleCollision;
    private boolean performingPrecisionLanding;

    public VisionControlState(VisionLandingProtectionState landingProtectionState, boolean braking,
                              boolean ascentLimitedByObstacle, boolean avoidingActiveObstacleCollision,
                              boolean performingPrecisionLanding) {
        this.landingProtectionState = landingProtectionState;
        this.braking = braking;
        this.ascentLimitedByObstacle = ascentLimitedByObstacle;
        this.avoidingActiveObstacleCollision = avoidingActiveObstacleCollision;
        this.performingPrecisionLanding = performingPrecisionLanding;
    }

    public VisionLandingProtectionState landingProtectionState() {
        return landingProtectionState;
    }

    public void setLandingProtectionState(VisionLandingProtectionState landingProtectionState) {
        this.landingProtectionState = landingProtectionState;
    }

    public boolean isBraking() {
        return braking;
    }

    public void setBraking(boolean braking) {
        this.braking = braking;
    }

    public boolean isAscentLimitedByObstacle() {
        return ascentLimitedByObstacle;
    }

    public void setAscentLimitedByObstacle(boolean ascentLimitedByObstacle) {
        this.ascentLimitedByObstacle = ascentLimitedByObstacle;
    }

    public boolean isAvoidingActiveObstacleCollision() {
        return avoidingActiveObstacleCollision;
    }

    public void setAvoidingActiveObstacleCollision(boolean avoidingActiveObstacleCollision) {
        this.avoidingActiveObstacleCollision = avoidingActiveObstacleCollision;
    }

    public boolean isPerformingPrecisionLanding() {
        return performingPrecisionLanding;
    }

    public void setPerformingPrecisionLanding(boolean performingPrecisionLanding) {
        this.performingPrecisionLanding = performingPrecisionLanding;
    }

    public interface Callback {
        void onUpdate(VisionControlState state);
    }
}
