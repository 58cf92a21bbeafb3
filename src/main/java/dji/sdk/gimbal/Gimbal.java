/*
 * Abstract base for a gimbal component that declares the core motion, mode, smooth-track and
 * calibration operations for subclasses to implement. Optional features get default bodies that
 * report DJIGimbalError.COMMON_UNSUPPORTED through CallbackDispatcher. Value-returning getters use
 * postCompletionFailure, and setters and actions use postCompletionResult. Three completion
 * testers share key holders built from an operation name plus the component index.
 * setComponentIndex rebuilds those holders and repoints any testers that already exist, so the
 * index and the testers can be set in either order.
 */
package dji.sdk.gimbal;

import dji.common.error.DJIGimbalError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Axis;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.EndpointDirection;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.MotorControlPreset;
import dji.common.gimbal.MovementSettings;
import dji.common.gimbal.MovementSettingsProfile;
import dji.common.gimbal.Rotation;
import dji.common.handheldcontroller.ControllerMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.CompletionTester;
import dji.sdk.base.BaseComponent;

import java.util.Map;

public abstract class Gimbal extends BaseComponent {
    private static final String TAG = "Gimbal";
    protected Attitude attitude;
    /**
     * These testers start null because nothing in this class assigns them; setComponentIndex
     * checks each one for null before touching it.
     */
    protected CompletionTester gimbalCalibrationCompletionTester;
    protected CompletionTester gimbalChangeModeCompletionTester;
    protected CompletionTester gimbalResetCompletionTester;
    /**
     * Holders start with index 0 and are replaced in setComponentIndex, so a gimbal whose index is
     * never set keys its reset, mode-change and calibration tracking under index 0.
     */
    protected CompletionTester.KeyHolder gimbalResetHolder = new CompletionTester.KeyHolder("RESET_GIMBAL", 0);
    protected CompletionTester.KeyHolder gimbalChangeModeHolder = new CompletionTester.KeyHolder("CHANGE_GIMBAL_MODE", 0);
    protected CompletionTester.KeyHolder gimbalCalibHolder = new CompletionTester.KeyHolder("GIMBAL_AUTO_CALIBRATION", 0);

    /**
     * Listener receiving an int per update; the base setBatteryChargeRemainingCallback discards
     * it, so a subclass must override that setter for updates to arrive.
     */
    public interface BatteryChargeRemainingCallback {
        void onUpdate(int i);
    }

