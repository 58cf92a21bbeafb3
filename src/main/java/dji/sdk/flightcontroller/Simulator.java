/*
 * Lazily created singleton that registers itself on the EventBus when built and stays registered
 * until destroy. Start, stop, the active check and the geo-feature get/set each build a
 * FlightController key at index 0 and pass it to DJISDKCache. Pushed flight-status events are
 * decoded into a SimulatorState only when a state callback is set. Delivery goes through
 * CallbackDispatcher. Each value is a 4-byte float read from the event payload, and the firmware
 * version picks how the location slots are decoded.
 */
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.flightcontroller.simulator.SimulatorState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.DeviceInfoCache;
import dji.internal.util.Util;
import dji.midware.data.model.P3.DataSimulatorGetPushFlightStatusParams;
import dji.midware.util.ByteUtil;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Class for simulator. */
public class Simulator {
    /**
     * Set once by getInstance and not reset by destroy.
     */
    private static Simulator instance;
    /**
     * Compared with String.compareTo, which orders characters one by one. So "03.10" >= "03.01"
     * passes and "02.99" does not.
     */
    private static final String INTERNAL_FIRMWARE_VERSION = "03.01";
    /**
     * Read again inside the dispatched Runnable, so setting it to null before that Runnable runs
     * suppresses the pending update.
     */
    private SimulatorState.Callback callback;

    /**
     * Registration happens here, so the object receives pushed flight-status events from creation
     * until destroy.
     */
    private Simulator() {
        EventBus.getDefault().register(this);
    }

    /**
     * @return Gets the current instance of the simulator.
     */
    synchronized static Simulator getInstance() {
        // The synchronized static method makes the check-and-create atomic, so concurrent first
        // callers share one instance and one event-bus registration.
        if (instance == null) {
            instance = new Simulator();
        }
        return instance;
    }

