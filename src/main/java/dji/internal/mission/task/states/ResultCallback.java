/*
 * Instances come only from create, and each fixes its owner, state id and inner callback at
 * construction. onResult passes the error unchanged, whether null or not, as the third argument to
 * handleResult.
 */
package dji.internal.mission.task.states;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

/**
 * CompletionCallback that forwards the result to the MissionOperator together
 * with the state id and the wrapped callback.
 */
@SuppressWarnings("WeakerAccess")
final class ResultCallback implements CommonCallbacks.CompletionCallback {

    private final MissionOperator owner;
    private final int stateId;
    private final CommonCallbacks.CompletionCallback callback;

    private ResultCallback(MissionOperator owner, int stateId, CommonCallbacks.CompletionCallback callback) {
        this.owner = owner;
        this.stateId = stateId;
        this.callback = callback;
    }

    public static CommonCallbacks.CompletionCallback create(MissionOperator owner, int stateId, CommonCallbacks.CompletionCallback callback) {
        return new ResultCallback(owner, stateId, callback);
    }

    @Override
    public void onResult(DJIError error) {
        // The inner callback is not called here; whether and when it gets the error is left to
        // handleResult.
        owner.handleResult(stateId, callback, error);
    }
}
