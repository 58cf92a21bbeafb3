/*
 * A MissionStatus subtype built through its own Builder, whose build() hands off to buildAction(),
 * so code holding only a MissionStatus.Builder reference still receives a MissionAction instance.
 */
package dji.internal.mission.state;

import dji.common.mission.MissionEvent;
import dji.internal.mission.task.MissionStatus;

public class MissionAction extends MissionStatus {

    public static class Builder extends MissionStatus.Builder {
        public Builder() {
        }

        public Builder(MissionEvent event) {
            super(event);
        }

        @Override
        public MissionStatus build() {
            return buildAction();
        }

        public MissionAction buildAction() {
            return new MissionAction(this);
        }
    }

    public MissionAction(MissionStatus.Builder builder) {
        super(builder);
    }
}