    /**
     * Unregisters the simulator from the event bus.
     */
    public void destroy() {
        // After this the event handler no longer fires, but getInstance still returns this same
        // object.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Start simulator.
     *
     * @param initData The initialization data for the simulator.
     * @param callback The callback for the simulator starting action.
     */
    public void start(InitializationData initData, final CompletionCallback callback) {
        // Each call builds a fresh key, and the init data goes to performAction as the action
        // argument.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder()
                .component("FlightController")
                .index(0)
                .paramKey("StartSimulator")
                .build();
        DJISDKCache.getInstance().performAction(key, Util.getDefaultActionCallback(callback), initData);
    }

    /**
     * Stop simulator.
     *
     * @param callback The callback for the simulator stopping action.
     */
    public void stop(final CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder()
                .component("FlightController")
                .index(0)
                .paramKey("StopSimulator")
                .build();
        DJISDKCache.getInstance().performAction(key, Util.getDefaultActionCallback(callback));
    }

    /**
     * Returns whether the simulator is started.
     */
    public boolean isSimulatorActive() {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder()
                .component("FlightController")
                .index(0)
                .paramKey("IsSimulatorStarted")
                .build();

        // The cached data is cast to Boolean and unboxed, so a null data value throws
        // NullPointerException instead of yielding false.
        return (Boolean) DJISDKCache.getInstance().getAvailableValue(key).getData();
    }

    /**
     * Gets the state of whether the geo feature in simulator mode is enabled.
     */
    public void getFlyZoneLimitationEnabled(final CompletionCallbackWith<Boolean> callback) {
        // Uses the same key as the setter, so it reads back what setFlyZoneLimitationEnabled wrote
        // into the cache.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder()
                .component("FlightController")
                .index(0)
                .paramKey("GeoFeatureInSimulatorEnabled")
                .build();

        DJISDKCache.getInstance().getValue(key, Util.getDefaultGetCallback(callback));
    }

    /**
     * Sets the state of whether the geo feature in simulator mode is enabled.
     *
     * @param enabled  The state of the geo feature in simulator mode.
     * @param callback The callback for the action.
     */
    public void setFlyZoneLimitationEnabled(boolean enabled, final CompletionCallback callback) {
        DJISDKCacheKey key = new DJISDKCacheKey.Builder()
                .component("FlightController")
                .index(0)
                .paramKey("GeoFeatureInSimulatorEnabled")
                .build();
        DJISDKCache.getInstance().setValue(key, enabled, Util.getDefaultSetCallback(callback));
    }

    /**
     * Sets the callback for the simulation state.
     *
     * @param callback The callback for the current state of the simulator.
     */
    public void setStateCallback(SimulatorState.Callback callback) {
        this.callback = callback;
    }

    /**
     * In BACKGROUND mode, EventBus moves events posted on the main thread to a background thread
     * and calls directly for events posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DataSimulatorGetPushFlightStatusParams params) {
        // This first check avoids posting a Runnable when no one listens. The Runnable checks
        // again because the callback may change before it runs.
        if (this.callback != null) {
            CallbackDispatcher.post(new Runnable() {
                public void run() {
                    // Copied to a local so the null check and the onUpdate call use the same
                    // reference.
                    final SimulatorState.Callback stateCallback = Simulator.this.callback;
                    if (stateCallback != null) {
                        // Firmware version is 03.01 or greater
                        if (DeviceInfoCache.getInstance().getFirmwareVersion() != null && DeviceInfoCache.getInstance().getFirmwareVersion().compareTo(Simulator.INTERNAL_FIRMWARE_VERSION) >= 0) {
                            // Slots 0 to 2 are multiplied by 180/π and pitch is negated. For
                            // example, a pitch slot of 0.5 gives about -28.65. Slots 3 to 5 pass
                            // through unchanged, and on this branch slots 6 and 7 also go into the
                            // location unchanged.
                            stateCallback.onUpdate(new SimulatorState.Builder()
                                    .areMotorsOn(params.hasMotorTurnedOn())
                                    .isFlying(params.isInTheAir())
                                    .pitch(-(float) (Simulator.this.get(params, 1) * 180.0f / Math.PI))
                                    .roll((float) (Simulator.this.get(params, 0) * 180.0f / Math.PI))
                                    .yaw((float) (Simulator.this.get(params, 2) * 180.0f / Math.PI))
                                    .positionX(Simulator.this.get(params, 3))
                                    .positionY(Simulator.this.get(params, 4))
                                    .positionZ(Simulator.this.get(params, 5))
                                    .location(new LocationCoordinate2D(Simulator.this.get(params, 6), Simulator.this.get(params, 7)))
                                    .build());
                            // Firmware version is unknown or less than 03.01
                        } else {
                            // A null or lower firmware version lands here. Slots 6 and 7 are also
                            // multiplied by 180/π, so 0.5 becomes about 28.65. Every other field
                            // matches the branch above.
                            stateCallback.onUpdate(new SimulatorState.Builder()
                                    .areMotorsOn(params.hasMotorTurnedOn())
                                    .isFlying(params.isInTheAir())
                                    .pitch(-(float) (Simulator.this.get(params, 1) * 180.0f / Math.PI))
                                    .roll((float) (Simulator.this.get(params, 0) * 180.0f / Math.PI))
                                    .yaw((float) (Simulator.this.get(params, 2) * 180.0f / Math.PI))
                                    .positionX(Simulator.this.get(params, 3))
                                    .positionY(Simulator.this.get(params, 4))
                                    .positionZ(Simulator.this.get(params, 5))
                                    .location(new LocationCoordinate2D(Simulator.this.get(params, 6) * 180.0/Math.PI, Simulator.this.get(params, 7) * 180.0/Math.PI))
                                    .build());
                        }
                    }
                }
            });
        }
    }

    /**
     * Slot n starts at byte n*4+2 of getResult() and spans 4 bytes. So slot 0 uses bytes 2 to 5
     * and slot 7 uses bytes 30 to 33.
     */
    private float get(DataSimulatorGetPushFlightStatusParams params, int index) {
        return ByteUtil.getFloat(ByteUtil.getBytes(params.getResult(), (index * 4) + 2, 4));
    }
}
