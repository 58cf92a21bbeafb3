// Stand-in for the drone SDK's class MissionOperator, missing from this repo (the SDK's internals are not available here).
package dji.internal.mission.task.states;

import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;

/** Carries out the mission states' actions and passes their results on. */
class MissionOperator {

    /** The default action does nothing, so it always succeeds (result code 0). */
    static int performDefaultAction() {
        return 0;
    }

    /** Hands the result of the state's action to the callback. */
    void handleResult(int stateId, CommonCallbacks.CompletionCallback callback, DJIError error) {
        CallbackUtils.onResult(callback, error);
    }
}
