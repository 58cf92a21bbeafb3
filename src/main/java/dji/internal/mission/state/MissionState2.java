/*
 * Caches the latest flight-controller state, RC mode channel, enabled flag and waypoint mission
 * push for a hotpoint mission, plus a timestamp used to judge freshness. clear() drops all cached
 * push data but keeps the mission, while setMission() swaps the mission and discards the
 * timestamp, so markUpdated() must run after it before isFresh() can report true.
 * isWaypointInfoChanged() compares an incoming waypoint push with the cached one.
 */
package dji.internal.mission.state;

import dji.common.mission.hotpoint.HotpointMission;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class MissionState2 {
    /**
     * Freshness window in milliseconds used by isFresh().
     */
    private static final double timeoutMillis = 5000.0d;
    /**
     * Boxed so null can mean no value has been set since the last clear().
     */
    private Boolean enabled;
    private DataOsdGetPushCommon.FLYC_STATE flycState;
    private Date lastUpdate;
    private HotpointMission mission;
    private DataOsdGetPushCommon.RcModeChannel rcMode;
    private DataFlycGetPushWayPointMissionInfo waypointInfo;

    public MissionState2() {
        clear();
    }

    /**
     * The mission field is left untouched, so a cleared state can still become fresh after
     * markUpdated().
     */
    public void clear() {
        this.rcMode = null;
        this.flycState = null;
        this.enabled = null;
        this.lastUpdate = null;
        this.waypointInfo = null;
    }

    public void setMission(HotpointMission mission) {
        this.mission = mission;
        this.lastUpdate = null;
    }

    public void setFlycState(DataOsdGetPushCommon.FLYC_STATE flycState) {
        this.flycState = flycState;
    }

    public void setRcMode(DataOsdGetPushCommon.RcModeChannel rcMode) {
        this.rcMode = rcMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
    }

    // Changed when only one side is present, or when the raw data differs.
    public boolean isWaypointInfoChanged(DataFlycGetPushWayPointMissionInfo info) {
        // The presence checks come first so getRecData() is only called when both objects exist;
        // two nulls count as unchanged.
        return ((this.waypointInfo == null && info != null) || (info == null && this.waypointInfo != null)) ? true : (this.waypointInfo == null && info == null) ? false : !Arrays.equals(this.waypointInfo.getRecData(), info.getRecData());
    }

    public void setWaypointInfo(DataFlycGetPushWayPointMissionInfo info) {
        this.waypointInfo = info;
    }

    public boolean hasWaypointInfo() {
        return this.waypointInfo != null;
    }

    public void markUpdated() {
        // Without a mission no timestamp is recorded, keeping isFresh() false.
        if (this.mission != null) {
            this.lastUpdate = Calendar.getInstance().getTime();
        }
    }

    public boolean isFresh() {
        // Math.abs measures distance either way in time; an update 4999 ms ago is fresh, one 5000
        // ms ago is not.
        return this.mission != null && this.lastUpdate != null && ((double) Math.abs(this.lastUpdate.getTime() - System.currentTimeMillis())) < timeoutMillis;
    }

    public DataOsdGetPushCommon.RcModeChannel getRcMode() {
        return this.rcMode;
    }

    public DataOsdGetPushCommon.FLYC_STATE getFlycState() {
        return this.flycState;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public DataFlycGetPushWayPointMissionInfo getWaypointInfo() {
        return this.waypointInfo;
    }
}
