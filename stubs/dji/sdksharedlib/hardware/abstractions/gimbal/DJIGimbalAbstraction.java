// Stand-in for the drone SDK's internal class DJIGimbalAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.error.DJIError;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager2;
import dji.midware.data.model.P3.DataEyeGetPushStabilizationState;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.midware.data.model.P3.DataGimbalGetUserParams;
import dji.midware.interfaces.DataCallback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A gimbal whose smooth-track and controller tuning are setting parameters, each read and written
 * through one SettingParamCmd (the getters and setters below do just that; subclasses may check
 * more first). Parameters can be set unless a calibration is running.
 */
public abstract class DJIGimbalAbstraction extends GimbalAbstraction {
    /**
     * The gimbal setting parameters. paramName() is the stand-in's own name (the constant's name).
     */
    public enum SettingParamCmd {
        TABLE_CHOICE,
        PITCH_SMOOTH_TRACK_ENABLED,
        YAW_SMOOTH_TRACK_ENABLED,
        SMOOTH_TRACK_PITCH_SPEED,
        SMOOTH_TRACK_YAW_SPEED,
        SMOOTH_TRACK_PITCH_DEADBAND,
        SMOOTH_TRACK_YAW_DEADBAND,
        SMOOTH_TRACK_PITCH_ACCEL,
        SMOOTH_TRACK_YAW_ACCEL,
        CONTROLLER_PITCH_SMOOTH,
        CONTROLLER_YAW_SMOOTH,
        CONTROLLER_PITCH_SPEED,
        CONTROLLER_YAW_SPEED;

        public String paramName() {
            return name();
        }
    }

    protected boolean canSetParameters() {
        return !isCalibrating;
    }

    /** Republishes the pushes already received; none by default. */
    public void syncPushData() {
    }

    /** Reads the parameter of cmd from the gimbal and answers its value. */
    protected void getParam(final SettingParamCmd cmd, final ComponentAbstraction.Callback callback) {
        new DataGimbalGetUserParams().setInfos(new String[] {cmd.paramName()})
                .setReceiverId(getReceiverId(), DataGimbalGetUserParams.class)
                .start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        if (callback != null) {
                            callback.onSuccess(ParamManager2.read(cmd.paramName()).value);
                        }
                    }

                    @Override
                    public void onFailure(Ccode ccode) {
                        if (callback != null) {
                            callback.onFailure(DJIError.getDJIError(ccode));
                        }
                    }
                });
    }

    protected void setParam(int value, SettingParamCmd cmd, ComponentAbstraction.Callback callback) {
        setParamValue(value, cmd, callback);
    }

    /** The same as updateCache. */
    protected void notifyValueChange(Object value, String paramName) {
        updateCache(value, paramName);
    }

    /** The gimbal's pushes: this class caches nothing from them; subclasses may. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushParams push) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushUserParams push) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataEyeGetPushStabilizationState push) {
    }

    public void getPitchSmoothTrackSpeed(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.SMOOTH_TRACK_PITCH_SPEED, callback);
    }

    public void setPitchSmoothTrackSpeed(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.SMOOTH_TRACK_PITCH_SPEED, callback);
    }

    public void getYawSmoothTrackSpeed(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.SMOOTH_TRACK_YAW_SPEED, callback);
    }

    public void setYawSmoothTrackSpeed(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.SMOOTH_TRACK_YAW_SPEED, callback);
    }

    public void getPitchSmoothTrackDeadband(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.SMOOTH_TRACK_PITCH_DEADBAND, callback);
    }

    public void setPitchSmoothTrackDeadband(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.SMOOTH_TRACK_PITCH_DEADBAND, callback);
    }

    public void getYawSmoothTrackDeadband(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.SMOOTH_TRACK_YAW_DEADBAND, callback);
    }

    public void setYawSmoothTrackDeadband(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.SMOOTH_TRACK_YAW_DEADBAND, callback);
    }

    public void getPitchSmoothTrackAcceleration(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.SMOOTH_TRACK_PITCH_ACCEL, callback);
    }

    public void setPitchSmoothTrackAcceleration(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.SMOOTH_TRACK_PITCH_ACCEL, callback);
    }

    public void getYawSmoothTrackAcceleration(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.SMOOTH_TRACK_YAW_ACCEL, callback);
    }

    public void setYawSmoothTrackAcceleration(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.SMOOTH_TRACK_YAW_ACCEL, callback);
    }

    public void getPitchControllerSmoothingFactor(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.CONTROLLER_PITCH_SMOOTH, callback);
    }

    public void setPitchControllerSmoothingFactor(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.CONTROLLER_PITCH_SMOOTH, callback);
    }

    public void getYawControllerSmoothingFactor(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.CONTROLLER_YAW_SMOOTH, callback);
    }

    public void setYawControllerSmoothingFactor(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.CONTROLLER_YAW_SMOOTH, callback);
    }

    public void getPitchControllerSpeedCoefficient(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.CONTROLLER_PITCH_SPEED, callback);
    }

    public void setPitchControllerSpeedCoefficient(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.CONTROLLER_PITCH_SPEED, callback);
    }

    public void getYawControllerSpeedCoefficient(ComponentAbstraction.Callback callback) {
        getParam(SettingParamCmd.CONTROLLER_YAW_SPEED, callback);
    }

    public void setYawControllerSpeedCoefficient(int value, ComponentAbstraction.Callback callback) {
        setParam(value, SettingParamCmd.CONTROLLER_YAW_SPEED, callback);
    }
}
