/*
 * Moves the aircraft's gimbal to a fixed target attitude as one timeline mission step, and
 * finishes when the attitude is reached, the rotate command fails, or it times out. A caller runs
 * checkValidity first, which checks each axis against the gimbal's capability range, then willRun,
 * which records which axes can be adjusted, and then run, which sends the first absolute-angle
 * rotate. Six key listeners rebuild a cached GimbalState on every change and pass it to
 * onGimbalStateUpdated. That method forces yaw-follow mode when yaw is adjustable, re-sends the
 * rotate after a stall, and checks arrival and the timeout. An axis whose target is
 * Float.MAX_VALUE is left out of both the range checks and the arrival checks.
 */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.keysdk.GimbalKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.error.GimbalAttitudeActionError;
import dji.sdk.sdkmanager.DJISDKManager;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GimbalAttitudeAction extends MissionAction {
    private static final float ATTITUDE_DEVIATION = 0.2f;
    private static final float DEFAULT_COMPLETION_TIME = 1.0f;
    /**
     * An axis set to this value is skipped by checkAttiValueCapability, isAtTargetAttitude and
     * equalsInDeviation.
     */
    public static final float DISABLE = Float.MAX_VALUE;
    private static final float GIMBAL_ROTATE_PITCH_ROLL_THRESHOLD = 1.0f;
    private static final float GIMBAL_ROTATE_TIMEOUT = 5.0f;
    private static final float GIMBAL_ROTATE_YAW_THRESHOLD = 5.0f;
    private KeyListener attitudeListener;
    /**
     * Rotation duration in seconds. It is passed to Rotation.time and adds to the timeout window;
     * checkValidity rejects negatives.
     */
    private double completionTime;
    private Gimbal gimbal;
    /**
     * Last state built from the key cache; isAtTargetAttitude only fetches one itself while this
     * is still null.
     */
    private GimbalState gimbalState;
    /**
     * Cleared by the stall check so that the next state update sends the rotate again.
     */
    private boolean isGimbalRotateStarted;
    private KeyListener isPitchAtStopListener;
    private boolean isPitchAvailable;
    private KeyListener isRollAtStopListener;
    private boolean isRollAvailable;
    private KeyListener isYawAtStopListener;
    private boolean isYawAvailable;
    /**
     * Set to true when a yaw-follow request is sent and back to false if it fails, so at most one
     * request is outstanding and a failure lets a later update retry.
     */
    private boolean isYawFollowModeSetSucceeded;
    /**
     * Time the last rotate was sent, in epoch milliseconds, used as the start of the timeout
     * window.
     */
    private long lastDate;
    private KeyListener listener;
    /**
     * Budget of yaw-follow requests: the 1st to 3rd calls of setGimbalWorkMode send one, and the
     * 4th ends the run with a timeout.
     */
    private int retryTime = 3;
    private Attitude targetAttitude;
    private KeyListener yawAngleWithAircraftListener;

    public GimbalAttitudeAction(Attitude targetAttitude) {
        this.targetAttitude = targetAttitude;
        this.completionTime = 1.0d;
    }

    /**
     * Returns er when attiValue is outside the capability's [min, max] range, and null when it is
     * inside or equals Float.MAX_VALUE. The capability for the key must be a min/max one, or the
     * cast fails.
     */
    private DJIError checkAttiValueCapability(Gimbal gimbal, CapabilityKey capabilityKey, float attiValue, DJIError er) {
        boolean isInRange = true;
        if (attiValue != Float.MAX_VALUE) {
            DJIParamCapability pitchCapability = (DJIParamCapability) gimbal.getCapabilities().get(capabilityKey);
            DJIError djiError = null;
            float maxPitchValue = ((DJIParamMinMaxCapability) pitchCapability).getMax().floatValue();
            float minPitchValue = ((DJIParamMinMaxCapability) pitchCapability).getMin().floatValue();
            if (attiValue < minPitchValue || attiValue > maxPitchValue) {
                isInRange = false;
            }
            if (!isInRange) {
                djiError = er;
            }
            return djiError;
        }
        return null;
    }

    // If the attitude has not moved one second after the rotate command, the rotation is retried.
    private void checkGimbalStartToRotateAndRetryIfNot() {
        // If no attitude is cached yet, no stall check is scheduled at all.
        Object value = KeyManager.getInstance().getValue(GimbalKey.create("AttitudeInDegrees"));
        if (value != null) {
            final Attitude startAttitude = (Attitude) value;
            // Waits one second on the computation scheduler, then compares the attitude with the
            // one captured before the wait.
            Observable.just(Boolean.valueOf(true)).delay(1, TimeUnit.SECONDS, Schedulers.computation()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // The check is ignored if the action finished during the delay.
                    if (GimbalAttitudeAction.this.isRunning()) {
                        Attitude currentAttitude = (Attitude) KeyManager.getInstance().getValue(GimbalKey.create("AttitudeInDegrees"));
                        if (GimbalAttitudeAction.this.isAtTargetAttitude()) {
                            GimbalAttitudeAction.this.finishRun(null);
                        } else if (startAttitude.equals(currentAttitude) || GimbalAttitudeAction.this.equalsInDeviation(startAttitude, currentAttitude, GimbalAttitudeAction.ATTITUDE_DEVIATION)) {
                            GimbalAttitudeAction.this.isGimbalRotateStarted = false;
                            GimbalAttitudeAction.this.retryCommand(DJIError.COMMON_EXECUTION_FAILED);
                        }
                    }
                }
            });
        }
    }

    private Gimbal getGimbal() {
        Gimbal gimbal = null;
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (product != null) {
            return product.getGimbal();
        }
        return gimbal;
    }

    /**
     * Returns null unless attitude, mode and yaw-relative-to-aircraft are all cached. A missing
     * at-stop flag reads as false.
     */
    private GimbalState getGimbalState() {
        Attitude attitude = (Attitude) KeyManager.getInstance().getValue(GimbalKey.create("AttitudeInDegrees"));
        GimbalMode mode = (GimbalMode) KeyManager.getInstance().getValue(GimbalKey.create("Mode"));
        Float yawAngleWithAircraft = (Float) KeyManager.getInstance().getValue(GimbalKey.create("YawAngleWithAircraftInDegree"));
        boolean isRollAtStop = Boolean.TRUE.equals(KeyManager.getInstance().getValue(GimbalKey.create("IsRollAtStop")));
        boolean isPitchAtStop = Boolean.TRUE.equals(KeyManager.getInstance().getValue(GimbalKey.create("IsPitchAtStop")));
        boolean isYawAtStop = Boolean.TRUE.equals(KeyManager.getInstance().getValue(GimbalKey.create("IsYawAtStop")));
        if (!(attitude == null || mode == null || yawAngleWithAircraft == null)) {
            return new GimbalState.Builder().mode(mode).attitudeInDegrees(attitude).yawRelativeAicraftHeading(yawAngleWithAircraft.floatValue()).isPitchAtStop(isPitchAtStop).isRollAtStop(isRollAtStop).isYawAtStop(isYawAtStop).build();
        }
        return null;
    }

    /**
     * Returns true only when every adjustable axis with a real target is within tolerance. An axis
     * that is outside tolerance but reports it is at its mechanical stop also counts as arrived.
     * Yaw is measured relative to the aircraft heading, not from the attitude yaw.
     */
    private boolean isAtTargetAttitude() {
        boolean isYawAtTarget = true;
        if (this.gimbalState == null) {
            this.gimbalState = getGimbalState();
        }
        if (this.gimbalState != null) {
            boolean result;
            boolean isPitchAtTarget = true;
            float pitch = this.gimbalState.getAttitudeInDegrees().getPitch();
            float yaw = this.gimbalState.getYawRelativeToAircraftHeading();
            float roll = this.gimbalState.getAttitudeInDegrees().getRoll();
            if (this.isPitchAvailable && this.targetAttitude.getPitch() != Float.MAX_VALUE) {
                // Pitch and roll use a 1 degree tolerance, so target 30 accepts 29.0 to 31.0.
                isPitchAtTarget = Math.abs(pitch - this.targetAttitude.getPitch()) <= 1.0f;
                if (!(isPitchAtTarget || !this.gimbalState.isPitchAtStop())) {
                    isPitchAtTarget = true;
                }
            }
            if (this.isYawAvailable && this.targetAttitude.getYaw() != Float.MAX_VALUE) {
                isYawAtTarget = Math.abs(yaw - this.targetAttitude.getYaw()) <= GIMBAL_ROTATE_YAW_THRESHOLD;
                // also accept the target yaw shifted by a full turn
                if (!isYawAtTarget && this.targetAttitude.getYaw() > 0.0f) {
                    if (Math.abs(yaw - (this.targetAttitude.getYaw() - 360.0f)) <= GIMBAL_ROTATE_YAW_THRESHOLD) {
                        isYawAtTarget = true;
                    } else {
                        isYawAtTarget = false;
                    }
                } else if (!isYawAtTarget && this.targetAttitude.getYaw() < 0.0f) {
                    if (Math.abs(yaw - (this.targetAttitude.getYaw() + 360.0f)) <= GIMBAL_ROTATE_YAW_THRESHOLD) {
                        isYawAtTarget = true;
                    } else {
                        isYawAtTarget = false;
                    }
                }
                // The axis passes if it is already in tolerance or the gimbal reports yaw at its
                // stop.
                if (!(isYawAtTarget || !this.gimbalState.isYawAtStop())) {
                    isYawAtTarget = true;
                }
            }
            boolean isRollAtTarget = true;
            if (this.isRollAvailable && this.targetAttitude.getRoll() != Float.MAX_VALUE) {
                isRollAtTarget = Math.abs(roll - this.targetAttitude.getRoll()) <= 1.0f;
                if (!(isRollAtTarget || !this.gimbalState.isRollAtStop())) {
                    isRollAtTarget = true;
                }
            } else {
                isRollAtTarget = true;
            }
            // The three per-axis results are combined with AND: pitch, then yaw, then roll.
            if (isPitchAtTarget) {
                result = isYawAtTarget;
            } else {
                result = false;
            }
            if (result) {
                result = isRollAtTarget;
            } else {
                result = false;
            }
            return result;
        }
        return false;
    }

    /**
     * Called on every state refresh while running, and takes exactly one branch. If yaw is
     * adjustable and not in yaw-follow mode, it requests that mode. If a rotate is in progress, it
     * checks arrival and the timeout. Otherwise, for example after the mode switch or a stall
     * reset, it sends the rotate.
     */
    private void onGimbalStateUpdated() {
        if (isRunning()) {
            if (this.isYawAvailable && this.gimbalState.getMode() != GimbalMode.YAW_FOLLOW) {
                if (!this.isYawFollowModeSetSucceeded) {
                    setGimbalWorkMode();
                }
            } else if (this.isGimbalRotateStarted && this.gimbalState.getAttitudeInDegrees() != null) {
                if (isAtTargetAttitude()) {
                    finishRun(null);
                } else if (((long) (((double) Math.abs(System.currentTimeMillis() - this.lastDate)) - (this.completionTime * 1000.0d))) >= 5000.0f) {
                    finishRun(DJISDKError.COMMON_TIMEOUT);
                }
            } else {
                startRotateGimbal();
            }
        }
    }

    /**
     * Each call uses up one retry before sending. The success flag is set before the callback so
     * that repeated updates do not send parallel requests.
     */
    private void setGimbalWorkMode() {
        this.retryTime--;
        if (this.retryTime < 0) {
            finishRun(DJISDKError.COMMON_TIMEOUT);
        } else {
            this.isYawFollowModeSetSucceeded = true;
            this.gimbal.setMode(GimbalMode.YAW_FOLLOW, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        GimbalAttitudeAction.this.isYawFollowModeSetSucceeded = false;
                    }
                }
            });
        }
    }

    /**
     * Without a gimbal, the start is reported as a device-not-found failure and the run is not
     * started.
     */
    private void startExecution() {
        if (this.gimbal != null) {
            startRun();
            startRotateGimbal();
            return;
        }
        MissionControl.getInstance().onStartWithError(this, DJISDKError.DEVICE_NOT_FOUND);
    }

    /**
     * Starts the timeout window and sends all three target angles as absolute angles. A successful
     * send schedules the one-second stall check, and an error ends the run with that error.
     */
    private void startRotateGimbal() {
        this.isGimbalRotateStarted = true;
        this.lastDate = System.currentTimeMillis();
        if (this.gimbal != null) {
            this.gimbal.rotate(new Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE).pitch(this.targetAttitude.getPitch()).roll(this.targetAttitude.getRoll()).yaw(this.targetAttitude.getYaw()).time(this.completionTime).build(), new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        GimbalAttitudeAction.this.finishRun(djiError);
                    } else {
                        GimbalAttitudeAction.this.checkGimbalStartToRotateAndRetryIfNot();
                    }
                }
            });
        }
    }

    @Override
    public DJIError checkValidity() {
        DJIError error = null;
        this.gimbal = getGimbal();
        if (this.gimbal == null || this.gimbal.getCapabilities() == null) {
            return DJISDKError.DEVICE_NOT_FOUND;
        }
        error = checkAttiValueCapability(this.gimbal, CapabilityKey.ADJUST_PITCH, this.targetAttitude.getPitch(), GimbalAttitudeActionError.PITCH_OUTSIDE_MAX_CAPABILITIES);
        if (error != null) {
            return error;
        }
        error = checkAttiValueCapability(this.gimbal, CapabilityKey.ADJUST_YAW, this.targetAttitude.getYaw(), GimbalAttitudeActionError.YAW_OUTSIDE_MAX_CAPABILITIES);
        if (error != null) {
            return error;
        }
        error = checkAttiValueCapability(this.gimbal, CapabilityKey.ADJUST_ROLL, this.targetAttitude.getRoll(), GimbalAttitudeActionError.ROLL_OUTSIDE_MAX_CAPABILITIES);
        if (error != null || !(this.completionTime < 0.0d)) {
            return error;
        }
        return GimbalAttitudeActionError.COMPLETION_TIME_INVALID;
    }

    /**
     * Returns false if either attitude is null or any axis set on both sides differs by more than
     * the deviation. An axis at Float.MAX_VALUE on either side is not compared.
     */
    public boolean equalsInDeviation(Attitude attitude, Attitude attitude2, float deviation) {
        if (attitude == null || attitude2 == null || ((attitude.getPitch() != Float.MAX_VALUE && attitude2.getPitch() != Float.MAX_VALUE && Math.abs(attitude.getPitch() - attitude2.getPitch()) > deviation) || ((attitude.getRoll() != Float.MAX_VALUE && attitude2.getRoll() != Float.MAX_VALUE && Math.abs(attitude.getRoll() - attitude2.getRoll()) > deviation) || (attitude.getYaw() != Float.MAX_VALUE && attitude2.getYaw() != Float.MAX_VALUE && Math.abs(attitude.getYaw() - attitude2.getYaw()) > deviation)))) {
            return false;
        }
        return true;
    }

    @Override
    protected void getCacheKeyValue() {
        GimbalState state = getGimbalState();
        if (state != null) {
            this.gimbalState = state;
            onGimbalStateUpdated();
        }
    }

    public double getCompletionTime() {
        return this.completionTime;
    }

    public Attitude getTargetAttitude() {
        return this.targetAttitude;
    }

    @Override
    public boolean isPausable() {
        return false;
    }

    @Override
    public void run() {
        startExecution();
    }

    public void setCompletionTime(double completionTime) {
        this.completionTime = completionTime;
    }

    @Override
    protected void startListen() {
        this.listener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o2) {
                GimbalAttitudeAction.this.getCacheKeyValue();
            }
        };
        this.attitudeListener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o2) {
                GimbalAttitudeAction.this.getCacheKeyValue();
            }
        };
        this.yawAngleWithAircraftListener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o2) {
                GimbalAttitudeAction.this.getCacheKeyValue();
            }
        };
        this.isYawAtStopListener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o2) {
                GimbalAttitudeAction.this.getCacheKeyValue();
            }
        };
        this.isPitchAtStopListener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o2) {
                GimbalAttitudeAction.this.getCacheKeyValue();
            }
        };
        this.isRollAtStopListener = new KeyListener() {
            @Override
            public void onValueChange(Object o, Object o2) {
                GimbalAttitudeAction.this.getCacheKeyValue();
            }
        };
        KeyManager.getInstance().addListener(GimbalKey.create("Mode"), this.listener);
        KeyManager.getInstance().addListener(GimbalKey.create("AttitudeInDegrees"), this.attitudeListener);
        KeyManager.getInstance().addListener(GimbalKey.create("YawAngleWithAircraftInDegree"), this.yawAngleWithAircraftListener);
        KeyManager.getInstance().addListener(GimbalKey.create("IsPitchAtStop"), this.isPitchAtStopListener);
        KeyManager.getInstance().addListener(GimbalKey.create("IsRollAtStop"), this.isRollAtStopListener);
        KeyManager.getInstance().addListener(GimbalKey.create("IsYawAtStop"), this.isYawAtStopListener);
    }

    @Override
    public void stop() {
        finishRun(null);
    }

    @Override
    protected void stopListen() {
        if (this.listener != null) {
            KeyManager.getInstance().removeListener(this.listener);
            KeyManager.getInstance().removeListener(this.attitudeListener);
            KeyManager.getInstance().removeListener(this.yawAngleWithAircraftListener);
            KeyManager.getInstance().removeListener(this.isPitchAtStopListener);
            KeyManager.getInstance().removeListener(this.isRollAtStopListener);
            KeyManager.getInstance().removeListener(this.isYawAtStopListener);
        }
    }

    @Override
    public void willRun() {
        this.gimbal = getGimbal();
        if (this.gimbal != null) {
            DJIParamCapability adjustYaw = (DJIParamCapability) this.gimbal.getCapabilities().get(CapabilityKey.ADJUST_YAW);
            DJIParamCapability adjustRoll = (DJIParamCapability) this.gimbal.getCapabilities().get(CapabilityKey.ADJUST_ROLL);
            DJIParamCapability adjustPitch = (DJIParamCapability) this.gimbal.getCapabilities().get(CapabilityKey.ADJUST_PITCH);
            this.isYawAvailable = adjustYaw.isSupported();
            this.isRollAvailable = adjustRoll.isSupported();
            this.isPitchAvailable = adjustPitch.isSupported();
        }
    }
}
