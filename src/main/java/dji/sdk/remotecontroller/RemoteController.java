/*
 * An abstract base for remote controller components. It declares the remote controller API as
 * abstract asynchronous methods and stores the listener callbacks that subclasses use when pushing
 * data. Most operations report through a CommonCallbacks completion callback, and those returning
 * values use CompletionCallbackWith. isFocusControllerSupported and isMasterSlaveModeSupported
 * answer synchronously, and respondToRequestForGimbalControl takes no callback. Each setter only
 * stores one callback in a protected field, replacing the earlier one, and null clears it.
 */
package dji.sdk.remotecontroller;

import dji.common.error.DJIError;
import dji.common.remotecontroller.AircraftMapping;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.AuthorizationInfo;
import dji.common.remotecontroller.ChargeMobileMode;
import dji.common.remotecontroller.ChargeRemaining;
import dji.common.remotecontroller.ConnectToMasterResult;
import dji.common.remotecontroller.Credentials;
import dji.common.remotecontroller.CustomButtonTags;
import dji.common.remotecontroller.FocusControllerState;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.GimbalAxis;
import dji.common.remotecontroller.GimbalControlSpeedCoefficient;
import dji.common.remotecontroller.GimbalMapping;
import dji.common.remotecontroller.GimbalMappingStyle;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.Information;
import dji.common.remotecontroller.MasterSlaveState;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.remotecontroller.RequestGimbalControlResult;
import dji.common.remotecontroller.ResponseForGimbalControl;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public abstract class RemoteController extends BaseComponent {
    private static final String TAG = RemoteController.class.getName();
    /**
     * Each field holds at most one listener and starts as null, so a subclass has to check for
     * null before calling it.
     */
    protected CommonCallbacks.CompletionCallbackWith<Information[]> masterSearchingCallback = null;
    protected HardwareState.HardwareStateCallback hardwareStateCallback = null;
    protected GPSData.Callback gpsDataCallback = null;
    protected ChargeRemaining.Callback chargeRemainingCallback = null;
    protected MasterSlaveState.Callback masterSlaveStateUpdateCallback = null;
    protected Information.ControlRequestCallback controlRequestCallback = null;
    protected FocusControllerState.FocusControllerStateCallback focusControllerStateCallback = null;

    /**
     * Used by startMasterSearching: one method carries master lists as Information records, and
     * the other carries the outcome as a DJIError.
     */
    public interface MasterSearchingCallback {
        void onMasterListUpdate(Information[] masters);

        void onResult(DJIError error);
    }

    /**
     * Nothing is released here; the stored callbacks stay set after destroy.
     */
    @Override
    protected void destroy() {}

    /**
     * The AuthorizationInfo overload reports only success or failure, while the Credentials
     * overload delivers a ConnectToMasterResult.
     */
    public abstract void connectToMaster(AuthorizationInfo authorizationInfo, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void connectToMaster(Credentials credentials, CommonCallbacks.CompletionCallbackWith<ConnectToMasterResult> completionCallbackWith);

    /**
     * Aircraft and gimbal mappings each have a style getter and setter, plus a custom mapping
     * getter and setter.
     */
    public abstract void getAircraftMappingStyle(CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle> completionCallbackWith);

    public abstract void getAvailableMasters(CommonCallbacks.CompletionCallbackWith<Information[]> completionCallbackWith);

    public abstract void getChargeMobileMode(CommonCallbacks.CompletionCallbackWith<ChargeMobileMode> completionCallbackWith);

    public abstract void getConnectedMasterCredentials(CommonCallbacks.CompletionCallbackWith<Credentials> completionCallbackWith);

    public abstract void getCustomAircraftMapping(CommonCallbacks.CompletionCallbackWith<AircraftMapping> completionCallbackWith);

    public abstract void getCustomButtonTags(CommonCallbacks.CompletionCallbackWith<CustomButtonTags> completionCallbackWith);

    public abstract void getCustomGimbalMapping(CommonCallbacks.CompletionCallbackWith<GimbalMapping> completionCallbackWith);

    public abstract void getGimbalControlSpeedCoefficient(CommonCallbacks.CompletionCallbackWith<GimbalControlSpeedCoefficient> completionCallbackWith);

    public abstract void getGimbalMappingStyle(CommonCallbacks.CompletionCallbackWith<GimbalMappingStyle> completionCallbackWith);

    public abstract void getLeftWheelGimbalControlAxis(CommonCallbacks.CompletionCallbackWith<GimbalAxis> completionCallbackWith);

    public abstract void getMasterSearchingState(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith);

    /**
     * Delivers master IDs as strings, unlike getAvailableMasters, which delivers Information
     * records.
     */
    public abstract void getMasters(CommonCallbacks.CompletionCallbackWith<String[]> completionCallbackWith);

    public abstract void getMode(CommonCallbacks.CompletionCallbackWith<RCMode> completionCallbackWith);

    public abstract void getName(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith);

    public abstract void getPairingState(CommonCallbacks.CompletionCallbackWith<PairingState> completionCallbackWith);

    public abstract void getPassword(CommonCallbacks.CompletionCallbackWith<String> completionCallbackWith);

    public abstract void getSlaveList(CommonCallbacks.CompletionCallbackWith<Information[]> completionCallbackWith);

    /**
     * Synchronous queries without a callback; the master/slave subclass answers from a cached
     * value.
     */
    public abstract boolean isFocusControllerSupported();

    public abstract boolean isMasterSlaveModeSupported();

    /**
     * A request returns its result asynchronously; the response to a slave's request is sent
     * without any callback.
     */
    public abstract void requestGimbalControl(CommonCallbacks.CompletionCallbackWith<RequestGimbalControlResult> completionCallbackWith);

    public abstract void respondToRequestForGimbalControl(ResponseForGimbalControl responseForGimbalControl);

    public abstract void setAircraftMappingStyle(AircraftMappingStyle aircraftMappingStyle, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setChargeMobileMode(ChargeMobileMode chargeMobileMode, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setCustomAircraftMapping(AircraftMapping aircraftMapping, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setCustomButtonTags(CustomButtonTags customButtonTags, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setCustomGimbalMapping(GimbalMapping gimbalMapping, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setGimbalControlSpeedCoefficient(GimbalControlSpeedCoefficient gimbalControlSpeedCoefficient, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setGimbalMappingStyle(GimbalMappingStyle gimbalMappingStyle, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setLeftWheelGimbalControlAxis(GimbalAxis gimbalAxis, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setMasterAuthorizationCode(String authorizationCode, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setMode(RCMode mode, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setName(String name, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setPassword(String password, CommonCallbacks.CompletionCallback completionCallback);

    /**
     * Searching and pairing are started and stopped by separate calls; only master searching
     * reports through MasterSearchingCallback.
     */
    public abstract void startMasterSearching(MasterSearchingCallback masterSearchingCallback);

    public abstract void startPairing(CommonCallbacks.CompletionCallback completionCallback);

    public abstract void stopMasterSearching(CommonCallbacks.CompletionCallback completionCallback);

    public abstract void stopPairing(CommonCallbacks.CompletionCallback completionCallback);

    /**
     * Kept in hardwareStateCallback for subclasses to call with HardwareState updates; a second
     * call replaces the first listener.
     */
    public void setHardwareStateCallback(HardwareState.HardwareStateCallback hardwareStateCallback) {
        this.hardwareStateCallback = hardwareStateCallback;
    }

    /**
     * Only one GPS listener is kept at a time; null removes it.
     */
    public void setGPSDataCallback(GPSData.Callback gpsDataCallback) {
        this.gpsDataCallback = gpsDataCallback;
    }

    /**
     * Stored in chargeRemainingCallback; passing null clears it.
     */
    public void setChargeRemainingCallback(ChargeRemaining.Callback callback) {
        this.chargeRemainingCallback = callback;
    }

    /**
     * MasterSlaveRemoteController overrides this so that it also delivers the current status at
     * once.
     */
    public void setMasterSlaveStateCallback(MasterSlaveState.Callback callback) {
        this.masterSlaveStateUpdateCallback = callback;
    }

    /**
     * Stored in controlRequestCallback, which receives gimbal control requests coming from slave
     * controllers.
     */
    public void setGimbalControlRequestFromSlaveCallback(Information.ControlRequestCallback callback) {
        this.controlRequestCallback = callback;
    }

    /**
     * Stored in focusControllerStateCallback; the base class never calls any of these callbacks
     * itself.
     */
    public void setFocusControllerStateCallback(FocusControllerState.FocusControllerStateCallback focusControllerStateCallback) {
        this.focusControllerStateCallback = focusControllerStateCallback;
    }
}
