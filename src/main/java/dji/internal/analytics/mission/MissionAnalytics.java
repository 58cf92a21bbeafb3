/*
 * Reports drone mission activity to the analytics engine singleton. Each report is an event name
 * filed under the "Mission" category with a parameter map. Six mission kinds each keep a static
 * mission id that starts as "N/A". The call that begins a mission replaces that id with a fresh
 * random UUID: reportStartTracking, reportFollowMeStart, reportHotpointStart, reportPanoramaSetup,
 * reportTapFlyStart or reportWaypointLoad. Later reports for that kind attach whatever id is
 * current through a small base-params helper. These include stop, pause, resume, upload, download
 * and state-change callbacks. Events are grouped under one mission only when its beginning call
 * ran first.
 */
package dji.internal.analytics.mission;

import dji.common.mission.MissionState;
import dji.common.mission.activetrack.ActiveTrackMission;
import dji.common.mission.activetrack.ActiveTrackMode;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.panorama.PanoramaMode;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointMission;
import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.mission.task.MissionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MissionAnalytics {
    /**
     * Every key and type label below is written verbatim into tracked maps, so renaming a value
     * changes the recorded data rather than just the code.
     */
    private static final String isClockwiseKey = "isClockwise";
    private static final String startPointKey = "startPoint";
    private static final String panoramaType = "Panorama";
    private static final String panoramaModeKey = "panoramaMode";
    private static final String tapFlyType = "TapFly";
    private static final String horizontalAvoidanceKey = "isHorizontalObstacleAvoidanceEnabled";
    private static final String autoFlightSpeedKey = "autoFlightSpeed";
    private static final String waypointType = "Waypoint";
    private static final String waypointCountKey = "waypointCount";
    private static final String maxFlightSpeedKey = "maxFlightSpeed";
    private static final String finishedActionKey = "finishedAction";
    private static final String gotoFirstWaypointModeKey = "gotoFirstWaypointMode";
    private static final String exitOnRcLostKey = "exitMissionOnRCSignalLost";
    private static final String flightPathModeKey = "flightPathMode";
    private static final String gimbalPitchKey = "rotateGimbalPitch";
    private static final String repeatTimesKey = "repeatTimes";
    private static final String waypointsKey = "waypoints";
    private static final String reachedWaypointIndexKey = "reachedWaypointIndex";
    private static final String actionTypeKey = "actionType";
    private static final String loadEvent = "Load";
    private static final String uploadEvent = "Upload";
    private static final String downloadEvent = "Download";
    private static final String waypointReachedEvent = "WaypointReached";
    private static final String missionCategory = "Mission";
    private static final String missionIdKey = "missionId";
    private static final String setupEvent = "Setup";
    private static final String startEvent = "Start";
    private static final String stopEvent = "Stop";
    private static final String pauseEvent = "Pause";
    private static final String resumeEvent = "Resume";
    private static final String stateTransitionedEvent = "StateTransitioned";
    private static final String missionTypeKey = "missionType";
    private static final String previousStateKey = "previousState";
    private static final String currentStateKey = "currentState";
    private static final String missionEventNameKey = "missionEventName";
    private static final String modeKey = "mode";
    private static final String activeTrackType = "ActiveTrack";
    private static final String trackingAreaSizeKey = "trackingAreaSize";
    private static final String startTrackingEvent = "StartTracking";
    private static final String stopTrackingEvent = "StopTracking";
    private static final String stopFollowingEvent = "StopFollowing";
    private static final String followMeType = "FollowMe";
    private static final String headingModeKey = "headingMode";
    private static final String hotpointType = "Hotpoint";
    private static final String angularVelocityKey = "angularVelocity";
    private static final String altitudeKey = "altitude";
    /**
     * Each id field changes only in its kind's beginning call, and nothing resets it. After a
     * stop, later events for that kind keep carrying the old id until the next beginning call.
     */
    private static String activeTrackMissionId = "N/A";
    private static String followMeMissionId = "N/A";
    private static String hotpointMissionId = "N/A";
    private static String panoramaMissionId = "N/A";
    private static String tapFlyMissionId = "N/A";
    private static String waypointMissionId = "N/A";

    /**
     * The map carries the ActiveTrack type and the id set by the latest reportStartTracking, or
     * "N/A" if that has never run.
     */
    public static void reportStopTracking() {
        DJIAnalyticsEngine.getInstance().track(stopTrackingEvent, missionCategory, activeTrackBaseParams());
    }

    /**
     * The map holds only the index, with no mission type or id. For example, index 3 is tracked as
     * {reachedWaypointIndex=3}.
     */
    public static void reportWaypointReached(int index) {
        Map<String, Object> params = new HashMap();
        params.put(reachedWaypointIndexKey, Integer.valueOf(index));
        DJIAnalyticsEngine.getInstance().track(waypointReachedEvent, missionCategory, params);
    }

    /**
     * The state map is built first and the base params are merged in. Their keys do not overlap,
     * so neither step overwrites the other.
     */
    private static void trackActiveTrackTransition(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(activeTrackBaseParams());
        DJIAnalyticsEngine.getInstance().track(stateTransitionedEvent, missionCategory, params);
    }

    public static void reportStartTracking(ActiveTrackMission activeTrackMission) {
        // The new id is stored before the params are built, because buildActiveTrackParams reads
        // the static field. Swapping these lines would tag the start event with the previous
        // mission's id.
        activeTrackMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(startTrackingEvent, missionCategory, buildActiveTrackParams(activeTrackMission));
    }

    // The mode is written into a freshly built parameter map that is not tracked further.
    public static void addActiveTrackMode(ActiveTrackMode mode) {
        String str;
        // The base map holds the current ActiveTrack type and id, and the mode name or "N/A" is
        // added under the mode key.
        Map<String, Object> activeTrackParams = activeTrackBaseParams();
        String str2 = modeKey;
        if (mode == null) {
            str = "N/A";
        } else {
            str = mode == null ? "N/A" : mode.name();
        }
        activeTrackParams.put(str2, str);
    }

    public static void reportFollowMeStart(FollowMeMission followMeMission) {
        // This starts a new Follow Me mission id, which reportFollowMeStop and Follow Me state
        // transitions then reuse.
        followMeMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(startEvent, missionCategory, buildFollowMeParams(followMeMission));
    }

    public static void reportHotpointStart(HotpointMission hotpointMission) {
        // This starts a new Hotpoint id, shared by the later pause, resume, stop and transition
        // reports for Hotpoint.
        hotpointMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(startEvent, missionCategory, buildHotpointParams(hotpointMission));
    }

    public static void reportPanoramaSetup(PanoramaMode panoramaMode) {
        // Panorama gets its id at setup rather than at start, so reportPanoramaStart reuses the id
        // created here.
        panoramaMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(setupEvent, missionCategory, buildPanoramaParams(panoramaMode));
    }

    public static void reportTapFlyStart(TapFlyMission tapFlyMission) {
        // A new TapFly id is created before building params, so the start event and the later stop
        // and transition events share it.
        tapFlyMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(startEvent, missionCategory, buildTapFlyParams(tapFlyMission));
    }

    public static void reportWaypointLoad(WaypointMission waypointMission) {
        // Load is the beginning call for waypoint missions. Upload, download, start, pause,
        // resume, stop and transitions all reuse this id.
        waypointMissionId = newMissionId();
        DJIAnalyticsEngine.getInstance().track(loadEvent, missionCategory, buildWaypointParams(waypointMission));
    }

    /**
     * A null status is ignored, and no event is sent. Otherwise the status's previous and current
     * states are forwarded in that order.
     */
    public static void onActiveTrackStateChanged(MissionStatus missionStatus) {
        if (missionStatus != null) {
            trackActiveTrackTransition(missionStatus.getPreviousState(), missionStatus.getCurrentState());
        }
    }

    /**
     * A null mission yields an empty map, and the caller still tracks the event with it. Type and
     * id are added only for a non-null mission.
     */
    private static Map<String, Object> buildActiveTrackParams(ActiveTrackMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put("missionType", activeTrackType);
            // The tracking area is included only when a target rect exists. It is nested as its
            // own map with height and width entries, not flattened into params.
            if (mission.getTargetRect() != null) {
                Map<String, Object> size = new HashMap();
                size.put("height", mission.getTargetRect().height());
                size.put("width", mission.getTargetRect().width());
                params.put(trackingAreaSizeKey, size);
            }
            params.put(missionIdKey, activeTrackMissionId);
        }
        return params;
    }

    /**
     * Returns an empty map for a null mission. Otherwise it records the heading enum's name, or
     * "N/A" when no heading is set.
     */
    private static Map<String, Object> buildFollowMeParams(FollowMeMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put("missionType", followMeType);
            params.put(headingModeKey, mission.getHeading() == null ? "N/A" : mission.getHeading().name());
            params.put(missionIdKey, followMeMissionId);
        }
        return params;
    }

    /**
     * For a non-null mission this records velocity, altitude, direction, start point and heading.
     * Null enums become "N/A" so every key is always present.
     */
    private static Map<String, Object> buildHotpointParams(HotpointMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put("missionType", hotpointType);
            params.put(angularVelocityKey, mission.getAngularVelocity());
            params.put(altitudeKey, mission.getAltitude());
            // The boolean is boxed explicitly so the map holds a Boolean object for the direction
            // flag.
            params.put(isClockwiseKey, Boolean.valueOf(mission.isClockwise()));
            params.put(startPointKey, mission.getStartPoint() == null ? "N/A" : mission.getStartPoint().name());
            params.put(headingModeKey, mission.getHeading() == null ? "N/A" : mission.getHeading().name());
            params.put(missionIdKey, hotpointMissionId);
        }
        return params;
    }

    /**
     * Takes only the mode rather than a mission object. A null mode yields an empty map with no
     * type or id.
     */
    private static Map<String, Object> buildPanoramaParams(PanoramaMode panoramaMode) {
        Map<String, Object> params = new HashMap();
        if (panoramaMode != null) {
            params.put("missionType", panoramaType);
            params.put(panoramaModeKey, panoramaMode == null ? "N/A" : panoramaMode.name());
            params.put(missionIdKey, panoramaMissionId);
        }
        return params;
    }

    /**
     * Reads the mission's public fields directly rather than going through getters, as the other
     * builders do.
     */
    private static Map<String, Object> buildTapFlyParams(TapFlyMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put("missionType", tapFlyType);
            params.put(horizontalAvoidanceKey, Boolean.valueOf(mission.isHorizontalObstacleAvoidanceEnabled));
            params.put(autoFlightSpeedKey, mission.speed);
            params.put(missionIdKey, tapFlyMissionId);
        }
        return params;
    }

    /**
     * Captures the whole mission configuration plus one entry per waypoint listing its action
     * types. A null mission yields an empty map.
     */
    private static Map<String, Object> buildWaypointParams(WaypointMission mission) {
        Map<String, Object> params = new HashMap();
        if (mission != null) {
            params.put("missionType", waypointType);
            params.put(waypointCountKey, Integer.valueOf(mission.getWaypointCount()));
            params.put(maxFlightSpeedKey, mission.getMaxFlightSpeed());
            params.put(autoFlightSpeedKey, mission.getAutoFlightSpeed());
            params.put(finishedActionKey, mission.getFinishedAction() == null ? "N/A" : mission.getFinishedAction().name());
            params.put(gotoFirstWaypointModeKey, mission.getGotoFirstWaypointMode() == null ? "N/A" : mission.getGotoFirstWaypointMode().name());
            params.put(exitOnRcLostKey, Boolean.valueOf(mission.isExitMissionOnRCSignalLostEnabled()));
            params.put(headingModeKey, mission.getHeadingMode() == null ? "N/A" : mission.getHeadingMode().name());
            params.put(flightPathModeKey, mission.getFlightPathMode() == null ? "N/A" : mission.getFlightPathMode().name());
            params.put(gimbalPitchKey, Boolean.valueOf(mission.isGimbalPitchRotationEnabled()));
            params.put(repeatTimesKey, Integer.valueOf(mission.getRepeatTimes()));
            // Waypoint lists are walked in order. Null waypoints are skipped, so this list can be
            // shorter than the recorded waypoint count.
            List<Map<String, Object>> waypointParams = new ArrayList();
            for (Waypoint waypoint : mission.getWaypointList()) {
                if (waypoint != null) {
                    // Each waypoint becomes a map holding a list of action type names. For
                    // example, two waypoints, the first with two actions and the second with none,
                    // give waypoints=[{actionType=[A, B]}, {actionType=[]}].
                    Map<String, Object> actionMap = new HashMap();
                    List<String> actionTypes = new ArrayList();
                    for (WaypointAction action : waypoint.waypointActions) {
                        // An action with no type is recorded as "N/A", so the list keeps one entry
                        // per action.
                        actionTypes.add(action.actionType == null ? "N/A" : action.actionType.name());
                    }
                    actionMap.put(actionTypeKey, actionTypes);
                    waypointParams.add(actionMap);
                }
            }
            params.put(waypointsKey, waypointParams);
            params.put(missionIdKey, waypointMissionId);
        }
        return params;
    }

    /**
     * Tagged with the ActiveTrack type and id from activeTrackBaseParams, the same pairing
     * reportStopTracking uses.
     */
    public static void reportStopFollowing() {
        DJIAnalyticsEngine.getInstance().track(stopFollowingEvent, missionCategory, activeTrackBaseParams());
    }

    /**
     * The Follow Me transition merges the state names with the Follow Me type and current Follow
     * Me id.
     */
    private static void trackFollowMeTransition(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(followMeBaseParams());
        DJIAnalyticsEngine.getInstance().track(stateTransitionedEvent, missionCategory, params);
    }

    /**
     * A null status is dropped without tracking anything.
     */
    public static void onFollowMeStateChanged(MissionStatus missionStatus) {
        if (missionStatus != null) {
            trackFollowMeTransition(missionStatus.getPreviousState(), missionStatus.getCurrentState());
        }
    }

    /**
     * Carries the id from the latest reportFollowMeStart, or "N/A" if none has run.
     */
    public static void reportFollowMeStop() {
        DJIAnalyticsEngine.getInstance().track(stopEvent, missionCategory, followMeBaseParams());
    }

    /**
     * Hotpoint transitions reuse the current Hotpoint id, so they group with the start, pause,
     * resume and stop events.
     */
    private static void trackHotpointTransition(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(hotpointBaseParams());
        DJIAnalyticsEngine.getInstance().track(stateTransitionedEvent, missionCategory, params);
    }

    /**
     * A null status sends nothing. Otherwise previous and current states are forwarded.
     */
    public static void onHotpointStateChanged(MissionStatus missionStatus) {
        if (missionStatus != null) {
            trackHotpointTransition(missionStatus.getPreviousState(), missionStatus.getCurrentState());
        }
    }

    /**
     * Carries the current Hotpoint id. It is not cleared afterwards, so a later transition
     * callback still reports the same id.
     */
    public static void reportHotpointStop() {
        DJIAnalyticsEngine.getInstance().track(stopEvent, missionCategory, hotpointBaseParams());
    }

    /**
     * Panorama transitions are tagged with the id created by reportPanoramaSetup.
     */
    private static void trackPanoramaTransition(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(panoramaBaseParams());
        DJIAnalyticsEngine.getInstance().track(stateTransitionedEvent, missionCategory, params);
    }

    /**
     * A null status is ignored.
     */
    public static void onPanoramaStateChanged(MissionStatus missionStatus) {
        if (missionStatus != null) {
            trackPanoramaTransition(missionStatus.getPreviousState(), missionStatus.getCurrentState());
        }
    }

    /**
     * Resume uses the same base params as pause and stop, so only the event name tells them apart.
     */
    public static void reportHotpointResume() {
        DJIAnalyticsEngine.getInstance().track(resumeEvent, missionCategory, hotpointBaseParams());
    }

    /**
     * TapFly transitions carry the id from the latest reportTapFlyStart.
     */
    private static void trackTapFlyTransition(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(tapFlyBaseParams());
        DJIAnalyticsEngine.getInstance().track(stateTransitionedEvent, missionCategory, params);
    }

    /**
     * A null status is ignored. Otherwise states are passed on unchanged.
     */
    public static void onTapFlyStateChanged(MissionStatus missionStatus) {
        if (missionStatus != null) {
            trackTapFlyTransition(missionStatus.getPreviousState(), missionStatus.getCurrentState());
        }
    }

    /**
     * Pause carries the Hotpoint type and current id with no other detail.
     */
    public static void reportHotpointPause() {
        DJIAnalyticsEngine.getInstance().track(pauseEvent, missionCategory, hotpointBaseParams());
    }

    /**
     * Waypoint transitions carry the id from the latest reportWaypointLoad.
     */
    private static void trackWaypointTransition(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = buildStateParams(previousState, currentState);
        params.putAll(waypointBaseParams());
        DJIAnalyticsEngine.getInstance().track(stateTransitionedEvent, missionCategory, params);
    }

    /**
     * A null status is ignored, and no transition event is tracked.
     */
    public static void onWaypointStateChanged(MissionStatus missionStatus) {
        if (missionStatus != null) {
            trackWaypointTransition(missionStatus.getPreviousState(), missionStatus.getCurrentState());
        }
    }

    /**
     * A null previous state is recorded as "N/A", for example {previousState=N/A,
     * currentState=<name>}. The current state's name is read directly, so callers must supply a
     * non-null current state.
     */
    private static Map<String, Object> buildStateParams(MissionState previousState, MissionState currentState) {
        Map<String, Object> params = new HashMap();
        if (previousState == null) {
            params.put(previousStateKey, "N/A");
        } else {
            params.put(previousStateKey, previousState.getName());
        }
        params.put(currentStateKey, currentState.getName());
        return params;
    }

    /**
     * Start reuses the id from reportPanoramaSetup rather than creating one, so setup and start
     * events group together.
     */
    public static void reportPanoramaStart() {
        DJIAnalyticsEngine.getInstance().track(startEvent, missionCategory, panoramaBaseParams());
    }

    public static void reportPanoramaStop() {
        DJIAnalyticsEngine.getInstance().track(stopEvent, missionCategory, panoramaBaseParams());
    }

    /**
     * Carries the id from the latest reportTapFlyStart.
     */
    public static void reportTapFlyStop() {
        DJIAnalyticsEngine.getInstance().track(stopEvent, missionCategory, tapFlyBaseParams());
    }

    /**
     * Upload and download carry the waypoint id from the latest load. Downloading before any load
     * reports "N/A".
     */
    public static void reportWaypointUpload() {
        DJIAnalyticsEngine.getInstance().track(uploadEvent, missionCategory, waypointBaseParams());
    }

    public static void reportWaypointDownload() {
        DJIAnalyticsEngine.getInstance().track(downloadEvent, missionCategory, waypointBaseParams());
    }

    /**
     * Waypoint start reuses the load id rather than making a new one, unlike the start calls for
     * Follow Me, Hotpoint and TapFly.
     */
    public static void reportWaypointStart() {
        DJIAnalyticsEngine.getInstance().track(startEvent, missionCategory, waypointBaseParams());
    }

    public static void reportWaypointPause() {
        DJIAnalyticsEngine.getInstance().track(pauseEvent, missionCategory, waypointBaseParams());
    }

    public static void reportWaypointResume() {
        DJIAnalyticsEngine.getInstance().track(resumeEvent, missionCategory, waypointBaseParams());
    }

    public static void reportWaypointStop() {
        DJIAnalyticsEngine.getInstance().track(stopEvent, missionCategory, waypointBaseParams());
    }

    /**
     * Each base-params helper returns a new map on every call. Callers can add to it or merge it
     * freely without affecting other events.
     */
    private static Map<String, Object> activeTrackBaseParams() {
        Map<String, Object> params = new HashMap();
        params.put("missionType", activeTrackType);
        params.put(missionIdKey, activeTrackMissionId);
        return params;
    }

    private static Map<String, Object> followMeBaseParams() {
        Map<String, Object> params = new HashMap();
        params.put("missionType", followMeType);
        params.put(missionIdKey, followMeMissionId);
        return params;
    }

    private static Map<String, Object> hotpointBaseParams() {
        Map<String, Object> params = new HashMap();
        params.put("missionType", hotpointType);
        params.put(missionIdKey, hotpointMissionId);
        return params;
    }

    private static Map<String, Object> panoramaBaseParams() {
        Map<String, Object> params = new HashMap();
        params.put("missionType", panoramaType);
        params.put(missionIdKey, panoramaMissionId);
        return params;
    }

    private static Map<String, Object> tapFlyBaseParams() {
        Map<String, Object> params = new HashMap();
        params.put("missionType", tapFlyType);
        params.put(missionIdKey, tapFlyMissionId);
        return params;
    }

    /**
     * Reads waypointMissionId at call time, so the result reflects the most recent
     * reportWaypointLoad.
     */
    private static Map<String, Object> waypointBaseParams() {
        Map<String, Object> params = new HashMap();
        params.put("missionType", waypointType);
        params.put(missionIdKey, waypointMissionId);
        return params;
    }

    /**
     * Each call returns a new random version-4 UUID in its standard 36-character hyphenated text
     * form.
     */
    private static String newMissionId() {
        return UUID.randomUUID().toString();
    }
}
