/*
 * Mission status for the active state, built through its Builder, which starts either empty or
 * from a MissionEvent; build delegates to buildState, so both throw the same RuntimeException
 * while currentState is unset.
 */
package dji.internal.mission.task.states;

import dji.common.mission.MissionEvent;
import dji.internal.mission.task.MissionStatus;

public class ActiveState extends MissionStatus {

    public static class Builder extends MissionStatus.Builder {

        public Builder() {
            super();
        }

        public Builder(MissionEvent event){
            super(event);
        }

        @Override
        public MissionStatus build() {
            return this.buildState();
        }

        public ActiveState buildState() {

            if (currentState == null) {
                throw new RuntimeException("Current State cannot be null!");
            }

            return new ActiveState(this);
        }
    }

    public ActiveState(MissionStatus.Builder builder) {
        super(builder);
    }
}
