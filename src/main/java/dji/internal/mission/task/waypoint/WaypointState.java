/*
 * Waypoint mission status built through its Builder, which may start empty or with a MissionEvent;
 * build and buildState both throw a RuntimeException while currentState is unset.
 */
package dji.internal.mission.task.waypoint;

import dji.common.mission.MissionEvent;
import dji.internal.mission.task.MissionStatus;

public class WaypointState extends MissionStatus {
    public static class Builder extends MissionStatus.Builder {

        public Builder() {
            super();
        }

        /**
         * The no-argument parent constructor runs first, then the event is stored in the inherited
         * field.
         */
        public Builder(MissionEvent event) {
            this.event = event;
        }

        @Override
        public MissionStatus build() {
            return this.buildState();
        }

        public WaypointState buildState() {

            if (currentState == null) {
                throw new RuntimeException("Current State cannot be null!");
            }

            return new WaypointState(this);
        }
    }

    public WaypointState(MissionStatus.Builder builder) {
        super(builder);
    }
}
