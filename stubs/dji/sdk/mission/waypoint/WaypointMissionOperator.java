// Stand-in for the drone SDK's class WaypointMissionOperator, missing from this repo (the SDK's internals are not available here).
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIActionCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads a waypoint mission, uploads it to the aircraft and runs it. Upload, start, pause, resume
 * and stop are flight-controller actions of the key cache, carried out or refused by the aircraft
 * (the action names are this stand-in's own); the operator's state follows what the aircraft
 * carried out. Listeners hear the upload steps and the start and end of execution, after the
 * command's own callback.
 */
public class WaypointMissionOperator {
    private final List<WaypointMissionOperatorListener> listeners = new CopyOnWriteArrayList<WaypointMissionOperatorListener>();
    private WaypointMission mission;
    private WaypointMissionState state = WaypointMissionState.NOT_READY;

    private synchronized WaypointMissionState currentState() {
        return state;
    }

    /** Keeps the mission for the next upload; COMMON_PARAM_INVALID for none, COMMON_SYSTEM_BUSY while one runs. */
    public synchronized DJIError loadMission(WaypointMission mission) {
        if (mission == null) {
            return DJIError.COMMON_PARAM_INVALID;
        }
        if (state == WaypointMissionState.UPLOADING || state == WaypointMissionState.EXECUTING
                || state == WaypointMissionState.EXECUTION_PAUSED) {
            return DJIError.COMMON_SYSTEM_BUSY;
        }
        this.mission = mission;
        this.state = WaypointMissionState.READY_TO_UPLOAD;
        return null;
    }

    public void uploadMission(final CompletionCallback callback) {
        final WaypointMission toUpload;
        synchronized (this) {
            if (mission == null || (state != WaypointMissionState.READY_TO_UPLOAD && state != WaypointMissionState.READY_TO_RETRY_UPLOAD)) {
                CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
                return;
            }
            toUpload = mission;
        }
        moveUpload(WaypointMissionState.UPLOADING, null);
        DJISDKCache.getInstance().performAction(KeyHelper.getFlightControllerKey("UploadWaypointMission"), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                CallbackUtils.onSuccess(callback);
                moveUpload(WaypointMissionState.READY_TO_EXECUTE, null);
            }

            @Override
            public void onFails(DJIError error) {
                CallbackUtils.onFailure(callback, error);
                moveUpload(WaypointMissionState.READY_TO_RETRY_UPLOAD, error);
            }
        }, toUpload);
    }

    public void startMission(CompletionCallback callback) {
        command("StartWaypointMission", WaypointMissionState.READY_TO_EXECUTE, WaypointMissionState.EXECUTING, callback);
    }

    public void pauseMission(CompletionCallback callback) {
        command("PauseWaypointMission", WaypointMissionState.EXECUTING, WaypointMissionState.EXECUTION_PAUSED, callback);
    }

    public void resumeMission(CompletionCallback callback) {
        command("ResumeWaypointMission", WaypointMissionState.EXECUTION_PAUSED, WaypointMissionState.EXECUTING, callback);
    }

    public void stopMission(CompletionCallback callback) {
        WaypointMissionState from = currentState() == WaypointMissionState.EXECUTION_PAUSED
                ? WaypointMissionState.EXECUTION_PAUSED : WaypointMissionState.EXECUTING;
        command("StopWaypointMission", from, WaypointMissionState.READY_TO_EXECUTE, callback);
    }

    public void addListener(WaypointMissionOperatorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WaypointMissionOperatorListener listener) {
        listeners.remove(listener);
    }

    private void moveUpload(WaypointMissionState to, DJIError error) {
        WaypointMissionState from;
        synchronized (this) {
            from = state;
            state = to;
        }
        WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(from, to, error);
        for (WaypointMissionOperatorListener listener : listeners) {
            listener.onUploadUpdate(event);
        }
    }

    /** The command is sent only in state from; when the aircraft carries it out, the state becomes to. */
    private void command(String action, final WaypointMissionState from, final WaypointMissionState to, final CompletionCallback callback) {
        if (currentState() != from) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        DJISDKCache.getInstance().performAction(KeyHelper.getFlightControllerKey(action), new DJIActionCallback() {
            @Override
            public void onSuccess() {
                synchronized (WaypointMissionOperator.this) {
                    state = to;
                }
                CallbackUtils.onSuccess(callback);
                for (WaypointMissionOperatorListener listener : listeners) {
                    if (from == WaypointMissionState.READY_TO_EXECUTE) {
                        listener.onExecutionStart();
                    } else if (to == WaypointMissionState.READY_TO_EXECUTE) {
                        listener.onExecutionFinish(null);
                    }
                }
            }

            @Override
            public void onFails(DJIError error) {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }
}
