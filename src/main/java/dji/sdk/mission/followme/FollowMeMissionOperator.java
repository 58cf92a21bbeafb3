/*
 * Lets callers start, stop and retarget a follow-me mission and receive its progress through
 * listeners. Commands pass argument and state checks here and are then handed to one
 * FollowMeTaskController, which holds the mission state. startMission first asks the controller to
 * prepare when it reports NOT_READY. Status events come from the MissionEventBus, with one
 * serialized subscription per listener, and become finish, start or update callbacks posted
 * through ThreadDispatcher. The last target given to updateFollowingTarget is kept here so it can
 * be read back without asking the controller.
 */
package dji.sdk.mission.followme;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.StateHelper;
import dji.common.mission.followme.FollowMeExecutionData;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.followme.FollowMeMissionEvent;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.mission.task.followme.FollowMeTaskController;
import dji.internal.mission.task.followme.MissionStatusEvent;
import dji.midware.sockets.P3.SocketConnection;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.thread.ThreadDispatcher;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FollowMeMissionOperator {

    /**
     * Holds each listener's bus subscription so that removeListener and removeAllListeners can
     * cancel it. The concurrent map allows these calls to come from several threads.
     */
    private final Map<FollowMeMissionOperatorListener, Subscription> listenerToSubscriptionMap =
            new ConcurrentHashMap<FollowMeMissionOperatorListener, Subscription>();
    /**
     * Written by updateFollowingTarget and read, or lazily filled, by getFollowingTarget, so
     * volatile makes each write visible to the other threads.
     */
    private volatile LocationCoordinate2D followingTarget;

    private FollowMeTaskController abstraction;

    public FollowMeMissionOperator() {
        abstraction = new FollowMeTaskController();
    }

    //region helpers
    private DJIError checkPrerequisite() {
        // Returns COMMON_UNSUPPORTED when the IsOSMO value is true, when the model is MAVIC_PRO
        // while SocketConnection reports connected, or when the model is Spark. A null result
        // means the product may run the mission. It is only called by startMission when the
        // controller is NOT_READY.
        return (ExtensionUtil.isTrue(ExtensionUtil.getValue("IsOSMO"))
                ? DJIError.COMMON_UNSUPPORTED
                : (ExtensionUtil.getValue("ModelName") == Model.MAVIC_PRO && SocketConnection.getInstance()
                                                                                             .isConnected()
                   ? DJIError.COMMON_UNSUPPORTED
                   : (ExtensionUtil.getValue("ModelName") == Model.Spark
                      ? DJIError.COMMON_UNSUPPORTED
                      : null)));
    }

    /**
     * Needs a non-null mission, which startMission checks first. Rejects a null heading or a
     * latitude/longitude pair that LocationCoordinate2D.isValid refuses. Altitude only has to be
     * non-negative, so 0 passes and -0.5 fails.
     */
    private boolean isValidParameters(FollowMeMission mission) {
        if (mission.getHeading() == null) {
            return false;
        }
        if (!LocationCoordinate2D.isValid(mission.getLatitude(), mission.getLongitude())) {
            return false;
        }
        return !(mission.getAltitude() < 0);
    }

    private void notifyListener(final FollowMeMissionOperatorListener listener, MissionStatusEvent status) {
        // Every bus event is reported to analytics, including those that produce no listener
        // callback.
        MissionAnalytics.onFollowMeStateChanged(status);

        FollowMeMissionState previousState = StateHelper.convertToFollowMePublicState(status.getPreviousState());
        FollowMeMissionState currentState = StateHelper.convertToFollowMePublicState(status.getCurrentState());

        final Object obj = status.getExecutionData();
        final DJIError error = status.getError();
        final MissionEvent event = status.getEvent();

        // Finish and start events are tested before any execution data, so such an event never
        // also produces an update. EXECUTION_STOPPED reaches the listener the same way as a normal
        // finish, carrying the event's error, which may be null.
        if (event != null && (event.equals(MissionEvent.EXECUTION_FINISHED) || event.equals(MissionEvent.EXECUTION_STOPPED))) {
            ThreadDispatcher.dispatch(() -> listener.onExecutionFinish(error), false);
        } else if (event != null && event.equals(MissionEvent.EXECUTION_STARTED)) {
            ThreadDispatcher.dispatch(listener::onExecutionStart, false);
        } else if (obj instanceof FollowMeExecutionData
                || (event != null && event.equals(MissionEvent.EXECUTION_PROGRESS_UPDATE))) {
            // An update is built when the payload is FollowMeExecutionData or the event is a
            // progress update. distanceToTarget is only set when the payload actually is
            // FollowMeExecutionData.
            final FollowMeMissionEvent.Builder builder = new FollowMeMissionEvent.Builder();
            builder.previousState(previousState);
            if (status.getExecutionData() != null && status.getExecutionData() instanceof FollowMeExecutionData) {
                builder.distanceToTarget(((FollowMeExecutionData) status.getExecutionData()).getHorizontalDistance());
            }
            // Updates whose state does not convert to a public FollowMeMissionState are dropped
            // without a callback.
            if (currentState != null) {
                builder.currentState(currentState);
                ThreadDispatcher.dispatch(() -> listener.onExecutionUpdate(builder.build()), false);

            }
        }
    }
    //endregion

    //region Public interfaces
    public void addListener(final FollowMeMissionOperatorListener listener) {
        if (listener != null) {
            // Each call opens its own subscription. Events move to the computation scheduler
            // before notifyListener runs, and the callbacks are then posted again through
            // ThreadDispatcher. A null listener is ignored.
            Observable<MissionStatusEvent> observable =
                    MissionEventBus.getInstance().serializedRegister(MissionStatusEvent.class);
            Subscription subscription = observable.observeOn(Schedulers.computation())
                                                  .subscribe(o -> notifyListener(listener, o));

            listenerToSubscriptionMap.put(listener, subscription);
        }
    }

    public void destroy() {
        abstraction.destroy();
        removeAllListeners();
    }

    public FollowMeMissionState getCurrentState() {
        return StateHelper.convertToFollowMePublicState(abstraction.getCurrentState());
    }

    /**
     * Until a target is stored, a coordinate with Double.MIN_VALUE in both fields is created,
     * cached and returned, so this method never returns null.
     */
    public LocationCoordinate2D getFollowingTarget() {
        if (followingTarget == null) {
            followingTarget = new LocationCoordinate2D(Double.MIN_VALUE, Double.MIN_VALUE);
        }
        return followingTarget;
    }

    public void removeAllListeners() {
        if (listenerToSubscriptionMap.size() > 0) {
            Iterator<Map.Entry<FollowMeMissionOperatorListener, Subscription>> it =
                    listenerToSubscriptionMap.entrySet().iterator();
            // Entries are removed through the iterator, which the ConcurrentHashMap entry view
            // supports. A subscription that is already cancelled is not cancelled again, but its
            // entry is still removed.
            while (it.hasNext()) {
                Subscription subscription = it.next().getValue();
                if (subscription != null) {
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                }
                it.remove();
            }
        }
    }

    public void removeListener(FollowMeMissionOperatorListener listener) {
        // The entry is removed first, so a second call for the same listener, or a call for an
        // unknown listener, finds nothing and does nothing.
        Subscription subscription = listenerToSubscriptionMap.remove(listener);
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    public void startMission(final FollowMeMission mission, final CommonCallbacks.CompletionCallback callback) {
        // The start attempt is reported before validation, so null and invalid missions are
        // counted too.
        MissionAnalytics.reportFollowMeStart(mission);

        // Invalid parameters fail with COMMON_PARAM_INVALID before any state or product check
        // runs.
        if (mission == null || !isValidParameters(mission)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }

        // Only a NOT_READY controller needs the product check and an asynchronous prepare. The
        // mission is then started from the prepare callback, and a prepare error goes straight to
        // the caller. In any other state the start is forwarded directly.
        if (abstraction.getCurrentState().equals(FollowMeMissionState.NOT_READY)) {
            DJIError error = checkPrerequisite();
            if (error != null) {
                CallbackUtils.onFailure(callback, error);
                return;
            }
            abstraction.prepare(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        CallbackUtils.onFailure(callback, error);
                    } else {
                        abstraction.startMission(mission, callback);
                    }
                }
            });

        } else {
            abstraction.startMission(mission, callback);
        }

    }

    public void stopMission(final CommonCallbacks.CompletionCallback callback) {

        // Only EXECUTING or EXECUTION_PAUSED may be stopped. Any other state fails with
        // COMMON_PARAM_ILLEGAL and never reaches the controller.
        if (!abstraction.getCurrentState().equals(FollowMeMissionState.EXECUTING)
                && !abstraction.getCurrentState().equals(FollowMeMissionState.EXECUTION_PAUSED)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_ILLEGAL);
        } else {
            abstraction.stopMission(callback);
        }

        // The stop is reported to analytics in both branches, including rejected calls.
        MissionAnalytics.reportFollowMeStop();
    }

    public void updateFollowingTarget(final LocationCoordinate2D followingTarget,
                                      final CommonCallbacks.CompletionCallback callback) {
        // The target is stored before the controller answers, so getFollowingTarget returns it
        // even if the update later fails.
        this.followingTarget = followingTarget;
        abstraction.updateFollowingTarget(followingTarget, callback);
    }

    //endregion
}
