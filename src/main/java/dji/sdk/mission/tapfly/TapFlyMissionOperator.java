/*
 * Controls tap-fly missions and relays their state changes to listeners. startMission goes ahead
 * only from IDLE, makes sure active avoidance is on, validates the mission and hands it to the
 * abstraction. If the abstraction accepts but is not yet running, the caller's callback is cached
 * and a 200 ms timeout is posted. The internal bus subscription created in the constructor then
 * settles the callback on the next status, unless the timeout fails it first. The cached callback
 * is the shared state, and both settling paths take it under the object's lock. The remaining
 * public methods pass straight to the abstraction.
 */
package dji.sdk.mission.tapfly;

import android.os.Handler;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.error.DJIMissionError;
import dji.common.mission.StateHelper;
import dji.common.mission.tapfly.TapFlyExecutionState;
import dji.common.mission.tapfly.TapFlyMission;
import dji.common.mission.tapfly.TapFlyMissionState;
import dji.common.mission.tapfly.TapFlyMode;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.mission.task.tapfly.TapFlyAbstraction;
import dji.internal.mission.task.tapfly.TapFlyStatus;
import dji.midware.util.LooperUtil;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.dispatch.ThreadDispatcher;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TapFlyMissionOperator implements DJIParamAccessListener {
    /**
     * Same value as the 200 ms delay passed to postDelayed in internalStartMission.
     */
    private static final int START_MISSION_DELAY_TIME_FOR_CHECKING_IN_MS = 200;
    /**
     * A start waiting to see the mission running. The timeout runnable and the cleanup method each
     * take and clear it under the lock, so only whichever runs first sees it.
     */
    private CommonCallbacks.CompletionCallback cacheCallback;
    /**
     * Starts false and changes only in onValueChange. While it is false, a start first writes
     * ActiveAvoidanceEnabled.
     */
    private Boolean isAvoidanceEnabled = Boolean.valueOf(false);
    private Subscription internalSubscription;
    private Map<TapFlyMissionOperatorListener, Subscription> listenerToSubscriptionMap = new ConcurrentHashMap();
    private DJIError persistentError;
    /**
     * Fails the pending start with COMMON_TIMEOUT if no status settled it within the delay.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            CommonCallbacks.CompletionCallback cachedCallback;
            synchronized (TapFlyMissionOperator.this) {
                cachedCallback = TapFlyMissionOperator.this.cacheCallback;
                TapFlyMissionOperator.this.cacheCallback = null;
            }
            CallbackUtils.onFailure(cachedCallback, DJIError.COMMON_TIMEOUT);
        }
    };
    private TapFlyAbstraction tapFlyAbstraction = new TapFlyAbstraction();
    private TapFlyMode tapFlyMode;
    private TapFlyMissionState tapFlyMissionState;
    /**
     * The timeout runnable runs on this handler's looper.
     */
    private Handler handler = new Handler(LooperUtil.getLooper());

    /**
     * Runs its checks in order: the state-derived error, then mission validity, then the cached
     * IsFlying flag. It returns the first failure found, or null.
     */
    private DJIError canStartTapFly(TapFlyMission mission) {
        DJIError error = deductErrorForStartTapFlyFromCurrentState();
        if (error != null) {
            return error;
        }
        if (!isMissionValid(mission)) {
            return DJIError.COMMON_PARAM_INVALID;
        }
        if (!(ExtensionUtil.asBoolean((Object) ExtensionUtil.getKey("IsFlying")))) {
            return DJIMissionError.AIRCRAFT_NOT_IN_THE_AIR;
        }
        return null;
    }

    /**
     * Called when a status arrives while a start is pending, and it cancels the timeout. It
     * reports success if the mission is running, otherwise the status's own error. If neither
     * applies, it uses the state-derived error, or COMMON_EXECUTION_FAILED when that is null, for
     * example in IDLE while not running.
     */
    private void cleanupStartTrackingTimerIfNeeded(DJIError error) {
        DJIError djiError = DJIError.COMMON_EXECUTION_FAILED;
        CommonCallbacks.CompletionCallback cachedCallback;
        synchronized (this) {
            cachedCallback = this.cacheCallback;
            this.cacheCallback = null;
        }
        this.handler.removeCallbacks(this.runnable);
        if (this.tapFlyAbstraction.isRunning()) {
            CallbackUtils.onSuccess(cachedCallback);
        } else if (error != null) {
            CallbackUtils.onFailure(cachedCallback, error);
        } else {
            error = deductErrorForStartTapFlyFromCurrentState();
            if (error != null) {
                djiError = error;
            }
            CallbackUtils.onFailure(cachedCallback, djiError);
        }
    }

    /**
     * Maps the current public state to an error for starting. DISCONNECTED and NOT_SUPPORTED get
     * their own errors, and the three blocked states get COMMON_EXECUTION_FAILED. A running
     * mission gives COMMON_SYSTEM_BUSY, and anything else gives null.
     */
    private DJIError deductErrorForStartTapFlyFromCurrentState() {
        TapFlyMissionState tapFlyState = StateHelper.convertToTapFlyMissionPublicState(this.tapFlyAbstraction.getState());
        if (tapFlyState.equals(TapFlyMissionState.DISCONNECTED)) {
            return DJIError.COMMON_DISCONNECTED;
        }
        if (tapFlyState.equals(TapFlyMissionState.NOT_SUPPORTED)) {
            return DJIError.COMMON_UNSUPPORTED;
        }
        if (tapFlyState.equals(TapFlyMissionState.CAN_NOT_START) || tapFlyState.equals(TapFlyMissionState.RECOVERING) || tapFlyState.equals(TapFlyMissionState.EXECUTION_RESETTING)) {
            return DJIError.COMMON_EXECUTION_FAILED;
        }
        if (this.tapFlyAbstraction.isRunning()) {
            return DJIError.COMMON_SYSTEM_BUSY;
        }
        return null;
    }

    private void internalStartMission(final TapFlyMission mission, final CommonCallbacks.CompletionCallback callback) {
        // Allows only one pending start at a time.
        if (this.cacheCallback != null) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_SYSTEM_BUSY);
            return;
        }
        DJIError error = canStartTapFly(mission);
        if (error != null) {
            CallbackUtils.onFailure(callback, error);
        } else {
            // An error from the abstraction is passed straight through. On success with a null
            // callback nothing is cached, so no timer is armed.
            this.tapFlyAbstraction.startMission(mission, new CommonCallbacks.CompletionCallback() {
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        CallbackUtils.onFailure(callback, djiError);
                    } else if (callback != null) {
                        if (TapFlyMissionOperator.this.tapFlyAbstraction.isRunning()) {
                            CallbackUtils.onSuccess(callback);
                            return;
                        }
                        // Cached so that the next status or the 200 ms timeout answers it.
                        TapFlyMissionOperator.this.cacheCallback = callback;
                        TapFlyMissionOperator.this.handler.postDelayed(TapFlyMissionOperator.this.runnable, 200);
                    }
                }
            });
        }
    }

    /**
     * Valid means speed in 0 to 10 and both target coordinates in 0 to 1, bounds included. For
     * example, speed 10.5 or target.x 1.2 fails the check, and the start gets
     * COMMON_PARAM_INVALID.
     */
    private boolean isMissionValid(TapFlyMission mission) {
        if (mission == null || mission.speed < 0.0f || mission.speed > 10.0f || mission.target == null || mission.target.x < 0.0f || mission.target.y < 0.0f || mission.target.x > 1.0d || mission.target.y > 1.0d) {
            return false;
        }
        return true;
    }

    /**
     * The null check keeps this to a single internal subscription.
     */
    private void startListening() {
        if (this.internalSubscription == null) {
            // Every status updates the recorded public state, but cleanup runs only while a start
            // is pending.
            this.internalSubscription = MissionEventBus.getInstance().serializedRegister(TapFlyStatus.class).observeOn(Schedulers.computation()).subscribe(new Action1<Object>() {
                public void call(Object o) {
                    TapFlyStatus tapFlyStatus = (TapFlyStatus) o;
                    TapFlyMissionOperator.this.tapFlyMissionState = StateHelper.convertToTapFlyMissionPublicState(tapFlyStatus.getCurrentState());
                    if (TapFlyMissionOperator.this.cacheCallback != null) {
                        TapFlyMissionOperator.this.cleanupStartTrackingTimerIfNeeded(tapFlyStatus.getError());
                    }
                }
            });
        }
    }

    /**
     * The field is not reset, so a later startListening call would not subscribe again.
     */
    private void stopListening() {
        if (this.internalSubscription != null) {
            this.internalSubscription.unsubscribe();
        }
    }

    public void addListener(final TapFlyMissionOperatorListener listener) {
        if (listener != null) {
            Subscription subscription = MissionEventBus.getInstance().serializedRegister(TapFlyStatus.class).observeOn(Schedulers.computation()).subscribe(new Action1<Object>() {
                public void call(Object o) {
                    TapFlyStatus stateInfo = (TapFlyStatus) o;
                    TapFlyMissionState previousState = StateHelper.convertToTapFlyMissionPublicState(stateInfo.getPreviousState());
                    TapFlyMissionState currentState = StateHelper.convertToTapFlyMissionPublicState(stateInfo.getCurrentState());
                    // Progress goes into the event only when the user object is a
                    // TapFlyExecutionState and there is no error. The error goes in only when the
                    // user object is null. If a status has both an execution state and an error,
                    // both are dropped.
                    TapFlyMissionEvent event = (stateInfo.getUserObject() instanceof TapFlyExecutionState) && stateInfo.getError() == null ? new TapFlyMissionEvent(previousState, currentState, (TapFlyExecutionState) stateInfo.getUserObject(), stateInfo.getError()) : (stateInfo.getUserObject() == null && stateInfo.getError() != null) ? new TapFlyMissionEvent(previousState, currentState, null, stateInfo.getError()) : new TapFlyMissionEvent(previousState, currentState, null, null);
                    ThreadDispatcher.dispatch(() -> listener.onUpdate(event), false);
                    MissionAnalytics.onTapFlyStateChanged(stateInfo);
                }
            });
            this.listenerToSubscriptionMap.put(listener, subscription);
        }
    }

    /**
     * Nulls the abstraction and the listener map, so most methods, and repeated listener removal,
     * throw NullPointerException afterwards.
     */
    public void destroy() {
        removeAllListeners();
        this.tapFlyAbstraction = null;
        this.listenerToSubscriptionMap = null;
        stopListening();
    }

    public void getAutoFlightSpeed(CommonCallbacks.CompletionCallbackWith callback) {
        this.tapFlyAbstraction.getAutoFlightSpeed(callback);
    }

    public void getHorizontalObstacleBypassEnabled(CommonCallbacks.CompletionCallbackWith callback) {
        this.tapFlyAbstraction.getHorizontalObstacleBypassEnabled(callback);
    }

    @Override
    public void onValueChange(DJISDKCacheKey changedKey, DJISDKCacheParamValue oldParamValue, DJISDKCacheParamValue newParamValue) {
        // Ignores other keys and null data. On a match it re-reads the flag from the cache rather
        // than using newParamValue.
        if (changedKey != null && newParamValue != null && newParamValue.getData() != null && "CollisionAvoidanceEnabled".equals(changedKey.getParamKey())) {
            this.isAvoidanceEnabled = Boolean.valueOf(ExtensionUtil.asBoolean(DJISDKCache.getInstance().getAvailableValue(KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"))));
        }
    }

    /**
     * Replaces the map rather than clearing it, once every subscription has been unsubscribed.
     */
    public void removeAllListeners() {
        for (Subscription subscription : this.listenerToSubscriptionMap.values()) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        this.listenerToSubscriptionMap = new ConcurrentHashMap();
    }

    public void removeListener(TapFlyMissionOperatorListener listener) {
        Subscription sub = (Subscription) this.listenerToSubscriptionMap.remove(listener);
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    public void resetHeading(CommonCallbacks.CompletionCallback callback) {
        this.tapFlyAbstraction.resetHeading(callback);
    }

    public void setAutoFlightSpeed(float speed, CommonCallbacks.CompletionCallback callback) {
        this.tapFlyAbstraction.setAutoFlightSpeed(speed, callback);
    }

    public void setHorizontalObstacleBypassEnabled(boolean isEnabled, CommonCallbacks.CompletionCallback callback) {
        this.tapFlyAbstraction.setHorizontalObstacleBypassEnabled(isEnabled, callback);
    }

    public void setupEnvironment(CommonCallbacks.CompletionCallback callback) {
        this.tapFlyAbstraction.setupEnvironment(callback);
    }

    /**
     * Analytics is reported before any check. From a state other than IDLE the start fails at
     * once. Otherwise it starts directly if avoidance is known to be on, or after turning on
     * ActiveAvoidanceEnabled, and a failure to write that setting goes to the callback.
     */
    public void startMission(final TapFlyMission mission, final CommonCallbacks.CompletionCallback callback) {
        MissionAnalytics.reportTapFlyStart(mission);
        if (this.tapFlyAbstraction.getState().equals(TapFlyMissionState.IDLE)) {
            if (this.isAvoidanceEnabled == null) {
                CallbackUtils.onFailure(callback, DJIError.COMMON_EXECUTION_FAILED);
            } else if (ExtensionUtil.asBoolean(this.isAvoidanceEnabled)) {
                internalStartMission(mission, callback);
            } else {
                DJISDKCache.getInstance().setValue(KeyHelper.getIntelligentFlightAssistantKey("ActiveAvoidanceEnabled"), Boolean.valueOf(true), new DJISetCallback() {
                    public void onFails(DJIError error) {
                        CallbackUtils.onFailure(callback, error);
                    }

                    public void onSuccess() {
                        TapFlyMissionOperator.this.internalStartMission(mission, callback);
                    }
                });
            }
        } else {
            CallbackUtils.onFailure(callback, DJIMissionError.COMMON_EXECUTION_FAILED);
        }
    }

    /**
     * Analytics is reported right after the hand-off, whatever its result.
     */
    public void stopMission(CommonCallbacks.CompletionCallback callback) {
        this.tapFlyAbstraction.stopMission(callback);
        MissionAnalytics.reportTapFlyStop();
    }

    /**
     * Subscribes at construction so that any pending start can be settled by incoming statuses.
     */
    public TapFlyMissionOperator() {
        startListening();
    }
}
