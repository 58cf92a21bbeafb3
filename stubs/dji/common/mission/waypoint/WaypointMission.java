// Stand-in for the drone SDK's class WaypointMission, missing from this repo (the SDK's internals are not available here).
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

/** A waypoint mission, made with its Builder: the waypoints and how they are flown. */
public class WaypointMission {
    private final List<Waypoint> waypointList;
    private final int waypointCount;
    private final float maxFlightSpeed;
    private final float autoFlightSpeed;
    private final WaypointMissionFinishedAction finishedAction;
    private final WaypointMissionGotoWaypointMode gotoFirstWaypointMode;
    private final boolean exitMissionOnRCSignalLostEnabled;
    private final WaypointMissionHeadingMode headingMode;
    private final WaypointMissionFlightPathMode flightPathMode;
    private final boolean gimbalPitchRotationEnabled;
    private final int repeatTimes;

    private WaypointMission(Builder builder) {
        this.waypointList = new ArrayList<Waypoint>(builder.waypointList);
        this.waypointCount = builder.waypointCount;
        this.maxFlightSpeed = builder.maxFlightSpeed;
        this.autoFlightSpeed = builder.autoFlightSpeed;
        this.finishedAction = builder.finishedAction;
        this.gotoFirstWaypointMode = builder.gotoFirstWaypointMode;
        this.exitMissionOnRCSignalLostEnabled = builder.exitMissionOnRCSignalLostEnabled;
        this.headingMode = builder.headingMode;
        this.flightPathMode = builder.flightPathMode;
        this.gimbalPitchRotationEnabled = builder.gimbalPitchRotationEnabled;
        this.repeatTimes = builder.repeatTimes;
    }

    public List<Waypoint> getWaypointList() {
        return waypointList;
    }

    public int getWaypointCount() {
        return waypointCount;
    }

    public float getMaxFlightSpeed() {
        return maxFlightSpeed;
    }

    public float getAutoFlightSpeed() {
        return autoFlightSpeed;
    }

    public WaypointMissionFinishedAction getFinishedAction() {
        return finishedAction;
    }

    public WaypointMissionGotoWaypointMode getGotoFirstWaypointMode() {
        return gotoFirstWaypointMode;
    }

    public boolean isExitMissionOnRCSignalLostEnabled() {
        return exitMissionOnRCSignalLostEnabled;
    }

    public WaypointMissionHeadingMode getHeadingMode() {
        return headingMode;
    }

    public WaypointMissionFlightPathMode getFlightPathMode() {
        return flightPathMode;
    }

    public boolean isGimbalPitchRotationEnabled() {
        return gimbalPitchRotationEnabled;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public static class Builder {
        private List<Waypoint> waypointList = new ArrayList<Waypoint>();
        private int waypointCount;
        private float maxFlightSpeed;
        private float autoFlightSpeed;
        private WaypointMissionFinishedAction finishedAction;
        private WaypointMissionGotoWaypointMode gotoFirstWaypointMode;
        private boolean exitMissionOnRCSignalLostEnabled;
        private WaypointMissionHeadingMode headingMode;
        private WaypointMissionFlightPathMode flightPathMode;
        private boolean gimbalPitchRotationEnabled;
        private int repeatTimes;

        public Builder waypointList(List<Waypoint> waypointList) {
            this.waypointList = waypointList;
            return this;
        }

        public Builder waypointCount(int waypointCount) {
            this.waypointCount = waypointCount;
            return this;
        }

        public Builder maxFlightSpeed(float maxFlightSpeed) {
            this.maxFlightSpeed = maxFlightSpeed;
            return this;
        }

        public Builder autoFlightSpeed(float autoFlightSpeed) {
            this.autoFlightSpeed = autoFlightSpeed;
            return this;
        }

        public Builder finishedAction(WaypointMissionFinishedAction finishedAction) {
            this.finishedAction = finishedAction;
            return this;
        }

        public Builder gotoFirstWaypointMode(WaypointMissionGotoWaypointMode gotoFirstWaypointMode) {
            this.gotoFirstWaypointMode = gotoFirstWaypointMode;
            return this;
        }

        public Builder exitMissionOnRCSignalLost(boolean enabled) {
            this.exitMissionOnRCSignalLostEnabled = enabled;
            return this;
        }

        public Builder headingMode(WaypointMissionHeadingMode headingMode) {
            this.headingMode = headingMode;
            return this;
        }

        public Builder flightPathMode(WaypointMissionFlightPathMode flightPathMode) {
            this.flightPathMode = flightPathMode;
            return this;
        }

        public Builder gimbalPitchRotationEnabled(boolean enabled) {
            this.gimbalPitchRotationEnabled = enabled;
            return this;
        }

        public Builder repeatTimes(int repeatTimes) {
            this.repeatTimes = repeatTimes;
            return this;
        }

        public WaypointMission build() {
            return new WaypointMission(this);
        }
    }
}
