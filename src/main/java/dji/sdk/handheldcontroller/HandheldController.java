/*
 * Abstract base for a handheld controller component. The constructor registers the instance on the
 * default EventBus and takes the shared SDK cache; Destroy unregisters it. The firmware version is
 * fetched with a version request for device type DM368_G and handed to the caller through
 * CallbackDispatcher. Power-status pushes arrive through EventBus and become PowerMode updates for
 * the registered callback, and registering that callback replays the last pushed status at once.
 * LED, power-mode and stick-gimbal operations are left to subclasses, and the hardware-state
 * callback is only stored here for subclasses to invoke.
 */
package dji.sdk.handheldcontroller;

import dji.common.error.DJIBatteryError;
import dji.common.error.DJIError;
import dji.common.handheld.HardwareState;
import dji.common.handheld.LEDCommand;
import dji.common.handheld.PowerMode;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.midware.interfaces.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataOsdGetPushPowerStatus;
import dji.sdk.base.BaseComponent;
import dji.sdksharedlib.DJISDKCache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HandheldController extends BaseComponent {
    /**
     * Assigned in the constructor from the cache singleton; subclasses read and write handheld
     * parameters through it.
     */
    protected DJISDKCache cache = null;
    protected static final String COMPONENT = "HandheldController";
    /**
     * Subclasses build explicit cache keys from COMPONENT plus this index 0.
     */
    protected static final int COMPONENT_INDEX = 0;
    /**
     * Stored by setHardwareStateCallback and invoked only by subclasses that produce
     * hardware-state snapshots.
     */
    protected HardwareState.Callback hardwareStateCallback = null;
    /**
     * Read on the EventBus delivery thread by the power-status handler, so a change here is seen
     * by the next push.
     */
    protected PowerMode.Callback powerModeCallback;

    public HandheldController() {
        // The isRegistered check keeps the same instance from being registered with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        cache = DJISDKCache.getInstance();
    }

    /**
     * Without this, EventBus keeps delivering power-status events to this object and keeps a
     * reference to it.
     */
    public void Destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void controlLEDWithCommand(final LEDCommand ledCommand, final CommonCallbacks.CompletionCallback callback);

    @Override
    public void getFirmwareVersion(final CommonCallbacks.CompletionCallbackWith<String> callback) {
        final DataCommonGetVersion dcgv = new DataCommonGetVersion();
        // The request is addressed to device type DM368_G. The reply is read back from the same
        // dcgv object once onSuccess fires.
        dcgv.setDeviceType(DeviceType.DM368_G);
        dcgv.start(new DataCallback() {

            @Override
            public void onSuccess(Object model) {
                String firmVer = dcgv.getFirmVer(".");
                CallbackDispatcher.postCompletionSuccess(callback, firmVer);
            }

            @Override
            public void onFailure(Ccode ccode) {
                // Failures are posted only when a callback exists. The Ccode is converted through
                // DJIBatteryError.getDJIError.
                if (callback != null) {
                    DJIError error = DJIBatteryError.getDJIError(ccode);
                    CallbackDispatcher.postCompletionFailure(callback, error);
                }
            }
        });
    }

    public abstract void getStickGimbalControlEnabled(final CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    /**
     * BACKGROUND mode keeps delivery off the main thread, so powerModeCallback.onUpdate runs off
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(final DataOsdGetPushPowerStatus powerStatus) {
        if (powerModeCallback != null) {
            // When the power-off flag is set, OFF is reported whatever the raw status code is.
            // Otherwise PowerMode.find maps the raw status.
            if(!powerStatus.getIsPowerOff()) {
                powerModeCallback.onUpdate(PowerMode.find(powerStatus.getPowerStatus()));
            }else{
                powerModeCallback.onUpdate(PowerMode.OFF);
            }
        }
    }

    public void setHardwareStateCallback(final HardwareState.Callback hardwareStateCallback) {
        this.hardwareStateCallback = hardwareStateCallback;
    }

    public abstract void setPowerMode(final PowerMode powerMode, final CommonCallbacks.CompletionCallback callback);

    /**
     * A null argument is ignored, so this method cannot clear an already registered callback.
     */
    public void setPowerModeCallback(final PowerMode.Callback powerModeCallback) {
        if (powerModeCallback != null) {
            // The replay right after this assignment runs on the caller's thread, not the EventBus
            // background thread.
            this.powerModeCallback = powerModeCallback;
            // report the last known power status right away
            this.onEvent3BackgroundThread(DataOsdGetPushPowerStatus.getInstance());
        }
    }

    public abstract void setStickGimbalControlEnabled(final boolean enabled, final CommonCallbacks.CompletionCallback callback);
}
