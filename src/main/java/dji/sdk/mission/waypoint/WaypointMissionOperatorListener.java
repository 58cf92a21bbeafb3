/*
 * Callback contract for waypoint mission progress: execution start, per-step updates and finish
 * with a possible error, plus upload and download progress events.
 */
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;

public interface WaypointMissionOperatorListener {

    void onExecutionUpdate(WaypointMissionExecutionEvent waypointMissionExecutionEvent);

    void onExecutionStart();

    void onExecutionFinish(DJIError djiError);

    void onUploadUpdate(WaypointMissionUploadEvent waypointMissionUploadEvent);

    void onDownloadUpdate(WaypointMissionDownloadEvent waypointMissionDownloadEvent);
}
