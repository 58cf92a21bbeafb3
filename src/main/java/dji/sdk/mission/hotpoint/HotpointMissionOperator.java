/*
 * Runs a hotpoint mission: it validates requests, bounds radius and angular velocity, forwards
 * commands to one HotpointTaskController and relays its status events to listeners. A
 * HotpointMission reference holds the last known radius and angular velocity. It is replaced when
 * a start is handed to the controller, updated after setRadius or setAngularVelocity succeed, and
 * reset in getExecutingMission. setAngularVelocity reads it to bound the requested speed, using
 * maxAngularVelocityForRadius, which combines the radius with two cached flight-controller
 * settings. Each listener gets its own serialized MissionEventBus subscription, and its callbacks
 * are posted through ThreadDispatcher.
 */
package dji.sdk.mission.hotpoint;

import dji.common.bus.MissionEventBus;
import dji.common.error.DJIError;
import dji.common.mission.MissionEvent;
import dji.common.mission.StateHelper;
import dji.common.mission.hotpoint.HotpointExecutionData;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointMissionEvent;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.util.CallbackUtils;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.mission.MissionAnalytics;
import dji.internal.mission.task.hotpoint.HotpointTaskController;
import dji.internal.mission.state.MissionAction;
import dji.midware.sockets.P3.SocketConnection;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.thread.ThreadDispatcher;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class HotpointMissionOperator {
    private HotpointTaskController abstraction;
    /**
     * Its radius bounds setAngularVelocity. It starts as an empty HotpointMission and becomes null
     * after destroy.
     */
    private HotpointMission hotPointMission;
    /**
     * Maps each listener to its bus subscription so that it can be cancelled later.
     */
    private final Map<HotpointMissionOperatorListener, Subscription> listenerToSubscriptionMap =
            new ConcurrentHashMap<HotpointMissionOperatorListener, Subscription>();

    public HotpointMissionOperator() {
        abstraction = new HotpointTaskController();
        hotPointMission = new HotpointMission();
    }

    private final long DEFAULT_TIMEOUT_FOR_NAVIGATION = TimeUnit.SECONDS.toMillis(1);


    /**
     * Calculate current maximum angular velocity for each radius
     *
     * @return The max of angular velocity
     * @param radius  The radius when doing hotPoint mission
     */
    public static double maxAngularVelocityForRadius(double radius) {
        // Radii outside 5 to 500 return 0, and setAngularVelocity then accepts only a velocity of
        // zero.
        if (radius < 5.0 || radius > 500.0) {
            return 0.0;
        }
        final double MIN_LINEAR_SPEED = 2.0;
        final double MAX_LINEAR_SPEED = 10.0;
        float max_acceleration = 3.5f;
        Float accelerationValue = 3.5f;
        double returnAngularVelocity;
        // The cached maximum acceleration replaces the 3.5 default only when a value is found. The
        // cached minimum radius likewise falls back to 5 below.
        DJISDKCacheParamValue paramValue = ExtensionUtil.getCacheValue(KeyHelper.getFlightControllerKey("FlightControllerConfigHotpointMaxAcceleration"), 2000);
        if(paramValue != null){
            accelerationValue = (Float) paramValue.getData();
        }
        if(accelerationValue != null){
            max_acceleration = accelerationValue;
        }

        DJISDKCacheParamValue cacheValue = ExtensionUtil.getCacheValue(KeyHelper.getFlightControllerKey("FlightControllerConfigHotpointMinRadius"), 2000);
        Float minRadiusValue = null;
        if(cacheValue !=null){
            minRadiusValue = (Float) cacheValue.getData();
        }
        float min_radius;
        if (minRadiusValue != null) {
            min_radius = minRadiusValue;
        } else {
            min_radius = 5.0f;
        }

        double maxVelocity = 0;

        // From min_radius + 25 upward the full acceleration is used. Below that, the value rises
        // linearly from MIN_LINEAR_SPEED at min_radius to max_acceleration 25 further out. With
        // the defaults and radius 10: (3.5 - 2) * (5 / 25) + 2 = 2.3.
        if (radius >= min_radius + 25) {

            maxVelocity = max_acceleration;
        } else {

            maxVelocity = (float) ((max_acceleration - 2.0f) * ((radius - min_radius) / 25) + MIN_LINEAR_SPEED);
        }
        // Follows v = sqrt(a * r) for circular motion to get a linear speed. For radius 10 this is
        // sqrt(2.3 * 10) ≈ 4.80.
        maxVelocity = Math.sqrt(maxVelocity * radius);

        // The linear speed is capped at 10. With the defaults, radius 30 gives sqrt(3.5 * 30) ≈
        // 10.25, which is cut to 10.
        if (maxVelocity > MAX_LINEAR_SPEED) {

            maxVelocity = MAX_LINEAR_SPEED;
        }

        // Dividing by the radius gives radians per second, which are then converted to degrees.
        // Radius 10 gives 0.480 rad/s ≈ 27.48°, and radius 30 gives 10 / 30 ≈ 19.10°.
        maxVelocity = maxVelocity / radius;

        returnAngularVelocity = Math.toDegrees(maxVelocity);
        // Flooring to one decimal never rounds the limit up: 27.48 becomes 27.4 and 19.10 becomes
        // 19.0.
        returnAngularVelocity = Math.floor(returnAngularVelocity * 10) / 10;

        return returnAngularVelocity;
    }

    //region helpers
    private DJIError checkPrerequisite() {
        // Same product check as for follow-me: OSMO, a MAVIC_PRO while SocketConnection reports
        // connected, and Spark each yield COMMON_UNSUPPORTED; null means the product may proceed.
        return (ExtensionUtil.isTrue(ExtensionUtil.getValue("IsOSMO"))
                ? DJIError.COMMON_UNSUPPORTED
                : (ExtensionUtil.getValue("ModelName") == Model.MAVIC_PRO && SocketConnection.getInstance().isConnected()
                   ? DJIError.COMMON_UNSUPPORTED
                   : (ExtensionUtil.getValue("ModelName") == Model.Spark
                      ? DJIError.COMMON_UNSUPPORTED
                      : null)));
    }

    /**
     * Needs a non-null hotpoint, heading and start point, valid hotpoint coordinates, and a radius
     * and altitude each within 5 to 500 inclusive. A radius of 4.9 or an altitude of 501 fails.
     */
    private boolean isValidParameters(HotpointMission mission) {
        if (mission.getHotpoint() == null) {
            return false;
        }
        if (mission.getHeading() == null) {
            return false;
        }
        if (mission.getStartPoint() == null) {
            return false;
        }
        if (!LocationCoordinate2D.isValid(mission.getHotpoint().getLatitude(), mission.getHotpoint().getLongitude())) {
            return false;
        }
        if (mission.getRadius() < 5.0 || mission.getRadius() > 500.0) {
            return false;
        }
        if (mission.getAltitude() < 5.0 || mission.getAltitude() > 500.0) {
            return false;
        }
        return true;
    }

    private void notifyListener(final HotpointMissionOperatorListener listener, MissionAction status) {
        // Every bus event is reported to analytics, even when no callback follows.
        MissionAnalytics.onHotpointStateChanged(status);


        final MissionEvent event = status.getEvent();
        final DJIError error = status.getError();

        HotpointMissionState previousState = StateHelper.convertToHotpointPublicState(status.getPreviousState());
        HotpointMissionState currentState = StateHelper.convertToHotpointPublicState(status.getCurrentState());

        // Finish and start are checked first, and a stopped mission is reported through
        // onExecutionFinish with the event's error.
        if (event != null && (event.equals(MissionEvent.EXECUTION_FINISHED) || event.equals(MissionEvent.EXECUTION_STOPPED))) {
            ThreadDispatcher.dispatch(() -> listener.onExecutionFinish(error), false);
        } else if (event != null && event.equals(MissionEvent.EXECUTION_STARTED)) {
            ThreadDispatcher.dispatch(listener::onExecutionStart, false);
        } else if (status.getExecutionData() instanceof HotpointExecutionData){
            // Any other event whose payload is HotpointExecutionData becomes an update carrying
            // the current radius. The converted current state is set without a null check.
            final HotpointMissionEvent.Builder builder = new HotpointMissionEvent.Builder();
            builder.previousState(previousState);
            if (status.getExecutionData() instanceof HotpointExecutionData) {
                builder.radius(((HotpointExecutionData) status.getExecutionData()).getCurrentRadius());
            }
            builder.currentState(currentState);
            ThreadDispatcher.dispatch(() -> listener.onExecutionUpdate(builder.build()), false);
        }
    }
    //endregion

    //region Public interfaces
    public void addListener(final HotpointMissionOperatorListener listener) {

        if (listener != null) {
            // Each call opens a separate serialized subscription, and a null listener is ignored.
            Observable<MissionAction> observable =
                    MissionEventBus.getInstance().serializedRegister(MissionAction.class);
            Subscription subscription = observable.observeOn(Schedulers.computation())
                                                  .subscribe(o -> notifyListener(listener, o));
            listenerToSubscriptionMap.put(listener, subscription);
        }
    }

    public void destroy() {
        abstraction.destroy();
        // After destroy the cached mission is null, and the listeners are detached last.
        hotPointMission = null;
        removeAllListeners();
    }

    public HotpointMissionState getCurrentState() {
        return StateHelper.convertToHotpointPublicState(abstraction.getCurrentState());
    }

    public void getExecutingMission(final HotpointMission mission, final CommonCallbacks.CompletionCallback callback) {
        // The cached mission is reset with the data of the mission argument only when the
        // controller reports success. The caller then receives onSuccess, or otherwise the
        // controller's error.
        abstraction.getExecutingMission(mission, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error == null) {
                    hotPointMission.resetMissionWithData(mission);
                    CallbackUtils.onSuccess(callback);
                } else {
                    CallbackUtils.onFailure(callback, error);
                }
            }
        });
    }

    public void pause(final CommonCallbacks.CompletionCallback callback) {
        // Pause, resume and stop are forwarded without local state checks. Each is reported to
        // analytics as soon as the request is sent, whatever its outcome.
        abstraction.pauseMission(callback);
        MissionAnalytics.reportHotpointPause();
    }

    public void removeAllListeners() {
        if (listenerToSubscriptionMap != null) {
            if (listenerToSubscriptionMap.size() > 0) {
                Iterator<Map.Entry<HotpointMissionOperatorListener, Subscription>> it =
                        listenerToSubscriptionMap.entrySet().iterator();
                // Entries are removed through the iterator, and a subscription that is already
                // cancelled is not cancelled again.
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
    }

    public void removeListener(HotpointMissionOperatorListener listener) {
        // The entry is removed first, so repeated or unknown listeners are a no-op.
        Subscription subscription = listenerToSubscriptionMap.remove(listener);
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    public void resetHeading(final CommonCallbacks.CompletionCallback callback) {
        abstraction.resetHeading(callback);
    }

    public void resume(final CommonCallbacks.CompletionCallback callback) {
        abstraction.resumeMission(callback);
        MissionAnalytics.reportHotpointResume();
    }

    public void setAngularVelocity(final float angularVelocity, final CommonCallbacks.CompletionCallback callback) {

        // The limit comes from the cached mission's radius. With a cached radius of 10 the limit
        // is 27.4, so 30 or -30 fails with COMMON_PARAM_INVALID and the controller is never
        // called.
        if (Math.abs(angularVelocity) > maxAngularVelocityForRadius(hotPointMission.getRadius())) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }

        abstraction.setAngularVelocity(angularVelocity, error -> {
            if (error == null) {
                // The cached value changes only after the controller accepts it.
                hotPointMission.setAngularVelocity(angularVelocity);
                CallbackUtils.onSuccess(callback);
            } else {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    public void setRadius(final float radius, final CommonCallbacks.CompletionCallback callback) {

        // Uses the same 5 to 500 range as isValidParameters.
        if (radius < 5.0 || radius > 500.0) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
            return;

        }
        abstraction.setRadius(radius, error -> {
            if (error == null) {
                // Storing the accepted radius changes the bound that setAngularVelocity uses
                // later.
                hotPointMission.setRadius(radius);
                CallbackUtils.onSuccess(callback);
            } else {
                CallbackUtils.onFailure(callback, error);
            }
        });
    }

    public void startMission(final HotpointMission mission, final CommonCallbacks.CompletionCallback callback) {
        // The start attempt is reported before validation, so rejected missions are counted too.
        MissionAnalytics.reportHotpointStart(mission);

        if (mission == null || !isValidParameters(mission)) {
            CallbackUtils.onFailure(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }

        // Only a NOT_READY controller needs the product check and prepare, and a failure at either
        // step reaches the caller without starting.
        if (abstraction.getCurrentState().equals(HotpointMissionState.NOT_READY)) {
            DJIError checkError = checkPrerequisite();
            if (checkError != null) {
                CallbackUtils.onFailure(callback, checkError);
                return;
            }
            abstraction.prepare(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error != null) {
                        CallbackUtils.onFailure(callback, error);
                    } else {
                        // The mission is cached only when the start is handed to the controller,
                        // before its result is known. A failed check or prepare leaves the
                        // previous mission cached.
                        hotPointMission = mission;
                        abstraction.startMission(mission, callback);
                    }
                }
            });
        } else {
            hotPointMission = mission;
            abstraction.startMission(mission, callback);
        }
    }

    public void stop(final CommonCallbacks.CompletionCallback callback) {
        // The stop is forwarded whatever the current state and is reported to analytics right
        // after.
        abstraction.stopMission(callback);
        MissionAnalytics.reportHotpointStop();
    }
    //endregion
}
