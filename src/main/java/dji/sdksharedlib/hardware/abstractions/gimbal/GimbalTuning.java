/*
 * Reads and writes gimbal tuning values for smooth tracking (speed, deadband, acceleration) and
 * for controller smoothing and speed, each on the pitch and yaw axes. Every getter and setter
 * first checks canSetParameters, then passes one SettingParamCmd constant, plus the value for
 * setters, to the inherited getParam or setParam along with the callback. Each getter and its
 * matching setter share both the cache key and the command constant. syncPushData extends the base
 * sync with the gimbal push parameters.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.error.DJIGimbalError;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

public class GimbalTuning extends DJIGimbalAbstraction {
    @Override
    public void syncPushData() {
        super.syncPushData();
        // Runs after the base sync, and only if a push packet has already been received, passing
        // that held instance to onEvent3BackgroundThread right away.
        if (DataGimbalGetPushParams.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataGimbalGetPushParams.getInstance());
        }
    }

    @Override
    @CacheGetter(value = "PitchSmoothTrackSpeed")
    public void getPitchSmoothTrackSpeed(ComponentAbstraction.Callback callback) {
        // Even reads are refused when canSetParameters is false. Example: false with a callback
        // gives onFailure(CANNOT_SET_PARAMETERS_IN_THIS_STATE) and no getParam; false with a null
        // callback skips the guard and getParam still runs.
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Uses the same command as setPitchSmoothTrackSpeed; changing one without the other would
        // point the getter and setter at different settings.
        getParam(SettingParamCmd.SMOOTH_TRACK_PITCH_SPEED, callback);
    }

    @Override
    @CacheGetter(value = "YawSmoothTrackSpeed")
    public void getYawSmoothTrackSpeed(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Yaw counterpart of the pitch read above, sent with SMOOTH_TRACK_YAW_SPEED, the command
        // setYawSmoothTrackSpeed writes.
        getParam(SettingParamCmd.SMOOTH_TRACK_YAW_SPEED, callback);
    }

    @Override
    @CacheGetter(value = "PitchSmoothTrackDeadband")
    public void getPitchSmoothTrackDeadband(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Pairs with setPitchSmoothTrackDeadband through SMOOTH_TRACK_PITCH_DEADBAND and the
        // shared key PitchSmoothTrackDeadband.
        getParam(SettingParamCmd.SMOOTH_TRACK_PITCH_DEADBAND, callback);
    }

    @Override
    @CacheGetter(value = "YawSmoothTrackDeadband")
    public void getYawSmoothTrackDeadband(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getParam(SettingParamCmd.SMOOTH_TRACK_YAW_DEADBAND, callback);
    }

    @Override
    @CacheGetter(value = "PitchSmoothTrackAcceleration")
    public void getPitchSmoothTrackAcceleration(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Acceleration reads go out with SMOOTH_TRACK_PITCH_ACCEL; the yaw version below differs
        // only in its command constant.
        getParam(SettingParamCmd.SMOOTH_TRACK_PITCH_ACCEL, callback);
    }

    @Override
    @CacheGetter(value = "YawSmoothTrackAcceleration")
    public void getYawSmoothTrackAcceleration(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getParam(SettingParamCmd.SMOOTH_TRACK_YAW_ACCEL, callback);
    }

    @Override
    @CacheGetter(value = "PitchControllerSmoothingFactor")
    public void getPitchControllerSmoothingFactor(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // The controller settings use CONTROLLER_* commands instead of SMOOTH_TRACK_* ones, but
        // follow the same guard and getParam path.
        getParam(SettingParamCmd.CONTROLLER_PITCH_SMOOTH, callback);
    }

    @Override
    @CacheGetter(value = "YawControllerSmoothingFactor")
    public void getYawControllerSmoothingFactor(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getParam(SettingParamCmd.CONTROLLER_YAW_SMOOTH, callback);
    }

    @Override
    @CacheGetter(value = "PitchControllerSpeedCoefficient")
    public void getPitchControllerSpeedCoefficient(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Reads with CONTROLLER_PITCH_SPEED, matching setPitchControllerSpeedCoefficient.
        getParam(SettingParamCmd.CONTROLLER_PITCH_SPEED, callback);
    }

    @Override
    @CacheGetter(value = "YawControllerSpeedCoefficient")
    public void getYawControllerSpeedCoefficient(ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        getParam(SettingParamCmd.CONTROLLER_YAW_SPEED, callback);
    }

    @Override
    @CacheSetter(value = "PitchSmoothTrackSpeed")
    public void setPitchSmoothTrackSpeed(int newPitchSpeed, ComponentAbstraction.Callback callback) {
        // Setters use the same guard as getters, so with a null callback and parameters locked the
        // write still goes to setParam.
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // The int goes to setParam unchanged with the command; this method checks no range.
        setParam(newPitchSpeed, SettingParamCmd.SMOOTH_TRACK_PITCH_SPEED, callback);
    }

    @Override
    @CacheSetter(value = "YawSmoothTrackSpeed")
    public void setYawSmoothTrackSpeed(int newYawSpeed, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setParam(newYawSpeed, SettingParamCmd.SMOOTH_TRACK_YAW_SPEED, callback);
    }

    @Override
    @CacheSetter(value = "PitchSmoothTrackDeadband")
    public void setPitchSmoothTrackDeadband(int newPitchBand, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // The deadband is forwarded as given: 5 reaches setParam as 5 with
        // SMOOTH_TRACK_PITCH_DEADBAND.
        setParam(newPitchBand, SettingParamCmd.SMOOTH_TRACK_PITCH_DEADBAND, callback);
    }

    @Override
    @CacheSetter(value = "YawSmoothTrackDeadband")
    public void setYawSmoothTrackDeadband(int newYawBand, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setParam(newYawBand, SettingParamCmd.SMOOTH_TRACK_YAW_DEADBAND, callback);
    }

    @Override
    @CacheSetter(value = "PitchSmoothTrackAcceleration")
    public void setPitchSmoothTrackAcceleration(int angularAccel, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // angularAccel goes to setParam unchanged with SMOOTH_TRACK_PITCH_ACCEL, the command
        // getPitchSmoothTrackAcceleration reads.
        setParam(angularAccel, SettingParamCmd.SMOOTH_TRACK_PITCH_ACCEL, callback);
    }

    @Override
    @CacheSetter(value = "YawSmoothTrackAcceleration")
    public void setYawSmoothTrackAcceleration(int angularAccel, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        setParam(angularAccel, SettingParamCmd.SMOOTH_TRACK_YAW_ACCEL, callback);
    }

    @Override
    @CacheSetter(value = "PitchControllerSmoothingFactor")
    public void setPitchControllerSmoothingFactor(int percent, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // The value named percent passes through as is; nothing here clamps or scales it, so 150
        // would reach setParam as 150.
        setParam(percent, SettingParamCmd.CONTROLLER_PITCH_SMOOTH, callback);
    }

    @Override
    @CacheSetter(value = "YawControllerSmoothingFactor")
    public void setYawControllerSmoothingFactor(int percent, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Differs from the pitch smoothing setter above only in CONTROLLER_YAW_SMOOTH.
        setParam(percent, SettingParamCmd.CONTROLLER_YAW_SMOOTH, callback);
    }

    @Override
    @CacheSetter(value = "PitchControllerSpeedCoefficient")
    public void setPitchControllerSpeedCoefficient(int percent, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Pairs with getPitchControllerSpeedCoefficient through CONTROLLER_PITCH_SPEED and the key
        // PitchControllerSpeedCoefficient.
        setParam(percent, SettingParamCmd.CONTROLLER_PITCH_SPEED, callback);
    }

    @Override
    @CacheSetter(value = "YawControllerSpeedCoefficient")
    public void setYawControllerSpeedCoefficient(int percent, ComponentAbstraction.Callback callback) {
        if (!canSetParameters() && callback != null) {
            callback.onFailure(DJIGimbalError.CANNOT_SET_PARAMETERS_IN_THIS_STATE);
            return;
        }
        // Like each of the ten setters, a rejected call returns right after onFailure and never
        // reaches setParam.
        setParam(percent, SettingParamCmd.CONTROLLER_YAW_SPEED, callback);
    }
}
