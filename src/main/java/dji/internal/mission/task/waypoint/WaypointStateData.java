/*
 * Mutable holder of the latest waypoint mission state: flight and remote controller state, upload
 * and execution progress, flags, counters and the mission info packet. Fields stay null until they
 * are set, and reset clears most of them again. A builder timestamp lets callers tell whether the
 * builder was refreshed within the last five seconds.
 */
package dji.internal.mission.task.waypoint;

import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointUploadProgress;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class WaypointStateData {

    private static final double RECENT_THRESHOLD_MS = 5000;

    public WaypointMission.Builder missionBuilder;
    public Date lastUpdateTime;

    public DataFlycGetPushWayPointMissionInfo missionInfo;

    public DataOsdGetPushCommon.RcModeChannel rcModeChannel;
    public DataOsdGetPushCommon.FLYC_STATE flycState;
    public WaypointUploadProgress uploadProgress;
    public WaypointExecutionProgress executionProgress;

    public Boolean isUploading;
    public Boolean isExecuting;
    public Boolean isPaused;
    public Boolean isFinished;

    public Integer missionId;

    public Integer uploadedCount;
    public Integer executedCount;

    public Integer errorCode;

    public Integer retryCount;

    public WaypointStateData() {
        reset();
    }

    /**
     * missionBuilder, executionProgress, errorCode and retryCount keep their values, and
     * missionInfo becomes an empty packet rather than null, so hasMissionInfo is true after a
     * reset.
     */
    public void reset() {
        rcModeChannel = null;
        flycState = null;
        isUploading = null;
        isExecuting = null;
        isPaused = null;
        isFinished = null;
        missionId = null;
        uploadProgress = null;
        uploadedCount = null;
        executedCount = null;
        lastUpdateTime = null;
        missionInfo = new DataFlycGetPushWayPointMissionInfo();
    }


    public void setMissionBuilder(WaypointMission.Builder builder) {
        missionBuilder = builder;
        // A new builder clears the timestamp, so it does not count as recent until updateTime is
        // called.
        lastUpdateTime = null;
    }

    /**
     * Checks whether the given mission info differs from the stored one by comparing the raw data.
     *
     * @param newMissionInfo newMissionInfo to be tested.
     *
     * @return true if it has changed.
     */
    public boolean hasMissionInfoChanged(final DataFlycGetPushWayPointMissionInfo newMissionInfo) {

        // Only the two equal cases below clear this, so packets whose raw data differ keep true.
        boolean hasChanged = true;

        // if only one of the missionInfo is null
        if ((missionInfo == null && newMissionInfo != null) || (newMissionInfo == null && missionInfo != null)) {
            hasChanged = true;

        } else if (missionInfo == null && newMissionInfo == null) {

            // if both are null, has not changed
            hasChanged = false;

        } else if (Arrays.equals(missionInfo.getRecData(), newMissionInfo.getRecData())) {

            // if both values are equal, has not changed
            hasChanged = false;

        }

        return hasChanged;
    }

    public void resetMissionInfo() {
        missionInfo = new DataFlycGetPushWayPointMissionInfo();
    }

    public boolean hasMissionInfo() {
        return missionInfo != null;
    }

    /**
     * Does nothing while no builder is set, which leaves the timestamp null.
     */
    public void updateTime() {
        if (missionBuilder != null) {
            lastUpdateTime = Calendar.getInstance().getTime();
        }
    }

    public boolean isRecentlyUpdated() {
        // The absolute difference also accepts a timestamp up to 5000 ms in the future; an update
        // 4999 ms ago gives true, and one 5000 ms ago gives false.
        return missionBuilder != null &&
                lastUpdateTime != null &&
                Math.abs(lastUpdateTime.getTime() - System.currentTimeMillis()) < RECENT_THRESHOLD_MS;
    }
}
