// Stand-in for the drone SDK's class TapFlyStatus, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.tapfly;

import dji.common.mission.MissionEvent;
import dji.internal.mission.task.MissionStatus;

/** A state change of the tap-fly task, as posted on the mission bus. */
public class TapFlyStatus extends MissionStatus {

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
            return new TapFlyStatus(this);
        }
    }

    public TapFlyStatus(MissionStatus.Builder builder) {
        super(builder);
    }
}