    /**
     * Action-style default: the unsupported error is delivered as the completion result, the same
     * pattern every default setter and action below uses.
     */
    public void applyMotorControlPreset(MotorControlPreset preset, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Only delegates to BaseComponent; the testers and holders held here are left as they are.
     */
    @Override // dji.sdk.base.BaseComponent
    protected void destroy() {
        super.destroy();
    }

    /**
     * Abstract; each concrete gimbal decides how the float is applied and what it reports to the
     * callback.
     */
    public abstract void fineTunePitchInDegrees(float degrees, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void fineTuneRollInDegrees(float degrees, CommonCallbacks.CompletionCallback completionCallback);

    /**
     * The default returns null, not an empty map, so callers must null-check before looking up a
     * CapabilityKey.
     */
    public Map<CapabilityKey, DJIParamCapability> getCapabilities() {
        return null;
    }

    /**
     * Getter-style default: because the callback expects a value, the unsupported error goes
     * through postCompletionFailure instead of postCompletionResult.
     */
    public void getControllerDeadband(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getControllerMode(CommonCallbacks.CompletionCallbackWith<ControllerMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public abstract void getControllerSmoothingFactor(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getControllerSpeedCoefficient(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public void getEndpoint(EndpointDirection direction, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getInvertedControlEnabled(Axis axis, CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlGyroFilteringFactor(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlPreControl(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlStiffness(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void getMotorControlStrength(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Same failure path as the other getters; no Boolean is ever delivered by this default.
     */
    public void getMotorEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public abstract void getMovementSettingsProfile(CommonCallbacks.CompletionCallbackWith<MovementSettingsProfile> completionCallbackWith);

    public abstract void getPitchRangeExtensionEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getSmoothTrackAcceleration(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getSmoothTrackDeadband(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    public abstract void getSmoothTrackEnabled(Axis axis, CommonCallbacks.CompletionCallbackWith<Boolean> completionCallbackWith);

    public abstract void getSmoothTrackSpeed(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> completionCallbackWith);

    /**
     * Abstract; the reset key holder and tester fields are available to implementations for
     * tracking completion.
     */
    public abstract void reset(CommonCallbacks.CompletionCallback completionCallback);

    /**
     * Unsupported by default, like the other optional actions; a subclass overrides it only where
     * the hardware supports a factory restore.
     */
    public void restoreFactorySettings(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Abstract; the Rotation argument and callback handling are defined entirely by the subclass.
     */
    public abstract void rotate(Rotation rotation, CommonCallbacks.CompletionCallback completionCallback);

    /**
     * Intentionally empty here: the callback is neither stored nor invoked.
     */
    public void setBatteryChargeRemainingCallback(BatteryChargeRemainingCallback callback) {
    }

    /**
     * Sets the index field directly instead of calling the superclass method, then rebinds every
     * index-dependent key.
     */
    @Override // dji.sdk.base.BaseComponent
    public void setComponentIndex(int index) {
        this.index = index;
        // New holders are built before the testers are updated, so each tester receives a holder
        // with the new index. Example: index 2 gives ("RESET_GIMBAL", 2),
        // ("GIMBAL_AUTO_CALIBRATION", 2) and ("CHANGE_GIMBAL_MODE", 2).
        this.gimbalResetHolder = new CompletionTester.KeyHolder("RESET_GIMBAL", index);
        this.gimbalCalibHolder = new CompletionTester.KeyHolder("GIMBAL_AUTO_CALIBRATION", index);
        this.gimbalChangeModeHolder = new CompletionTester.KeyHolder("CHANGE_GIMBAL_MODE", index);
        // The null checks let this run before the testers are created; a tester created later
        // should take the current holder fields so that it still gets the right index.
        if (this.gimbalResetCompletionTester != null) {
            this.gimbalResetCompletionTester.keyHolder = this.gimbalResetHolder;
        }
        if (this.gimbalCalibrationCompletionTester != null) {
            this.gimbalCalibrationCompletionTester.keyHolder = this.gimbalCalibHolder;
        }
        if (this.gimbalChangeModeCompletionTester != null) {
            this.gimbalChangeModeCompletionTester.keyHolder = this.gimbalChangeModeHolder;
        }
    }

    /**
     * Unsupported by default; the value argument is ignored and the callback receives the error as
     * its result.
     */
    public void setControllerDeadband(Axis axis, int value, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setControllerMode(ControllerMode mode, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Abstract, along with the matching getter; unlike the deadband and mode controller settings,
     * every concrete gimbal must supply these.
     */
    public abstract void setControllerSmoothingFactor(Axis axis, int factor, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setControllerSpeedCoefficient(Axis axis, int coefficient, CommonCallbacks.CompletionCallback completionCallback);

    public void setEndpoint(EndpointDirection direction, int angle, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setInvertedControlEnabled(Axis axis, boolean isEnabled, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Abstract; gimbalChangeModeHolder and gimbalChangeModeCompletionTester carry the index-tagged
     * key that implementations can use for this operation.
     */
    public abstract void setMode(GimbalMode gimbalMode, CommonCallbacks.CompletionCallback completionCallback);

    public void setMotorControlGyroFilteringFactor(Axis axis, int factor, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorControlPreControl(Axis axis, int value, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorControlStiffness(Axis axis, int value, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    public void setMotorControlStrength(Axis axis, int value, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Unsupported by default; the isEnabled flag is ignored and the error is posted as the result.
     */
    public void setMotorEnabled(boolean isEnabled, CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Abstract listener registration; how updates are pushed and whether null unregisters are
     * defined by the subclass.
     */
    public abstract void setMovementSettingsCallback(MovementSettings.Callback callback);

    public abstract void setMovementSettingsProfile(MovementSettingsProfile movementSettingsProfile, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setPitchRangeExtensionEnabled(boolean isEnabled, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackAcceleration(Axis axis, int acceleration, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackDeadband(Axis axis, int deadband, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackEnabled(Axis axis, boolean isEnabled, CommonCallbacks.CompletionCallback completionCallback);

    public abstract void setSmoothTrackSpeed(Axis axis, int speed, CommonCallbacks.CompletionCallback completionCallback);

    /**
     * Abstract state listener registration, paired with setMovementSettingsCallback for pushed
     * updates, as opposed to the request-and-callback getters.
     */
    public abstract void setStateCallback(GimbalState.Callback callback);

    /**
     * Optional action; the base reports the unsupported error as the result.
     */
    public void startBalanceTest(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }

    /**
     * Abstract; gimbalCalibHolder and gimbalCalibrationCompletionTester provide the index-tagged
     * calibration key for implementations.
     */
    public abstract void startCalibration(CommonCallbacks.CompletionCallback completionCallback);

    /**
     * Optional action with the same unsupported-result default as the other actions.
     */
    public void toggleSelfie(CommonCallbacks.CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJIGimbalError.COMMON_UNSUPPORTED);
    }
}
