// Stand-in for the drone SDK's class PanoramaMissionStatus, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.panorama;

import dji.common.mission.MissionEvent;
import dji.internal.mission.task.MissionStatus;

/** A state change of the panorama task, as posted on the mission bus. */
public class PanoramaMissionStatus extends MissionStatus {

    public static class Builder extends MissionStatus.Builder {
        public Builder() {
        }

        public Builder(MissionEvent event) {
            super(event);
        }

        @Override
        public MissionStatus build() {
            // The current state is required, as for every mission status.
            if (currentState == null) {
                throw new RuntimeException("Current State cannot be null!");
            }
            return new PanoramaMissionStatus(this);
        }
    }

    public PanoramaMissionStatus(MissionStatus.Builder builder) {
        super(builder);
    }
}
