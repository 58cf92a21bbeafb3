/*
 * Base for mission tasks that drive a subclass-built state machine and report every transition
 * through execute. Transition requests go through applyTransition, which skips targets held in
 * pendingStates, moves the machine (forced or checked), and tells the state timer about a real
 * change. It then passes a status with the current and previous state to execute. The DataCallback
 * factories turn command replies into transitions, timer starts or fail-state resets before
 * notifying the caller. enableNavigationMode pairs a stored callback with a 3 s handler timeout so
 * only one outcome reaches the caller.
 */
package dji.internal.mission.task;

import android.os.Handler;

import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.mission.MissionEvent;
import dji.common.mission.MissionState;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.internal.mission.MissionAction;
import dji.internal.mission.fsm.StateMachine;
import dji.internal.mission.fsm.StateTimer;
import dji.internal.mission.task.MissionStatus.Builder;
import dji.logic.manager.DJIUSBWifiSwitchManager;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.DroneType;
import dji.midware.util.LooperProvider;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJISetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMissionTask {

    private static final String FSM_NULL_MESSAGE = "FSM is null!";
    private static final String TEMP_STATE_TIMER_NULL_MESSAGE = "Temp state timer is null!";

    /**
     * Delay in milliseconds before timeoutRunnable fires after postTimeout: with no reply within
     * 3000 ms, the navigation-mode request fails with COMMON_TIMEOUT.
     */
    protected final long timeoutMillis = 3000;

    /**
     * Posted runnables run on the looper supplied by LooperProvider, not necessarily on the
     * caller's thread.
     */
    protected Handler handler = new Handler(LooperProvider.getLooper());

    protected CompletionCallback completionCallback;

    /**
     * Reports COMMON_TIMEOUT only if a reply has not already taken the stored callback;
     * takeCallback makes the timeout and the reply exclusive.
     */
    protected Runnable timeoutRunnable = new Runnable() {
        public void run() {
            CallbackUtils.onFailure(BaseMissionTask.this.takeCallback(), DJIError.COMMON_TIMEOUT);
        }
    };

    protected static final double DEFAULT_WEIGHT = 0.5;

    protected StateTimer stateTimer = new StateTimer();

    /**
     * Built during field initialisation, before any subclass constructor body runs, so
     * createStateMachine cannot rely on subclass fields being set.
     */
    protected StateMachine stateMachine = createStateMachine();

    // Transitions into these states are ignored.
    protected List<MissionState> pendingStates = new CopyOnWriteArrayList();

    protected MissionStatus action;

    /**
     * Seeds action with the machine's state at construction, or UNKNOWN if the machine has none
     * yet.
     */
    public BaseMissionTask() {
        MissionStatus.Builder mBuilder = new MissionStatus.Builder();
        mBuilder.setCurrentState(getCurrentState());
        this.action = mBuilder.build();
    }

    protected abstract StateMachine createStateMachine();

    protected abstract void execute(MissionStatus missionStatus);

    protected abstract boolean isEventAllowed(MissionState missionState, MissionEvent missionEvent);

    /**
     * Single path for all transitions. allow=true forces the move, while false lets the machine
     * refuse it. execute still runs on a refusal, with current and previous state equal. A target
     * listed in pendingStates returns false with no transition and no execute call.
     */
    private boolean applyTransition(MissionState currentState, Builder builder, boolean allow) {
        if (this.stateMachine == null) {
            throw new RuntimeException(FSM_NULL_MESSAGE);
        } else if (this.stateTimer == null) {
            throw new RuntimeException(TEMP_STATE_TIMER_NULL_MESSAGE);
        } else if (this.pendingStates == null || !this.pendingStates.contains(currentState)) {
            boolean updated;
            MissionState prev = getCurrentState();
            if (allow) {
                this.stateMachine.transitForced(currentState);
                updated = true;
            } else {
                updated = this.stateMachine.transitTo(currentState);
            }
            MissionState updatedState = getCurrentState();
            // The timer is only called when the state really changed; a refused or same-state
            // transition leaves it alone.
            if (updatedState != prev) {
                this.stateTimer.stopIfStateChanged(updatedState);
            }
            builder.setCurrentState(updatedState);
            builder.setPreviousState(prev);
            execute(builder.build());
            return updated;
        } else {
            return false;
        }
    }

    protected void transitionWithEvent(MissionState state, MissionEvent event) {
        applyTransition(state, new Builder(event), true);
    }

    protected boolean transitionTo(MissionState state, Builder builder) {
        return applyTransition(state, builder, false);
    }

    protected void forceTransition(MissionState state, Builder builder) {
        applyTransition(state, builder, true);
    }

    /**
     * Checks canTransit first, then remembers the state being left. Example: the machine is in A
     * and transitionIfAllowed(B) succeeds, so pendingStates becomes [A]. A later transitionTo(A)
     * then returns false until clearPendingStates or resetAndTransition runs.
     */
    protected boolean transitionIfAllowed(MissionState nextState, Builder builder) {
        if (this.stateMachine.canTransit(nextState)) {
            MissionState currentState = this.stateMachine.getCurrentState();
            if (transitionTo(nextState, builder)) {
                setPendingStates(currentState);
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    private void setPendingStates(MissionState... states) {
        this.pendingStates.clear();
        for (MissionState state : states) {
            this.pendingStates.add(state);
        }
    }

    /**
     * Clearing first keeps a pending entry from blocking the target, which is usually the fail
     * state.
     */
    void resetAndTransition(MissionState nextState, Builder builder) {
        clearPendingStates();
        transitionTo(nextState, builder);
    }

    void clearPendingStates() {
        this.pendingStates.clear();
    }

    /**
     * After this, stateTimer is null, so any later transition throws.
     */
    public void reset() {
        this.stateTimer = null;
        this.pendingStates = null;
        this.action = null;
    }

    private void postTimeout() {
        this.handler.postDelayed(this.timeoutRunnable, this.timeoutMillis);
    }

    public MissionState getCurrentState() {
        if (this.stateMachine == null) {
            throw new RuntimeException(FSM_NULL_MESSAGE);
        }
        MissionState state;
        if (this.stateMachine.getCurrentState() != null) {
            state = this.stateMachine.getCurrentState();
        } else {
            state = MissionState.UNKNOWN;
        }
        return state;
    }

    /**
     * errorCode is a result code the caller already decoded: zero means success with no state
     * change, while non-zero moves to nextState and fails with the mapped mission error.
     */
    public DataCallback createEventCallback(int errorCode, MissionState previousState, MissionState nextState, MissionEvent impliedEvent, CompletionCallback callback) {
        final Builder eventBuilder = new Builder(impliedEvent);
        eventBuilder.setPreviousState(previousState);
        return new DataCallback() {
            public void onSuccess(Object model) {
                if (errorCode == 0) {
                    CallbackUtils.onSuccess(callback);
                } else {
                    BaseMissionTask.this.transitionTo(nextState, eventBuilder);
                    CallbackUtils.onFailure(callback, DJIMissionError.getDJIErrorByCode(errorCode));
                }
            }

            public void onFailure(Ccode errorCode) {
                // A non-timeout link failure moves to nextState at once. On timeout the reply may
                // still arrive, so the timer waits on previousState with weight 0.5, and the
                // conditional runnable only moves to nextState if the task is still in
                // previousState.
                if (DJIError.getDJIError(errorCode) != DJIError.COMMON_TIMEOUT) {
                    BaseMissionTask.this.transitionTo(nextState, eventBuilder);
                } else {
                    BaseMissionTask.this.stateTimer.start(previousState, false, 0.5d, ConditionalTransitionRunnable.create(BaseMissionTask.this, nextState, previousState, eventBuilder));
                }
                CallbackUtils.onFailure(callback, errorCode);
            }
        };
    }

    /**
     * Same as createActionCallback with maxWeight 0.5.
     */
    protected DataCallback createDefaultWeightActionCallback(MissionAction action, MissionState intermediateState, ArrayList<MissionState> acceptedStates, MissionState failState, Builder builder, CompletionCallback callback) {
        return createActionCallback(action, intermediateState, acceptedStates, 0.5d, failState, builder, callback);
    }

    /**
     * acceptedStates are states that already count as the command having taken effect. On result
     * code 0 the caller always hears success, even when the state check sends the task to
     * failState.
     */
    protected DataCallback createActionCallback(final MissionAction action, final MissionState intermediateState, final ArrayList<MissionState> acceptedStates, double maxWeight, final MissionState failState, final Builder builder, final CompletionCallback callback) {
        return new DataCallback() {
            public void onSuccess(Object model) {
                if (action.getResultCode() == 0) {
                    if (BaseMissionTask.this.stateMachine.getCurrentState() == intermediateState) {
                        // Still waiting in intermediateState: StateTimer receives one runnable
                        // that clears pending states and another that resets to failState with
                        // COMMON_TIMEOUT set on the builder.
                        BaseMissionTask.this.stateTimer.start(intermediateState, false, ClearPendingStatesRunnable.create(BaseMissionTask.this), maxWeight, ResetAndTransitionRunnable.create(BaseMissionTask.this, failState, builder));
                    } else if (acceptedStates.contains(BaseMissionTask.this.stateMachine.getCurrentState())) {
                        BaseMissionTask.this.clearPendingStates();
                    } else {
                        BaseMissionTask.this.resetAndTransition(failState, builder);
                    }
                    CallbackUtils.onSuccess(callback);
                    return;
                }
                DJIMissionError error = DJIMissionError.getDJIErrorByCode(action.getResultCode());
                BaseMissionTask.this.resetAndTransition(failState, builder);
                CallbackUtils.onFailure(callback, error);
            }

            public void onFailure(Ccode errcode) {
                // A link timeout gets the same three-way state check as a success, because the
                // command may still have been applied. Only the caller's result differs: timeout
                // while waiting, success once an accepted state is reached, timeout otherwise.
                if (errcode == Ccode.TIMEOUT) {
                    if (BaseMissionTask.this.stateMachine.getCurrentState() == intermediateState) {
                        BaseMissionTask.this.stateTimer.start(intermediateState, false, ClearPendingStatesOnSuccessRunnable.create(BaseMissionTask.this), maxWeight, ResetAndTransitionOnTimeoutRunnable.create(BaseMissionTask.this, failState, builder));
                        CallbackUtils.onFailure(callback, DJIError.COMMON_TIMEOUT);
                        return;
                    } else if (acceptedStates.contains(BaseMissionTask.this.stateMachine.getCurrentState())) {
                        BaseMissionTask.this.clearPendingStates();
                        CallbackUtils.onSuccess(callback);
                        return;
                    } else {
                        BaseMissionTask.this.resetAndTransition(failState, builder);
                        CallbackUtils.onFailure(callback, DJIError.COMMON_TIMEOUT);
                        return;
                    }
                }
                // Any other link error resets to failState.
                BaseMissionTask.this.resetAndTransition(failState, builder);
                CallbackUtils.onFailure(callback, errcode);
            }
        };
    }

    /**
     * Reports an event with the current state without moving the machine or consulting
     * pendingStates.
     */
    protected void executeEvent(MissionEvent event) {
        Builder builder = new Builder(event);
        builder.setCurrentState(getCurrentState());
        execute(builder.build());
    }

    protected boolean isOsmo() {
        return ExtensionUtil.toBoolean((Object) ExtensionUtil.getProductValue("IsOSMO"));
    }

    public void enableNavigationMode(CompletionCallback callback) {
        // Skips the request and reports success when navigation mode is already on and the state
        // isn't NOT_READY. It does the same when another request still holds completionCallback.
        if (!ExtensionUtil.toBoolean((Object) ExtensionUtil.getFlightControllerValue("NavigationModeEnabled")) || getCurrentState().equals(MissionState.NOT_READY)) {
            if (this.completionCallback == null) {
                this.completionCallback = callback;
                postTimeout();
                DJISDKCache.getInstance().setValue(KeyHelper.getFlightControllerKey("NavigationModeEnabled"), Boolean.valueOf(true), new DJISetCallback() {
                    public void onSuccess() {
                        // Whichever of the reply and the timeout takes the stored callback first
                        // reports the result, and the other sees null and does nothing. A reply
                        // also cancels the pending timeout.
                        if (BaseMissionTask.this.takeCallback() != null) {
                            BaseMissionTask.this.handler.removeCallbacks(BaseMissionTask.this.timeoutRunnable);
                            CallbackUtils.onSuccess(callback);
                        }
                    }

                    public void onFails(DJIError djiError) {
                        if (BaseMissionTask.this.takeCallback() != null) {
                            BaseMissionTask.this.handler.removeCallbacks(BaseMissionTask.this.timeoutRunnable);
                            CallbackUtils.onFailure(callback, djiError);
                        }
                    }
                });
                return;
            }
        }
        CallbackUtils.onSuccess(callback);
    }

    protected boolean isSupportedDrone() {
        DroneType droneType = DataOsdGetPushCommon.getInstance().getDroneType();
        // Unsupported types are Unknown, ACEONE, WKM, NAZA, Mammoth and NoFlyc, plus wm220 while
        // the USB/WiFi switch reports WiFi connected. Every other type, and wm220 on other links,
        // is supported.
        return (droneType == DroneType.Unknown || droneType == DroneType.ACEONE || droneType == DroneType.WKM || droneType == DroneType.NAZA || droneType == DroneType.Mammoth || droneType == DroneType.NoFlyc || (droneType == DroneType.wm220 && DJIUSBWifiSwitchManager.getInstance().isWifiConnected())) ? false : true;
    }

    /**
     * Synchronized get-and-clear, so the callback is handed out at most once across threads.
     */
    protected synchronized CompletionCallback takeCallback() {
        CompletionCallback temp;
        temp = null;
        if (this.completionCallback != null) {
            temp = this.completionCallback;
            this.completionCallback = null;
        }
        return temp;
    }

    /**
     * Builds a mutable list, for example to pass as acceptedStates.
     */
    protected ArrayList<MissionState> listOf(MissionState... mStates) {
        ArrayList<MissionState> list = new ArrayList();
        for (MissionState mState : mStates) {
            list.add(mState);
        }
        return list;
    }
}
