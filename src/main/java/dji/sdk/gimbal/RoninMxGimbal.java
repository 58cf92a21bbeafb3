/*
 * Drives a handheld gimbal's tuning, calibration and balance test through the SDK cache and direct
 * gimbal user-parameter requests. Motor and controller settings are addressed by an integer index,
 * a group offset plus an axis or direction ordinal, which getMotorParamKey turns into a cache key
 * for the shared get and set helpers; those helpers relay results to the caller through
 * CallbackDispatcher. Calibration writes a user parameter and then blocks in a polling loop that
 * reads progress back, updating calibrating, calibrationSuccessful and gimbalState and pushing
 * each state to stateCallback. The balance-test poller works the same way and shares the latch and
 * calibrationDone flag with the calibration poller. Battery charge arrives as EventBus events and
 * is kept in static fields shared by every instance.
 */
package dji.sdk.gimbal;

import dji.common.error.DJIError;
import dji.common.gimbal.Axis;
import dji.common.gimbal.BalanceTestResult;
import dji.common.gimbal.EndpointDirection;
import dji.common.gimbal.MotorControlPreset;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.gimbal.CalibrationState;
import dji.internal.util.LatchHelper;
import dji.log.DJILog;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.manager.P3.ParamManager2;
import dji.midware.data.model.P3.DataGimbalGetUserParams;
import dji.midware.data.model.P3.DataGimbalQueryValue;
import dji.midware.data.model.P3.DataGimbalSetUserParams;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIGetCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISetCallback;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoninMxGimbal extends HandheldGimbal {
    /**
     * Static, so one callback is shared by all instances; while it is null, charge events are
     * dropped without storing their value.
     */
    private static Gimbal.BatteryChargeRemainingCallback batteryChargeCallback;
    /**
     * Last charge value taken from a DataGimbalQueryValue event; it is updated only while a
     * callback is set.
     */
    private static int batteryChargeRemaining;
    /**
     * One-count latch that both polling waits arm and that their poll responses count down once
     * the device reports a final result.
     */
    private LatchHelper latch;
    /**
     * Set true by a poll response when a final result arrives; if it is still false after the
     * wait, the waiting method writes fallback results. Both the calibration and balance-test
     * waits use it.
     */
    private boolean calibrationDone;
    /**
     * User-parameter name written to start calibration and read back to learn its progress.
     */
    private final String systemCalcName = "system_calc";
    public static final String logTag = "RoninMXGimbal";
    private NoOpParamListener paramListener2 = null;
    private String gimbalKeyName = null;
    /**
     * Listener whose onValueChange ignores every change.
     */
    private static class NoOpParamListener implements DJIParamAccessListener {
        private NoOpParamListener() {
        }

        @Override
        public void onValueChange(DJISDKCacheKey paramKey, DJISDKCacheParamValue oldVal, DJISDKCacheParamValue newVal) {
        }
    }

    public RoninMxGimbal() {
        super();
        this.latch = LatchHelper.getInstance();
        this.calibrationDone = false;
        // Both balance results start as PASS, so a state built before any balance test reports
        // PASS for pitch and roll.
        this.pitchBalanceResult = BalanceTestResult.PASS;
        this.rollBalanceResult = BalanceTestResult.PASS;
    }

    // Maps a parameter index (group offset plus axis or direction ordinal) to its cache key; later matches win.
    private DJISDKCacheKey getMotorParamKey(int motorParam) {
        // Groups of three per-axis entries start at 0, 3, 6 and 9, the four endpoint directions
        // start at 12, and the pitch and yaw controller pairs start at 16, 18 and 20. Callers add
        // the ordinal to the same offset: the strength getter for an axis with ordinal 2 passes 2
        // + 3 = 5, which the strength group matches to whichever axis has ordinal 2. An index
        // matching nothing yields null.
        DJISDKCacheKey motorParamKey = null;
        int baseIdx = 0;
        if (motorParam == Axis.PITCH.ordinal() + baseIdx) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchMotorControlStiffness").build();
        }
        if (motorParam == Axis.ROLL.ordinal() + baseIdx) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("RollMotorControlStiffness").build();
        }
        if (motorParam == Axis.YAW.ordinal() + baseIdx) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawMotorControlStiffness").build();
        }
        int motorParam2 = 3;
        if (motorParam == Axis.PITCH.ordinal() + motorParam2) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchMotorControlStrength").build();
        }
        if (motorParam == Axis.ROLL.ordinal() + motorParam2) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("RollMotorControlStrength").build();
        }
        if (motorParam == Axis.YAW.ordinal() + motorParam2) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawMotorControlStrength").build();
        }
        int motorParam3 = 6;
        if (motorParam == Axis.PITCH.ordinal() + motorParam3) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchMotorControlGyroFilteringFactor").build();
        }
        if (motorParam == Axis.ROLL.ordinal() + motorParam3) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("RollMotorControlGyroFilteringFactor").build();
        }
        if (motorParam == Axis.YAW.ordinal() + motorParam3) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawMotorControlGyroFilteringFactor").build();
        }
        int motorParam4 = 9;
        if (motorParam == Axis.PITCH.ordinal() + motorParam4) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchMotorControlPreControl").build();
        }
        if (motorParam == Axis.ROLL.ordinal() + motorParam4) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("RollMotorControlPreControl").build();
        }
        if (motorParam == Axis.YAW.ordinal() + motorParam4) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawMotorControlPreControl").build();
        }
        int motorParam5 = 12;
        if (motorParam == EndpointDirection.PITCH_UP.ordinal() + motorParam5) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchUpEndpoint").build();
        }
        if (motorParam == EndpointDirection.PITCH_DOWN.ordinal() + motorParam5) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchDownEndpoint").build();
        }
        if (motorParam == EndpointDirection.YAW_LEFT.ordinal() + motorParam5) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawLeftEndpoint").build();
        }
        if (motorParam == EndpointDirection.YAW_RIGHT.ordinal() + motorParam5) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawRightEndpoint").build();
        }
        int motorParam6 = 16;
        if (motorParam == Axis.PITCH.ordinal() + motorParam6) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchControllerDeadband").build();
        }
        if (motorParam == Axis.YAW.ordinal() + motorParam6) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawControllerDeadband").build();
        }
        int motorParam7 = 18;
        if (motorParam == Axis.PITCH.ordinal() + motorParam7) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchControllerSpeedCoefficient").build();
        }
        if (motorParam == Axis.YAW.ordinal() + motorParam7) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawControllerSpeedCoefficient").build();
        }
        int motorParam8 = 20;
        if (motorParam == Axis.PITCH.ordinal() + motorParam8) {
            motorParamKey = new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("PitchControllerSmoothingFactor").build();
        }
        // Returns at once on this match, so no later check runs; every other match falls through
        // to the final return.
        if (motorParam == Axis.YAW.ordinal() + motorParam8) {
            return new DJISDKCacheKey.Builder().component("Gimbal").index(0).paramKey("YawControllerSmoothingFactor").build();
        }
        return motorParamKey;
    }

    /**
     * Looks up the key for the index and writes val through the cache, posting null on success or
     * the cache error to callback. When the index maps to no key, nothing is written and callback
     * is never called.
     */
    private void setMotorParam(int motorParam, int val, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCacheKey key = getMotorParamKey(motorParam);
        if (key != null) {
            DJISDKCache.getInstance().setValue(key, val, new DJISetCallback() {

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.postCompletionResult(callback, djiError);
                }

                @Override
                public void onSuccess() {
                    CallbackDispatcher.postCompletionResult(callback, null);
                }
            });
        }
    }

    /**
     * Reads the value for the index from the cache and posts it as an Integer, so the cached data
     * must be an Integer for the cast. As in setMotorParam, an unmapped index leaves callback
     * uncalled.
     */
    private void getMotorParam(int motorParam, final CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        DJISDKCacheKey key = getMotorParamKey(motorParam);
        if (key != null) {
            DJISDKCache.getInstance().getValue(key, new DJIGetCallback() {

                @Override
                public void onFails(DJIError djiError) {
                    CallbackDispatcher.postCompletionFailure(callback, djiError);
                }

                @Override
                public void onSuccess(DJISDKCacheParamValue djiCacheParamValue) {
                    CallbackDispatcher.postCompletionSuccess(callback, (Integer) djiCacheParamValue.getData());
                }
            });
        }
    }

    /**
     * Reads a named gimbal flag through KeyHelper's gimbal key and posts it as a Boolean, or posts
     * the cache error.
     */
    private void getGimbalFlag(String flagName, final CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        DJISDKCache.getInstance().getValue(KeyHelper.getGimbalKey(flagName), new DJIGetCallback() {

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionFailure(callback, djiError);
            }

            @Override
            public void onSuccess(DJISDKCacheParamValue djiCacheParamValue) {
                CallbackDispatcher.postCompletionSuccess(callback, (Boolean) djiCacheParamValue.getData());
            }
        });
    }

    private void setGimbalFlag(String flagName, boolean val, final CommonCallbacks.CompletionCallback callback) {
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey(flagName), val, new DJISetCallback() {

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionResult(callback, djiError);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }

    /**
     * Blocks the calling thread for the whole polling window. It posts a read of the calibration
     * parameter every two seconds and lets each response update the state, then waits on the latch
     * and writes a failure result if no final state arrived.
     */
    private void waitForSystemCalibration() {
        // Clearing the flag and arming the latch before the loop lets a SUCCESS or FAIL response
        // from this run count down and be seen after the wait.
        this.calibrationDone = false;
        this.latch.setUpLatch(1);
        final long calibrationStartTime = System.currentTimeMillis();
        final Runnable r = new Runnable() {

            public void run() {
                DataGimbalGetUserParams.getInstance().setInfos(new String[]{RoninMxGimbal.this.systemCalcName}).start(new DataCallback() {

                    @Override
                    public void onFailure(Ccode djiError) {
                    }

                    @Override
                    public void onSuccess(Object model) {
                        // The value read back is used as a CalibrationState ordinal, so it must
                        // lie within the enum's range for values() indexing.
                        int calibVal = ParamManager2.read(RoninMxGimbal.this.systemCalcName).value.intValue();
                        DJILog.e("CalSystem", "update value onSuccess: " + calibVal);
                        switch (CalibrationState.values()[calibVal]) {
                            case START:
                                RoninMxGimbal.this.setCalibrating(true);
                                return;
                            case SUCCESS:
                                DJILog.e("CalSystem", "successful");
                                RoninMxGimbal.this.setCalibrating(false);
                                RoninMxGimbal.this.setCalibrationSuccessful(true);
                                RoninMxGimbal.this.calibrationDone = true;
                                RoninMxGimbal.this.latch.countDownLatch();
                                return;
                            case FAIL:
                                DJILog.e("CalSystem", "failed");
                                RoninMxGimbal.this.setCalibrating(false);
                                RoninMxGimbal.this.setCalibrationSuccessful(false);
                                RoninMxGimbal.this.calibrationDone = true;
                                RoninMxGimbal.this.latch.countDownLatch();
                                return;
                            // DEFAULT reports not calibrating and successful but neither sets
                            // calibrationDone nor counts down. Polling therefore continues, and if
                            // nothing else arrives the timeout branch below overwrites this with
                            // failure.
                            case DEFAULT:
                                RoninMxGimbal.this.setCalibrating(false);
                                RoninMxGimbal.this.setCalibrationSuccessful(true);
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        };
        // Poll the calibration state every two seconds for 30 seconds
        while (System.currentTimeMillis() - calibrationStartTime < 30000) {
            try {
                // Each pass publishes the current flags before sleeping, then queues the next
                // read. Nothing breaks out of the loop, so it runs the full time even after a
                // final state arrives.
                notifyCalibrationState();
                Thread.sleep(2000);
                CallbackDispatcher.post(r);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After the polling window, waits on the latch with a limit of 31 before checking
        // calibrationDone.
        this.latch.waitForLatch(31);
        // When no SUCCESS or FAIL response arrived in time, the calibration counts as failed.
        if (!this.calibrationDone) {
            setCalibrating(false);
            setCalibrationSuccessful(false);
        }
        // Final publication, so stateCallback sees the settled calibration result.
        notifyCalibrationState();
    }

    /**
     * Rebuilds gimbalState from the shared stateBuilder with the current calibration flags, then
     * posts a task that pushes it to stateCallback. The null check happens when the task runs, so
     * a callback cleared in between is skipped.
     */
    private void notifyCalibrationState() {
        DJILog.e("CalSystem", "update calibration: " + this.calibrating);
        this.gimbalState = this.stateBuilder.isCalibrationSuccessful(this.calibrationSuccessful).isCalibrating(this.calibrating).build();
        CallbackDispatcher.post(new Runnable() {

            public void run() {
                if (RoninMxGimbal.this.stateCallback != null) {
                    RoninMxGimbal.this.stateCallback.onUpdate(RoninMxGimbal.this.gimbalState);
                }
            }
        });
    }

    /**
     * Same polling pattern as waitForSystemCalibration, but for the balance_test parameter, for 60
     * seconds and with a latch limit of 61. It reuses calibrationDone and latch, which a
     * calibration wait also clears and arms.
     */
    private void waitForBalanceTest() {
        this.calibrationDone = false;
        this.latch.setUpLatch(1);
        final long calibrationStartTime = System.currentTimeMillis();
        final Runnable r = new Runnable() {

            public void run() {
                DataGimbalGetUserParams.getInstance().setInfos(new String[]{"balance_test"}).start(new DataCallback() {

                    @Override
                    public void onFailure(Ccode djiError) {
                    }

                    @Override
                    public void onSuccess(Object model) {
                        DJILog.e("BalanceTest", "update balance test result");
                        int calibVal = ParamManager2.read("balance_test").value.intValue();
                        // Bits 6-7 hold the test status, bits 2-3 the pitch result and bits 4-5 the roll result
                        if (((calibVal >> 6) & 3) == 2) {
                            DJILog.e("BalanceTest", "test finished");
                            RoninMxGimbal.this.calibrationDone = true;
                            // Once finished, the pitch range is no longer extended, which
                            // notifyBalanceTestState reports as balance testing stopped.
                            RoninMxGimbal.this.setPitchRangeExtended(false);
                            RoninMxGimbal.this.setPitchBalanceResult(BalanceTestResult.values()[(calibVal >> 2) & 3]);
                            RoninMxGimbal.this.setRollBalanceResult(BalanceTestResult.values()[(calibVal >> 4) & 3]);
                            RoninMxGimbal.this.latch.countDownLatch();
                            return;
                        }
                        DJILog.e("BalanceTest", "test not finished");
                        // Unfinished responses mark pitchRangeExtended, which
                        // notifyBalanceTestState publishes as isBalanceTesting.
                        RoninMxGimbal.this.setPitchRangeExtended(true);
                        DJILog.e("BalanceTest", String.valueOf(RoninMxGimbal.this.pitchRangeExtended));
                    }
                });
            }
        };
        while (System.currentTimeMillis() - calibrationStartTime < 60000) {
            try {
                // Unlike the calibration loop, this one sleeps before publishing, so the first
                // state update comes two seconds in.
                Thread.sleep(2000);
                notifyBalanceTestState();
                CallbackDispatcher.post(r);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.latch.waitForLatch(61);
        // A timeout without a finished status resets to not testing, with UNKNOWN results for both
        // axes.
        if (!this.calibrationDone) {
            setPitchRangeExtended(false);
            setPitchBalanceResult(BalanceTestResult.UNKNOWN);
            setRollBalanceResult(BalanceTestResult.UNKNOWN);
        }
        notifyBalanceTestState();
    }

    /**
     * Rebuilds gimbalState with pitchRangeExtended as the testing flag plus both balance results,
     * then posts it to stateCallback as notifyCalibrationState does.
     */
    private void notifyBalanceTestState() {
        DJILog.e("BalanceTest", "update balance test: " + this.pitchRangeExtended);
        this.gimbalState = this.stateBuilder.isBalanceTesting(this.pitchRangeExtended).pitchTestResult(this.pitchBalanceResult).rollTestResult(this.rollBalanceResult).build();
        CallbackDispatcher.post(new Runnable() {

            public void run() {
                if (RoninMxGimbal.this.stateCallback != null) {
                    RoninMxGimbal.this.stateCallback.onUpdate(RoninMxGimbal.this.gimbalState);
                }
            }
        });
    }

    @Override
    public void applyMotorControlPreset(MotorControlPreset preset, final CommonCallbacks.CompletionCallback callback) {
        // Sends the preset as the value of the ApplyMotorControlPreset gimbal key and relays the
        // cache outcome to callback.
        DJISDKCache.getInstance().setValue(KeyHelper.getGimbalKey("ApplyMotorControlPreset"), preset, new DJISetCallback() {

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionResult(callback, djiError);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }

    @Override
    public void getControllerDeadband(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        // getMotorParamKey checks only pitch and yaw in the controller groups at offsets 16, 18
        // and 20.
        getMotorParam(axis.ordinal() + 16, callback);
    }

    @Override
    public void getControllerSmoothingFactor(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getMotorParam(axis.ordinal() + 20, callback);
    }

    @Override
    public void getControllerSpeedCoefficient(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getMotorParam(axis.ordinal() + 18, callback);
    }

    @Override
    public void getEndpoint(EndpointDirection direction, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        // Endpoints are indexed by the EndpointDirection ordinal, not by Axis, at offset 12.
        getMotorParam(direction.ordinal() + 12, callback);
    }

    @Override
    public void getMotorControlGyroFilteringFactor(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getMotorParam(axis.ordinal() + 6, callback);
    }

    @Override
    public void getMotorControlPreControl(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getMotorParam(axis.ordinal() + 9, callback);
    }

    @Override
    public void getMotorControlStiffness(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getMotorParam(axis.ordinal(), callback);
    }

    @Override
    public void getMotorControlStrength(Axis axis, CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        getMotorParam(axis.ordinal() + 3, callback);
    }

    @Override
    public void getMotorEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        getGimbalFlag("MotorEnabled", callback);
    }

    /**
     * Runs on an EventBus background thread for each DataGimbalQueryValue event and forwards its
     * value as the charge remaining.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalQueryValue gimbalIntData) {
        // Reads the static callback once, so a change to null between the check and the posted
        // task cannot produce a call on null.
        final Gimbal.BatteryChargeRemainingCallback chargeCallback = batteryChargeCallback;
        if (chargeCallback != null) {
            batteryChargeRemaining = gimbalIntData.getValue();
            CallbackDispatcher.post(new Runnable() {

                public void run() {
                    // Reads the static charge field when the task runs, so a newer value stored in
                    // between is the one delivered.
                    chargeCallback.onUpdate(RoninMxGimbal.batteryChargeRemaining);
                }
            });
        }
    }

    @Override
    public void setBatteryChargeRemainingCallback(Gimbal.BatteryChargeRemainingCallback chargeCallback) {
        // Setting a callback replays the current DataGimbalQueryValue instance, so the new
        // callback gets a value without waiting for the next event; setting null stops forwarding.
        batteryChargeCallback = chargeCallback;
        if (batteryChargeCallback != null) {
            onEvent3BackgroundThread(DataGimbalQueryValue.getInstance());
        }
    }

    @Override
    public void setControllerDeadband(Axis axis, int deadband, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal() + 16, deadband, callback);
    }

    @Override
    public void setControllerSmoothingFactor(Axis axis, int smoothing, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal() + 20, smoothing, callback);
    }

    @Override
    public void setControllerSpeedCoefficient(Axis axis, int coefficient, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal() + 18, coefficient, callback);
    }

    @Override
    public void setEndpoint(EndpointDirection direction, int endpoint, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(direction.ordinal() + 12, endpoint, callback);
    }

    @Override
    public void setMotorControlGyroFilteringFactor(Axis axis, int factor, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal() + 6, factor, callback);
    }

    @Override
    public void setMotorControlPreControl(Axis axis, int preControl, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal() + 9, preControl, callback);
    }

    @Override
    public void setMotorControlStiffness(Axis axis, int stiffness, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal(), stiffness, callback);
    }

    @Override
    public void setMotorControlStrength(Axis axis, int strength, CommonCallbacks.CompletionCallback callback) {
        setMotorParam(axis.ordinal() + 3, strength, callback);
    }

    @Override
    public void setMotorEnabled(boolean val, CommonCallbacks.CompletionCallback callback) {
        setGimbalFlag("MotorEnabled", val, callback);
    }

    @Override
    public void startBalanceTest(final CommonCallbacks.CompletionCallback callback) {
        // Only triggers the StartBalanceTest action; callback reports whether the cache accepted
        // it, not the test result.
        DJISDKCache.getInstance().performAction(KeyHelper.getGimbalKey("StartBalanceTest"), new DJIActionCallback() {

            @Override
            public void onFails(DJIError djiError) {
                CallbackDispatcher.postCompletionResult(callback, djiError);
            }

            @Override
            public void onSuccess() {
                CallbackDispatcher.postCompletionResult(callback, null);
            }
        });
    }

    @Override
    public void startCalibration(final CommonCallbacks.CompletionCallback callback) {
        // Writes 1 to the calibration parameter. On success, callback is told at once, before
        // calibration finishes, and progress then reaches stateCallback through
        // waitForSystemCalibration.
        DataGimbalSetUserParams.getInstance().setParam(this.systemCalcName, 1).start(new DataCallback() {

            @Override
            public void onSuccess(Object model) {
                CallbackDispatcher.postCompletionResult(callback, null);
                // Runs on the response callback's thread and blocks it for the 30-second polling
                // window plus the latch wait.
                RoninMxGimbal.this.waitForSystemCalibration();
            }

            @Override
            public void onFailure(Ccode djiError) {
                CallbackDispatcher.postCompletionResult(callback, DJIError.getDJIError(djiError));
            }
        });
    }
}
