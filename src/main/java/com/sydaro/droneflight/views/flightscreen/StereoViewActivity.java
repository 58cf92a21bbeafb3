/*
 * Runs the flight screen. It shows drone video, the phone's camera or both through a CardboardView
 * in one or two eye views. It routes remote controller buttons, game controller input and touch
 * gestures to camera, zoom, focus and gimbal actions. onCreate selects or builds the display
 * stage, binds the views, reads the connected product, registers model listeners and broadcast
 * receivers, and sets up flight school, virtual sticks and the simulator; releaseAll undoes these
 * steps on destroy and before each restart. Many model changes are handled by finishing and
 * reopening the activity through restartSelf. Head tracking runs a 100 ms timer task that turns
 * phone pitch and yaw into gimbal speed commands, reading gimbal attitude that a state callback
 * writes into shared fields.
 */
package com.sydaro.droneflight.views.flightscreen;

import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dji.sdk.sample.internal.utils.ModuleVerificationUtil;
import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.sydaro.droneflight.DroneFlightApplication;
import com.sydaro.droneflight.MainActivity;
import com.sydaro.droneflight.R;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightDataLogEntry;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.CpuLoadDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.display.VideoPreviewDisplay;
import com.sydaro.droneflight.persistence.ElementCodec;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.FocusType;
import com.sydaro.droneflight.layout.ActionButtons;
import com.sydaro.droneflight.layout.WidgetLayout;
import com.sydaro.droneflight.util.DeviceUtils;
import com.sydaro.droneflight.views.flightscreen.flightschoolcontrols.FlightSchoolController;
import com.sydaro.droneflight.views.flightscreen.virtualstick.VirtualStickController;
import com.sydaro.droneflight.views.flightscreen.videorendering.CardboardRenderer;
import com.sydaro.droneflight.views.flightscreen.videorendering.SurfaceProvider;
import com.sydaro.droneflight.views.help.HelpActivity;
import com.sydaro.droneflight.views.startup.StartupScreen;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListener;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SettingsDefinitions.CameraMode;
import dji.common.camera.SettingsDefinitions.FocusMode;
import dji.common.camera.SettingsDefinitions.PhotoAspectRatio;
import dji.common.camera.SettingsDefinitions.VideoFrameRate;
import dji.common.camera.SettingsDefinitions.VideoResolution;
import dji.common.camera.SettingsDefinitions.VideoStandard;
import dji.common.error.DJIError;
import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.HardwareState.FiveDButton;
import dji.common.remotecontroller.HardwareState.FiveDButtonDirection;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.sdk.base.BaseProduct;
import dji.sdk.codec.DJICodecManager;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.flightcontroller.Simulator;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves three roles: it supplies textures to the renderer as its SurfaceProvider, listens to four
 * models through handleEvent, and receives remote controller hardware state in onUpdate.
 */
public class StereoViewActivity extends CardboardActivity implements SurfaceProvider, ModelListener, HardwareState.HardwareStateCallback {

    private static final Logger logger = LoggerFactory.getLogger(StereoViewActivity.class);

    /**
     * Created lazily on the UI thread by createDroneTexture to decode drone video into its
     * texture; releaseAll cleans its surface and sets it back to null.
     */
    private DJICodecManager codecManager = null;
    private DroneFlightModel appModel;

    /**
     * Captured once in initProduct. Most model, camera and gimbal checks read this field rather
     * than the application's current instance, so a newly connected product is picked up by
     * restarting the screen.
     */
    private BaseProduct product = null;

    private FlightSchoolController flightSchoolControls;

    /**
     * Set by setPitchControl when the stage asks for gimbal control through phone pitch, cleared
     * when that control stops; isHeadTrackingActive reports it.
     */
    private boolean pitchControlActive;
    /**
     * Always maxPitch - minPitch once updatePitchRange has run; mapPitchToRange scales phone pitch
     * by it.
     */
    private float pitchRange;

    /**
     * Gimbal pitch limits in degrees taken from the gimbal's pitch capability, with 30 and -90
     * used when the capability is absent.
     */
    private float maxPitch;
    private float minPitch;

    /**
     * Lets releaseAll unregister connectionReceiver only once, since releaseAll can run from
     * finishAndOpen and again from onDestroy.
     */
    private boolean receiverRegistered;

    private SmartphoneData smartphoneData;
    private FlightData flightData;

    /**
     * Gets the first chance at key events, and the second chance at generic motion events after
     * flight school.
     */
    private FlightKeyHandler gameControllerInput;
    /**
     * Created only in initVirtualSticks; receives the generic motion events the game controller
     * handler declines.
     */
    private VirtualStickController motionInput;

    private RemoteController remoteController;

    /**
     * Set in initGimbal, replaced by connectionReceiver and set to null in releaseAll; the delayed
     * setup thread and the timer task check it for null before each use.
     */
    private Gimbal gimbal;

    /**
     * Created, cancelled and cleared together with gimbalTimer under lock.
     */
    private GimbalRotateTask gimbalTask;

    /**
     * Non-null exactly while head-tracking rotation is scheduled; startGimbalTimer uses that to
     * avoid a second timer.
     */
    private Timer gimbalTimer;

    /**
     * Last gimbal yaw from gimbalStateCallback, written on the SDK's callback thread and read by
     * the timer task through getYawDelta.
     */
    private float gimbalYaw;

    /**
     * Last gimbal pitch from gimbalStateCallback; computePitch subtracts it from the target pitch.
     */
    private float gimbalPitch;

    /**
     * Guards creation and cancellation of gimbalTimer, which startGimbalTimer and stopGimbalTimer
     * may call from different threads.
     */
    private Object lock = new Object();

    private boolean c1Pressed = false;

    /**
     * Remaining one-second retries for finding the remote controller; initRemoteController raises
     * it to 8 once for the isSparkModel case.
     */
    private int connectRetries = 5;

    /**
     * Makes the isSparkModel retry extension happen only once, so retries that re-enter
     * initRemoteController do not refill the budget.
     */
    private boolean connectRetriesExtended = false;

    /**
     * Makes finishAndOpen act once. It also stops the 5D pad toggles and the delayed gimbal setup
     * after a restart has begun.
     */
    private boolean finishing = false;

    /**
     * Set first in onDestroy so delayed worker threads (gimbal setup, remote controller retries,
     * camera mode setup) stop before touching the released screen.
     */
    private boolean destroyed = false;

    /**
     * Null until the first call with a product present; after that the model answer stays fixed
     * for this activity.
     */
    private Boolean mavicProCache = null;

    private Boolean sparkCache = null;

    private Boolean yawAdjustCache = null;

    /**
     * Pressed-state flags for the isSparkModel record and shutter buttons and for the 5D pad
     * toggles; each action fires on the update where the button is seen released.
     */
    private boolean recordHeld = false;
    private boolean shutterHeld = false;
    private boolean pitchToggleHeld = false;
    private boolean yawToggleHeld = false;

    /**
     * Keeps gimbalPitch and gimbalYaw current; it is registered in the delayed gimbal setup and
     * removed in releaseAll.
     */
    private final GimbalState.Callback gimbalStateCallback = new GimbalState.Callback() {
        @Override
        public void onUpdate(GimbalState update) {
            gimbalPitch = update.getAttitudeInDegrees().getPitch();
            gimbalYaw = update.getAttitudeInDegrees().getYaw();
        }
    };

    /**
     * On a connection change broadcast: if the product is gone while a gimbal was in use, the
     * flight data retriever is reset and the screen restarts. With no gimbal yet, an arriving
     * Aircraft switches the stage to drone view and restarts. Otherwise the gimbal reference is
     * refreshed from the new product.
     */
    protected BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseProduct newProduct = DroneFlightApplication.getProductInstance();
            if (isProductUnavailable(newProduct) && gimbal != null) {
                MainActivity.resetFlightDataRetriever();
                restartSelf();
                return;
            }
            if (gimbal == null) {
                if (newProduct instanceof Aircraft) {
                    appModel.getStage().setShowsSmartphoneCamera(false);
                    restartSelf();
                }
            } else {
                if (newProduct != null) {
                    gimbal = newProduct.getGimbal();
                }
            }
        }
    };

    /**
     * Registered in registerBatteryReceiver; mirrors the phone's charge level and charging state
     * into smartphoneData for display.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            smartphoneData.setBatteryCharging(intent.getIntExtra("status", 0) == BatteryManager.BATTERY_STATUS_CHARGING);
            smartphoneData.setBatteryPercentage(level);
            // The phone battery is shown only with a product present and when neither the
            // isMavicProModel nor the isSparkModel check matches. A missing level extra reads as 0.
            smartphoneData.setShowPhoneBattery(!(product == null || isMavicProModel() || isSparkModel()));
        }
    };

    /**
     * True only for a connected aircraft whose product reports a camera.
     */
    private boolean hasCamera() {
        return isAircraftConnected() && product.getCamera() != null;
    }

    /**
     * Called from createSurfaceTexture for the display that shows drone video; arg1 is the GL
     * texture name. The 1000x750 buffer matches the size given to DJICodecManager. The codec and
     * camera mode setup run on the UI thread, while gimbal setup starts from the caller's thread.
     */
    public SurfaceTexture createDroneTexture(int arg1, CardboardRenderer renderer) {
        final SurfaceTexture texture = new SurfaceTexture(arg1);
        texture.setDefaultBufferSize(1000, 750);
        texture.setOnFrameAvailableListener(renderer);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A later call keeps the existing codec and the texture it was bound to.
                    if (codecManager == null) {
                        codecManager = new DJICodecManager(StereoViewActivity.this, texture, 1000, 750);
                    }
                    setupCameraMode();
                } catch (Exception e) {
                    appModel.getStage().setToastMessageValue(getString(R.string.drone_video_error));
                }
            }
        });
        // The texture is returned either way; only gimbal setup depends on a connected aircraft.
        if (isAircraftConnected()) {
            initGimbal();
        } else {
            appModel.getStage().setToastMessageValue("no gimbal found!");
        }
        return texture;
    }

    /**
     * Only a gimbal reporting pitch adjustment gets head tracking set up. The worker waits 3 s,
     * then stops if the screen is finishing or destroyed or the gimbal is gone. Otherwise it
     * registers the attitude callback, starts pitch control if the stage asks for it, and requests
     * pitch range extension except in the isSparkModel case. updatePitchRange then runs whatever
     * error the extension call returns.
     */
    private void initGimbal() {
        gimbal = product.getGimbal();
        if (isCapabilitySupported(CapabilityKey.ADJUST_PITCH)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!destroyed && !finishing && gimbal != null) {
                        gimbal.setStateCallback(gimbalStateCallback);
                        // false marks a normal call: it may start pitch control and resume the
                        // smartphone data retriever, unlike the shutdown call in releaseAll.
                        setPitchControl(false);
                        // With extension off, updatePitchRange caps the upper pitch limit at 0.
                        final boolean extendPitchRange = !isSparkModel();
                        gimbal.setPitchRangeExtensionEnabled(extendPitchRange, new CompletionCallback() {
                            @Override
                            public void onResult(DJIError error) {
                                updatePitchRange(extendPitchRange);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Limits come from the gimbal's pitch capability. With on false the upper limit is capped at
     * 0, and the lower limit is kept at -90 or above. Example: capability max 30 and min -120 with
     * on false give maxPitch 0, minPitch -90 and pitchRange 90. The isSparkModel case starts the
     * timer directly; others first set YAW_FOLLOW mode and start the timer only if that succeeds.
     */
    public void updatePitchRange(boolean on) {
        // With no gimbal or no capabilities nothing is recomputed and the timer is not started.
        if (gimbal != null && gimbal.getCapabilities() != null){
            DJIParamMinMaxCapability pitchCap = (DJIParamMinMaxCapability)gimbal.getCapabilities().get(CapabilityKey.ADJUST_PITCH);
            if (pitchCap == null) {
                maxPitch = 30f;
                minPitch = -90f;
            } else {
                // A null max or min leaves the earlier value in place, which starts out as 0.
                Number comparable = (Number)pitchCap.getMax();
                if (comparable != null) {
                    maxPitch = comparable.floatValue();
                }
                if (!on) {
                    maxPitch = Math.min(0f, maxPitch);
                }
                comparable = (Number) pitchCap.getMin();
                if (comparable != null) {
                    minPitch = comparable.floatValue();
                }
                minPitch = Math.max(-90f, minPitch);
            }
            pitchRange = maxPitch - minPitch;
            if (isSparkModel()) {
                startGimbalTimer();
            } else {
                GimbalMode targetMode = GimbalMode.YAW_FOLLOW;
                gimbal.setMode(targetMode, new CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error != null) {
                            appModel.getStage().setToastMessageValue("GIMBAL ERROR:" + error.getDescription());
                        } else {
                            startGimbalTimer();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread because both outcomes touch UI: a controller starts configuration step
     * 1, and no controller shows a dialog.
     */
    public void checkGameController() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasGameController()) {
                    enableGameControllerInput();
                } else {
                    showControllerNotFound();
                }
            }
        });
    }

    /**
     * OK only closes the dialog; the help button leaves this screen for the help page.
     */
    public void showControllerNotFound() {
        new Builder(this).setMessage(getResources().getString(R.string.bluetooth_controller_not_found)).setPositiveButton(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(R.string.button_help, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openHelp();
            }
        }).show();
    }

    /**
     * Config step 1 starts the game controller configuration; onBackPressed and handleConfigEvent
     * reset the step to 0.
     */
    private void enableGameControllerInput() {
        appModel.getConfiguration().getBluetoothControllerSettings().setConfigStep(1);
    }

    /**
     * The help anchor is set before the check, and the screen closes only when StartupScreen
     * reports help available.
     */
    private void openHelp() {
        HelpActivity.pendingAnchor = "515";
        if (StartupScreen.checkHelpAvailable(appModel, this)) {
            finishAndOpen(HelpActivity.class);
        }
    }

    public boolean hasGameController() {
        return MainActivity.getGameControllerIds().size() > 0;
    }

    /**
     * lastSmartphoneActivity true is the shutdown call from releaseAll: it never starts control
     * and stops without a toast. With false, control starts (toast and retriever resume) whenever
     * the stage asks for phone pitch control. Otherwise, if control was active, the timer stops, a
     * toast shows and the retriever pauses.
     */
    private void setPitchControl(boolean lastSmartphoneActivity) {
        if (!lastSmartphoneActivity && appModel.getStage().isControlGimbalViaSmartphonePitch()) {
            pitchControlActive = true;
            appModel.getStage().setToastMessageValue(getString(R.string.pitch_control_started));
            MainActivity.getSmartphoneDataRetriever(this).resume();
        } else if (pitchControlActive) {
            stopGimbalTimer();
            pitchControlActive = false;
            if (!lastSmartphoneActivity) {
                appModel.getStage().setToastMessageValue(getString(R.string.pitch_control_stopped));
            }
            MainActivity.getSmartphoneDataRetriever(this).pause();
        }
    }

    /**
     * Maps the configured focus type to an android.hardware.Camera focus mode string: AUTO_FOCUS
     * gives continuous video focus, and every other type gives "auto".
     */
    public String getFocusModeName() {
        return MainActivity.getModel(this).getConfiguration().getSmartphoneCameraSettings().getFocusType() == FocusType.AUTO_FOCUS ? "continuous-video" : "auto";
    }

    /**
     * Flips between AUTO_FOCUS and INFINITE; any other focus type is left unchanged but still
     * reapplied to the camera. The tutorial display, when present, first gets the time of the
     * toggle.
     */
    public void toggleFocus() {
        long timeNow = System.currentTimeMillis();
        TutorialDisplay r = findRecorder();
        if (r != null) {
            r.setToggleFocusValue(timeNow);
        }
        DroneFlightModel model = MainActivity.getModel(this);
        FocusType cur = model.getConfiguration().getSmartphoneCameraSettings().getFocusType();
        if (cur == FocusType.AUTO_FOCUS) {
            model.getConfiguration().getSmartphoneCameraSettings().setFocusType(FocusType.INFINITE);
            model.getStage().setToastMessageValue(getString(R.string.focus_infinite));
        } else {
            if (cur == FocusType.INFINITE) {
                model.getConfiguration().getSmartphoneCameraSettings().setFocusType(FocusType.AUTO_FOCUS);
                model.getStage().setToastMessageValue(getString(R.string.focus_auto));
            }
        }
        applyFocusMode();
    }

    /**
     * Without an open phone camera this only logs; the new focus type still stays in the
     * configuration for the next camera open.
     */
    private void applyFocusMode() {
        Camera.Parameters parameters;
        if (camera == null) {
            logger.debug("No camera found.");
            return;
        }
        parameters = camera.getParameters();
        String focusMode = getFocusModeName();
        parameters.setFocusMode(focusMode);
        camera.setParameters(parameters);
    }

    /**
     * Opens the default phone camera, picks the fps range and preview size, rotates the display by
     * 180 degrees and starts the preview into the new texture. A failure at any step is logged and
     * toasted, and the texture is returned either way. The camera field keeps whatever was opened
     * so releaseAll can release it.
     */
    public SurfaceTexture createCameraTexture(int arg1, CardboardRenderer renderer) {
        SurfaceTexture cameraTexture = new SurfaceTexture(arg1);
        cameraTexture.setOnFrameAvailableListener(renderer);
        try {
            camera = Camera.open();
            Parameters parameters = camera.getParameters();
            chooseFpsRange(parameters);
            choosePreviewSize(parameters);
            camera.setDisplayOrientation(180);
            String focusMode = getFocusModeName();
            parameters.setFocusMode(focusMode);
            camera.setParameters(parameters);
            camera.setPreviewTexture(cameraTexture);
            camera.startPreview();
        } catch (Exception e) {
            logger.error("Camera error: " + e);
            appModel.getStage().setToastMessageValue(getString(R.string.camera_error) + " " + e.getMessage());
        }
        return cameraTexture;
    }

    /**
     * Considers only sizes whose width is strictly between 1.3 and 1.5 times the height. The first
     * such size is taken even if small, then replaced by any later one that is narrower than the
     * current choice but at least half the display width. Example: display width 1920 gives a
     * floor of 960; from 1440x1080, 1280x960 and 640x480 the result is 1280x960. With no size in
     * range, the first supported size is used.
     */
    private void choosePreviewSize(Parameters parameters) {
        Size chosenSize = null;
        Collection<Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        int bestHorizontalResolution = smartphoneData.getDisplaySizeX() / 2;
        for (Size size : supportedPreviewSizes) {
            if (size.width > 1.3d * size.height && size.width < 1.5d * size.height) {
                if (chosenSize != null) {
                    if (size.width < bestHorizontalResolution || size.width >= chosenSize.width) {
                        continue;
                    }
                }
                chosenSize = size;
            }
        }
        if (chosenSize != null) {
            parameters.setPreviewSize(chosenSize.width, chosenSize.height);
        } else if (supportedPreviewSizes.size() > 0) {
            chosenSize = supportedPreviewSizes.iterator().next();
            parameters.setPreviewSize(chosenSize.width, chosenSize.height);
        }
    }

    /**
     * Picks the range with the highest maximum; on a tie the first listed wins, since only a
     * strictly larger maximum replaces it. Example: ranges 15000-30000, 30000-30000 and 7000-24000
     * give 15000-30000. An empty list leaves both values at 0.
     */
    private void chooseFpsRange(Parameters parameters) {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        int highestMaxFps = 0;
        int lowerMinFpsForHighestMaxFps = 0;
        for (int[] minmax : fpsRanges) {
            int min = minmax[0];
            int max = minmax[1];
            if (max > highestMaxFps) {
                highestMaxFps = max;
                lowerMinFpsForHighestMaxFps = min;
            }
        }
        parameters.setPreviewFpsRange(lowerMinFpsForHighestMaxFps, highestMaxFps);
    }

    /**
     * initFlightSettings runs before the views because it selects and configures the current stage
     * that the later steps read. initProduct must come before the phantom hint, listener
     * registration and the controller, virtual stick and simulator setups, which all read the
     * product field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appModel = MainActivity.getModel(this);
        flightData = MainActivity.getFlightData(this);
        smartphoneData = MainActivity.getSmartphoneData(this);
        initFlightSettings();
        setOrientation();
        initFlightSetup();
        initViews();
        initProduct();
        // When the hint dialog is shown, its OK button shows the large device warning instead, so
        // the two dialogs never open at once.
        if (!maybeShowPhantomHint()) {
            showLargeDeviceWarning();
        }
        updateDummyViews();
        registerListeners();
        initFlightController();
        initHardwareListener();
        initVirtualSticks();
        // false means start the simulator when the configuration asks for it, otherwise stop it.
        startOrStopSimulator(false);
        registerConnectionReceiver();
        registerBatteryReceiver();
    }

    public void registerBatteryReceiver() {
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    /**
     * Without an aircraft and outside flight school the stage falls back to the phone camera.
     */
    private void initProduct() {
        product = DroneFlightApplication.getProductInstance();
        if (!(isAircraftConnected() || appModel.getStage().isFlightSchool())) {
            appModel.getStage().setShowsSmartphoneCamera(true);
        }
    }

    /**
     * An Aircraft that does not yet report a model counts as not connected.
     */
    private boolean isAircraftConnected() {
        return product instanceof Aircraft && product.getModel() != null;
    }

    private void initFlightSetup() {
        new ActionButtons().addButtons(this, appModel.getConfiguration(), appModel.getStage(), flightData);
    }

    /**
     * The primary display is always rendered and the secondary only when enabled. Lens distortion
     * correction is off and VR mode follows the goggles setting. Without goggles the right eye
     * telemetry view is hidden and its field set to null; touch control and releaseAll check that
     * field for null.
     */
    private void initViews() {
        setContentView(R.layout.common_ui);
        cardboardView = (CardboardView) findViewById(R.id.cardboard_view);
        List<VideoPreviewDisplay> displays = new ArrayList<>();
        displays.add(appModel.getStage().getPrimaryDisplay());
        if (appModel.getStage().getSecondaryDisplay().getEnabledValue()) {
            displays.add(appModel.getStage().getSecondaryDisplay());
        }
        renderer = new CardboardRenderer(this, appModel, displays, flightData, smartphoneData, cardboardView, this);
        cardboardView.setRenderer(renderer);
        cardboardView.setVRModeEnabled(appModel.getStage().isUseGoggles());
        cardboardView.setDistortionCorrectionEnabled(false);
        setCardboardView(cardboardView);
        leftEyeStage = (StageView) findViewById(R.id.left_eye_telemetry);
        leftEyeStage.bind(appModel, true, flightData, smartphoneData, this, false);
        rightEyeStage = (StageView) findViewById(R.id.right_eye_telemetry);
        if (appModel.getStage().isUseGoggles()) {
            rightEyeStage.bind(appModel, true, flightData, smartphoneData, this, true);
            return;
        }
        rightEyeStage.setVisibility(View.GONE);
        rightEyeStage = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Phones whose last rotation was 90 and tablets whose last rotation was 0 get landscape
     * (orientation constant 0); all others get reverse landscape (8). The window is then made full
     * screen (flag 1024) with the navigation bar hidden (UI flag 2).
     */
    private void setOrientation() {
        boolean isTablet = DeviceUtils.isTablet(this);
        int lastRot = MainActivity.getLastRotation();
        if ((!isTablet && lastRot == 90) || (isTablet && lastRot == 0)) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(8);
        }
        getWindow().setFlags(1024, 1024);
        getWindow().getDecorView().setSystemUiVisibility(2);
    }

    /**
     * Returns true only when the hint dialog was shown. On a Mavic Pro, the
     * controller is marked as having a 5D pad and no right click wheel. The one other model
     * compared here is marked as a non-advanced controller.
     */
    private boolean maybeShowPhantomHint() {
        // Each screen start assumes an advanced controller; only the model checks below change
        // that.
        flightData.setAdvancedController(true);
        if (product instanceof Aircraft) {
            Aircraft aircraft = (Aircraft) product;
            if (isMavicProModel()) {
                flightData.setHasRightClickWheel(false);
                flightData.setHas5dPad(true);
            } else if (aircraft.getModel() == Model.PHANTOM_3_STANDARD) {
                flightData.setAdvancedController(false);
            }
            if (!flightData.isAdvancedController()) {
                // In flight school the hint appears on every start; otherwise only until the user
                // has acknowledged it once.
                if (appModel.getStage().isFlightSchool() || !appModel.getConfiguration().isPhantom3StandardHintShown()) {
                    new Builder(this).setMessage(getResources().getString(R.string.phantom_3_standard_hint)).setPositiveButton(R.string.ok, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            appModel.getConfiguration().setPhantom3StandardHintShown(true);
                            showLargeDeviceWarning();
                        }
                    }).show();
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * normalPhone is true only with goggles on, off the devices matched by isSonyXperia, and
     * either on a normal-size screen narrower than 1300 px or on a tablet. Any error while
     * checking is logged and no warning shows.
     */
    private void showLargeDeviceWarning() {
        try {
            int screenWidth = smartphoneData.getDisplaySizeX();
            boolean normalPhone = !isSonyXperia() && appModel.getStage().isUseGoggles() && ((DeviceUtils.isNormalScreen(this) && screenWidth < 1300) || DeviceUtils.isTablet(this));
            if (normalPhone) {
                new Builder(this).setMessage(getResources().getString(R.string.large_device_warning)).setPositiveButton(R.string.ok, null).show();
            }
        } catch (Exception e) {
            logger.error("Cannot show warning", e);
        }
    }

    /**
     * Matches the manufacturer and two model codes exactly as reported by Build.
     */
    private boolean isSonyXperia() {
        return "Sony".equals(Build.MANUFACTURER) && ("E6853".equals(Build.MODEL) || "E6883".equals(Build.MODEL));
    }

    /**
     * A non-zero background setting is used as a drawable resource id: the CardboardView is hidden
     * and the image fills the left slot, and also the right slot with goggles. Zero clears both
     * images and leaves the CardboardView as it is.
     */
    private void updateDummyViews() {
        ImageView left = (ImageView) findViewById(R.id.dummy_view_left);
        ImageView right = (ImageView) findViewById(R.id.dummy_view_right);
        if (appModel.getConfiguration().getShowDummyBackground() != 0) {
            cardboardView.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.dummy_view)).setVisibility(View.VISIBLE);
            left.setImageResource(appModel.getConfiguration().getShowDummyBackground());
            if (appModel.getStage().isUseGoggles()) {
                right.setImageResource(appModel.getConfiguration().getShowDummyBackground());
                right.setVisibility(View.VISIBLE);
                return;
            }
            right.setVisibility(View.GONE);
            return;
        }
        left.setImageDrawable(null);
        right.setImageDrawable(null);
    }

    /**
     * The flag is set before registering so releaseAll knows to unregister this receiver.
     */
    private void registerConnectionReceiver() {
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com_example_dji_sdkdemo3_connection_change");
        registerReceiver(connectionReceiver, filter);
    }

    /**
     * Acts only for an Aircraft with a flight controller. Without a simulator, simulator mode is
     * turned off in the configuration, and a dialog tells the user only on the starting call. A
     * stop request, or a start while simulator mode is off, stops the simulator; otherwise it
     * starts with fixed initialization data. The active flag is set on a new thread whatever the
     * start result, and cleared whatever the stop result.
     */
    private void startOrStopSimulator(boolean shouldStop) {
        if (product instanceof Aircraft) {
            FlightController flightController = ((Aircraft) product).getFlightController();
            if (flightController == null) {
                logger.warn("Cannot start or stop simulator: no flight controller found.");
                return;
            }
            Simulator someSim = flightController.getSimulator();
            if (someSim == null) {
                appModel.getConfiguration().setSimulatorMode(false);
                if (!shouldStop) {
                    new Builder(this).setMessage(getResources().getString(R.string.simulator_not_available)).setPositiveButton(R.string.ok, null).show();
                }
            } else if (shouldStop || !appModel.getConfiguration().isSimulatorMode()) {
                someSim.stop(new CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        flightData.setSimulatorModeActive(false);
                    }
                });
            } else {
                someSim.start(InitializationData.createInstance(new LocationCoordinate2D(23.0d, 113.0d), 10, 10), new CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        new Thread() {
                            @Override
                            public void run() {
                                StereoViewActivity.this.flightData.setSimulatorModeActive(true);
                            }
                        }.start();
                    }
                });
            }
        }
    }

    /**
     * The goggle stage is chosen when VR goggles are configured and either flight school is off or
     * a game controller is used. Example: flight school on, no game controller and goggles
     * configured select a non-goggle stage.
     */
    private void initFlightSettings() {
        boolean useCpuDetectorSetting;
        boolean flightSchoolMode = flightData.getFlightSchoolData().isInFlightSchoolMode();
        boolean useGameController = appModel.getConfiguration().isUseGameController();
        if ((!flightSchoolMode || useGameController) && appModel.getConfiguration().isUseVrGoggles()) {
            useCpuDetectorSetting = true;
        } else {
            useCpuDetectorSetting = false;
        }
        selectDisplaySetting(useCpuDetectorSetting, flightSchoolMode, useGameController);
        initFlightSettingsWidgets();
    }

    /**
     * With CPU usage on, the CPU monitor starts, and a CpuLoadDisplay is added when the stage has
     * none, at x 25, y 13 with goggles or x 30, y 5 without. With it off, every CpuLoadDisplay on
     * the stage is removed.
     */
    private void initFlightSettingsWidgets() {
        boolean cpuDetectorFound = new WidgetLayout().hasDisplayOfType(appModel.getStage(), CpuLoadDisplay.class);
        if (appModel.getConfiguration().isShowCpuUsage()) {
            MainActivity.getSmartphoneDataRetriever(this).startCpuMonitor();
            if (!cpuDetectorFound) {
                double y = appModel.getStage().isUseGoggles() ? 13.0d : 5.0d;
                double x = appModel.getStage().isUseGoggles() ? 25.0d : 30.0d;
                CpuLoadDisplay cpuDetector = MotionBinder.newCpuLoadDisplay(appModel.getStage());
                cpuDetector.ensurePosition().setXValue(x);
                cpuDetector.getPosition().setYValue(y);
                appModel.getStage().addTelemetryDisplay(cpuDetector);
                return;
            }
            return;
        }
        if (cpuDetectorFound) {
            new WidgetLayout().removeDisplaysOfType(appModel.getStage(), CpuLoadDisplay.class);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events the game controller handler declines, or all events when there is no handler, go
        // to the normal dispatch.
        if (gameControllerInput == null || !gameControllerInput.handleKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Flight school takes every generic motion event while it is active. Otherwise the game
     * controller handler goes first, and any event it declines goes to the virtual stick
     * controller and is reported as unhandled.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (flightSchoolControls != null) {
            return flightSchoolControls.onMotionEvent(event);
        } else if (gameControllerInput != null && gameControllerInput.handleMotionEvent(event)) {
            return true;
        } else {
            if (motionInput != null) {
                motionInput.onMotionEvent(event);
            }
            return false;
        }
    }

    /**
     * The first stage with matching goggles and flight school flags is reused, otherwise a new one
     * is created. Entering flight school resets its started flag and gives control back to the
     * instructor; the mode flag that chose the stage stays set, as the flight school reads it.
     */
    private void selectDisplaySetting(boolean wearingCardboardGoggles, boolean flightSchool, boolean gameController) {
        Stage cur = null;
        Iterator<Stage> iterator = appModel.getStages().iterator();
        // Linear search over the stages; with no match, cur stays null.
        while (true) {
            if (iterator.hasNext()) {
                Stage it = iterator.next();
                if (it.isUseGoggles() == wearingCardboardGoggles && it.isFlightSchool() == flightSchool) {
                    cur = it;
                    break;
                }
            } else {
                break;
            }
        }
        if (cur == null) {
            cur = appModel.createStage();
            cur.setUseGoggles(wearingCardboardGoggles);
            cur.setFlightSchool(flightSchool);
        }
        // Set on the chosen stage at every start, whether the stage was reused or newly created.
        cur.setUseGameControllerValue(gameController);
        if (flightSchool) {
            flightData.getFlightSchoolData().setStarted(false);
            flightData.getFlightSchoolData().setFlightSchoolStudentHasControl(false);
        }
        new WidgetLayout().configure(cur);
        // From here on the chosen stage is the configuration's current stage, which other screens
        // and the toasts in shootPhoto read.
        appModel.getConfiguration().setCurrentStage(cur);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy and releaseAll so delayed threads see it as early as
        // possible.
        destroyed = true;
        super.onDestroy();
        releaseAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes onCreate and the texture setup. It can run twice, from finishAndOpen and then from
     * onDestroy, so most steps check for already released state: fields set to null are tested
     * first, the connection receiver is guarded by receiverRegistered and an error unregistering
     * the battery receiver is ignored.
     */
    private void releaseAll() {
        unregisterListeners();
        // true stops the simulator and suppresses the not-available dialog.
        startOrStopSimulator(true);
        MainActivity.getSmartphoneDataRetriever(this).stopCpuMonitor();
        MainActivity.getSmartphoneDataRetriever(this).pause();
        stopGimbalTimer();
        // true stops pitch control silently and never starts it.
        setPitchControl(true);
        // The switch-to-1080p prompt is cleared in the shared stage, so the next screen starts
        // without it.
        if (appModel.getStage().isAskSwitchToFullHdVideoResolution()) {
            appModel.getStage().setAskSwitchToFullHdVideoResolutionValue(false);
        }
        if (gimbal != null) {
            // The state callback is removed before the field is cleared so no later update writes
            // into this screen.
            gimbal.setStateCallback(null);
            gimbal = null;
        }
        if (motionInput != null) {
            motionInput.stop();
        }
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(connectionReceiver);
        }
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        if (flightSchoolControls != null) {
            flightSchoolControls.onStop();
            flightSchoolControls = null;
        }
        if (gameControllerInput != null) {
            gameControllerInput.resetControls();
            gameControllerInput = null;
        }
        if (renderer != null) {
            renderer.detach();
            renderer = null;
        }
        if (leftEyeStage != null) {
            leftEyeStage.dispose();
            leftEyeStage = null;
        }
        if (rightEyeStage != null) {
            rightEyeStage.dispose();
            rightEyeStage = null;
        }
        // Preview is stopped and the preview callback dropped before release, so no callback
        // arrives during release.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // A failure cleaning the codec surface is logged and the codec is still dropped.
        if (codecManager != null) {
            try {
                codecManager.cleanSurface();
            } catch (Exception e2) {
                logger.error("Error cleaning surface.");
            }
            codecManager = null;
        }
    }

    /**
     * Also called by togglePerspective before a restart; removing the hardware state callback
     * keeps remote controller updates away from this screen.
     */
    protected void unregisterListeners() {
        if (remoteController != null) {
            remoteController.setHardwareStateCallback(null);
            remoteController = null;
        }
        flightData.removeModelListener(this);
        smartphoneData.removeModelListener(this);
        appModel.getStage().removeModelListener(this);
        appModel.getConfiguration().removeModelListener(this);
    }

    /**
     * Acts only for a non-advanced controller. The last TutorialDisplay found is used here, while
     * findRecorder returns the first. While home lock is not skipped and there is no tutorial
     * display or its toggle camera value is above 1, the trigger marks home lock skipped; in every
     * other case it toggles perspective.
     */
    @Override
    public void onCardboardTrigger() {
        TutorialDisplay r = null;
        for (AbstractTelemetryDisplay it : appModel.getStage().getTelemetryDisplays()) {
            if (it instanceof TutorialDisplay) {
                r = (TutorialDisplay) it;
            }
        }
        if (flightData == null || flightData.isAdvancedController()) {
            return;
        }
        if (!flightData.isHomeLockSkipped() && (r == null || r.getToggleCameraValue() > 1)) {
            flightData.setHomeLockSkipped(true);
        } else {
            togglePerspective();
        }
    }

    /**
     * The new showsSmartphoneCamera value is the opposite of the old one. With the secondary
     * display enabled, both sources already have textures, so the flag is flipped and passed to
     * the renderer's switchContexts without a restart. Without it, listeners are removed first, so
     * the flag change reaches no handler on this screen, and the activity restarts to build the
     * other texture.
     */
    protected void togglePerspective() {
        boolean droneCamFound = true;
        Stage stage = appModel.getStage();
        if (stage.getSecondaryDisplay().getEnabledValue()) {
            if (stage.isShowsSmartphoneCamera()) {
                droneCamFound = false;
            }
            stage.setShowsSmartphoneCamera(droneCamFound);
            renderer.switchContexts(stage.isShowsSmartphoneCamera());
            if (stage.isShowsSmartphoneCamera()) {
                stage.setToastMessageValue(getString(R.string.pilot_perspective));
            } else {
                stage.setToastMessageValue(getString(R.string.drone_perspective));
            }
        } else {
            unregisterListeners();
            if (stage.isShowsSmartphoneCamera()) {
                droneCamFound = false;
            }
            stage.setShowsSmartphoneCamera(droneCamFound);
            restartSelf();
        }
    }

    /**
     * Acts once per activity through finishing. Resources are released right away rather than
     * waiting for onDestroy, and the new activity is started from the UI thread.
     */
    private void finishAndOpen(final Class activity) {
        if (!finishing) {
            finishing = true;
            releaseAll();
            finish();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(StereoViewActivity.this, activity);
                    startActivity(intent);
                }
            });
        }
    }

    private void restartSelf() {
        finishAndOpen(StereoViewActivity.class);
    }

    /**
     * c1PressCount lets the delayed long-press check tell whether the press that started it is
     * still the current one.
     */
    private boolean c1LongPressed = false;
    private int c1PressCount = 0;
    private boolean c2Pressed = false;
    private boolean rightWheelPressed = false;
    /**
     * Touch start point, recorded on touch down in enableTouchControl and used as the base for
     * drag deltas.
     */
    private float touchStartY = 0;
    private float touchStartX = 0;

    private boolean shutterPressed = false;

    /**
     * The video display whose editing flag was last turned on, set by the editingEnabled event;
     * drags and pinches change its offset and scale.
     */
    private VideoPreviewDisplay editingTarget;

    /**
     * The editing target's Y and X video offsets at touch down; drags add to these rather than to
     * the current values.
     */
    private float startEditPitch;
    private float startEditYaw;

    private StageView leftEyeStage;
    private StageView rightEyeStage;
    private CardboardView cardboardView;
    private CardboardRenderer renderer;

    /**
     * Set once a pinch is detected; single-finger drags are ignored until the next touch down.
     */
    private boolean scaling;

    /**
     * Eye distance at touch down; the eye distance drag is applied relative to it.
     */
    private float startZoom;

    /**
     * Phone camera opened by createCameraTexture; zoom and focus changes use it, and releaseAll
     * releases it.
     */
    private Camera camera;

    /**
     * Limits the drone perspective toast to the first successful camera mode change of this
     * screen.
     */
    private boolean firstPreview = true;

    /**
     * Called for each remote controller hardware state update. Each handler keeps its own pressed
     * flag, so one physical press yields one action across the many updates it spans.
     */
    @Override
    public void onUpdate(HardwareState arg0) {
        if (isDestroyed()) {
            // the callback outlives a destroyed screen: only the open one acts on the buttons
            return;
        }
        if (flightSchoolControls != null) {
            flightSchoolControls.onHardwareState(arg0);
        }
        handleC1Button(arg0);
        handleC2Button(arg0);
        handleFocusWheel(arg0);
        handleShutterButton(arg0);
        handleRecordAndShutter(arg0);
        handleRightWheel(arg0);
        handleFiveDButton(arg0);
    }

    /**
     * Only acts in the isSparkModel case. A press sets the held flag, and the first update without
     * the click starts or stops recording, or shoots a photo.
     */
    public void handleRecordAndShutter(HardwareState arg0) {
        if (isSparkModel()) {
            boolean recordNow = arg0.getRecordButton().isClicked();
            boolean shutterNow = arg0.getShutterButton().isClicked();
            if (recordNow && !recordHeld) {
                recordHeld = true;
            } else if (!recordNow && recordHeld) {
                recordHeld = false;
                startRecording();
            }
            if (shutterNow && !shutterHeld) {
                shutterHeld = true;
            } else if (!shutterNow && shutterHeld) {
                shutterHeld = false;
                shootPhoto();
            }
        }
    }

    /**
     * Vertical up toggles phone-pitch gimbal control on release, which restarts the screen through
     * handleEvent; vertical down toggles HD live video on release, using yawToggleHeld as its
     * flag. Horizontal left or right zooms on every update while held: 10 zoom steps on the phone
     * camera or 0.1 digital zoom on the drone camera, with right zooming out in both.
     */
    public void handleFiveDButton(HardwareState input) {
        if (hasFiveDButton(input)) {
            FiveDButton fiveDBtn = input.getFiveDButton();
            FiveDButtonDirection yawDir = fiveDBtn.getHorizontalDirection();
            boolean yawLeft = yawDir == FiveDButtonDirection.NEGATIVE;
            boolean yawRight = yawDir == FiveDButtonDirection.POSITIVE;
            FiveDButtonDirection pitchDir = fiveDBtn.getVerticalDirection();
            boolean pitchUp = pitchDir == FiveDButtonDirection.POSITIVE;
            boolean pitchDown = pitchDir == FiveDButtonDirection.NEGATIVE;
            if (pitchUp) {
                pitchToggleHeld = true;
            } else if (pitchToggleHeld && !pitchUp) {
                // While finishing, the release clears the flag but toggles nothing.
                if (!finishing) {
                    appModel.getStage().setControlGimbalViaSmartphonePitch(appModel.getStage().isControlGimbalViaSmartphonePitch() ? false : true);
                }
                pitchToggleHeld = false;
            }
            if (pitchDown) {
                yawToggleHeld = true;
            } else if (yawToggleHeld && !pitchDown) {
                if (!finishing) {
                    appModel.getConfiguration().setHdLiveVideoImage(appModel.getConfiguration().isHdLiveVideoImage() ? false : true);
                }
                yawToggleHeld = false;
            }
            if (yawRight || yawLeft) {
                if (appModel.getStage().isShowsSmartphoneCamera()) {
                    adjustZoom(yawRight ? -10 : 10, true);
                } else {
                    float delta = 0.1f;
                    if (yawRight) {
                        delta *= -1f;
                    }
                    zoomBy(delta, true);
                }
            }
        }
    }

    /**
     * Used only on controllers without a 5D pad. Each wheel unit moves the phone camera zoom by 10
     * steps or the drone digital zoom by 0.1. Example: a wheel value of -3 gives -30 steps or
     * -0.3.
     */
    private void handleRightWheel(HardwareState input) {
        if (!hasFiveDButton(input) && input.getRightWheel().isTurned() && input.getRightWheel().getValue() != 0) {
            if (appModel.getStage().isShowsSmartphoneCamera()) {
                adjustZoom(input.getRightWheel().getValue() * 10, false);
            } else {
                zoomBy(((float) input.getRightWheel().getValue()) / 10f, false);
            }
        }
    }

    private boolean hasFiveDButton(HardwareState state) {
        return (state.getFiveDButton() == null || !state.getFiveDButton().isPresent()) ? false : true;
    }

    /**
     * Does nothing while the switch-to-1080p prompt is open. The new factor is the stored digital
     * zoom plus delta, kept between 1.0 and 2.0, and a sum below 1.0 becomes exactly 1.0. Example:
     * stored 1.5 with delta 0.1 gives 1.6; stored 1.95 gives 2.0; stored 1.0 with delta -0.1 stays
     * 1.0. The value is saved before the camera answers.
     */
    private void zoomBy(final float delta, final boolean via5DPad) {
        float derivedFloat = 1.0f;
        if (!appModel.getStage().isAskSwitchToFullHdVideoResolution()) {
            if (product == null || product.getCamera() == null) {
                logger.debug("No camera found.");
            } else if (product.getCamera().isDigitalZoomSupported()) {
                float newZoomLevel;
                float derivedFloat2 = MainActivity.getModel(this).getConfiguration().getDroneSettings().getDigitalZoom() + delta;
                if (derivedFloat2 >= 1.0f) {
                    derivedFloat = derivedFloat2;
                }
                if (derivedFloat > 2.0f) {
                    derivedFloat = 2.0f;
                }
                newZoomLevel = derivedFloat;
                MainActivity.getModel(this).getConfiguration().getDroneSettings().setDigitalZoom(derivedFloat);
                product.getCamera().setDigitalZoomFactor(derivedFloat, new CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error != null) {
                            onZoomError(error, delta, via5DPad);
                        } else {
                            // The factor is truncated to one decimal for display: 1.67 shows as
                            // 1.6.
                            appModel.getStage().setToastMessageValue(getString(R.string.zoom_level) + ((int)(newZoomLevel * 10)) / 10.0);
                        }
                    }
                });
                // Recorded for the tutorial as soon as the request is sent, whether or not the
                // camera accepts it.
                markTouchEvent(via5DPad);
            } else {
                appModel.getStage().setToastMessageValue(getString(R.string.zoom_not_supported));
            }
        }
    }

    /**
     * On a Mavic Pro, a failed zoom at a resolution above 1920x1080 raises the
     * switch-to-1080p prompt instead of an error toast. That prompt is answered with C1 or C2. If
     * reading the resolution fails, nothing is shown.
     */
    public void onZoomError(final DJIError error, float delta, boolean via5DPad) {
        product.getCamera().getVideoResolutionAndFrameRate(new CompletionCallbackWith<ResolutionAndFrameRate>() {
            @Override
            public void onSuccess(ResolutionAndFrameRate arg0) {
                if (!isMavicProModel() || arg0.getResolution().value() <= SettingsDefinitions.VideoResolution.RESOLUTION_1920x1080.value()) {
                    appModel.getStage().setToastMessageValue(getString(R.string.zoom_error) + ", " + error.getDescription());
                } else {
                    appModel.getStage().setAskSwitchToFullHdVideoResolutionValue(true);
                }
            }

            @Override
            public void onFailure(DJIError arg0) {
            }
        });
    }

    /**
     * Phone camera zoom in the Camera API's zoom steps, clamped to 0..getMaxZoom. The toast adds
     * 100 and then uses integer division: step 20 gives 120, (121 / 10) = 12, and 12 / 10.0 = 1.2.
     */
    private void adjustZoom(int deltaZoom, boolean via5DPad) {
        Parameters parameters;
        if (camera == null) {
            logger.debug("No camera found.");
            return;
        }
        parameters = camera.getParameters();
        int newZoom = parameters.getZoom() + deltaZoom;
        if (newZoom > parameters.getMaxZoom()) {
            newZoom = parameters.getMaxZoom();
        }
        if (newZoom < 0) {
            newZoom = 0;
        }
        parameters.setZoom(newZoom);
        camera.setParameters(parameters);
        newZoom += 100;
        appModel.getStage().setToastMessageValue(getString(R.string.zoom_level) + (((newZoom + 1) / 10) / 10.0));
        markTouchEvent(via5DPad);
    }

    private void markTouchEvent(boolean via5DPad) {
        long timeNow = System.currentTimeMillis();
        TutorialDisplay r = findRecorder();
        if (r != null) {
            if (via5DPad) {
                r.setZoomVia5DPadValue(timeNow);
            } else {
                r.setZoomSmartphoneValue(timeNow);
            }
        }
    }

    /**
     * A press starts a 1.25 s thread. If C1 is still down and no newer press happened, it counts
     * as a long press and the phone yaw is recentered. A release after a long press does nothing
     * more. A short press closes an open switch-to-1080p prompt in drone view; otherwise it is
     * offered to flight school's releaseControl and, when not taken, toggles perspective.
     */
    private void handleC1Button(HardwareState arg0) {
        if (arg0.getC1Button().isClicked() && !c1Pressed) {
            c1Pressed = true;
            c1PressCount++;
            final int pressCount = c1PressCount;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1250);
                    } catch (Exception e) {
                    }
                    // pressCount was captured at press time; a release and a new press within 1.25
                    // s raise c1PressCount, so the older thread does nothing.
                    if (c1Pressed && pressCount == c1PressCount) {
                        c1LongPressed = true;
                        removeLastPoint();
                    }
                }
            }.start();
        } else if (!arg0.getC1Button().isClicked() && c1Pressed) {
            c1Pressed = false;
            if (c1LongPressed) {
                c1LongPressed = false;
            } else if (!appModel.getStage().isShowsSmartphoneCamera() && appModel.getStage().isAskSwitchToFullHdVideoResolution()) {
                appModel.getStage().setAskSwitchToFullHdVideoResolutionValue(false);
            } else if (flightSchoolControls == null || !flightSchoolControls.releaseControl()) {
                togglePerspective();
            }
        }
    }

    /**
     * Once a phone yaw reading exists, the current yaw becomes the center that yaw tracking
     * measures from, and the tutorial's yaw hint count goes down by one while above 0.
     */
    private void removeLastPoint() {
        if (smartphoneData.getYYawWrapper() != null) {
            smartphoneData.setYYawCenter(smartphoneData.getYYaw());
            TutorialDisplay r = findRecorder();
            if (r != null && r.getShowYawHintValue() > 0) {
                r.setShowYawHintValue(r.getShowYawHintValue() - 1);
            }
        }
    }

    /**
     * Acts when the wheel click is released: the phone camera toggles between focus types, and the
     * drone camera focuses on the frame center.
     */
    private void handleFocusWheel(HardwareState arg0) {
        if (arg0.getRightWheel().isClicked()) {
            rightWheelPressed = true;
        } else if (rightWheelPressed) {
            rightWheelPressed = false;
            if (appModel.getStage().isShowsSmartphoneCamera()) {
                toggleFocus();
            } else {
                setAutoFocusTarget();
            }
        }
    }

    /**
     * First switches the drone camera to AFC, and only when that succeeds sets the focus target to
     * the point (0.5, 0.5). An error from either step shows as a toast.
     */
    private void setAutoFocusTarget() {
        long timeNow = System.currentTimeMillis();
        TutorialDisplay r = findRecorder();
        if (r != null) {
            r.setToggleDroneFocusValue(timeNow);
        }
        product.getCamera().setFocusMode(FocusMode.AFC, new CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError == null) {
                    product.getCamera().setFocusTarget(new PointF(0.5f, 0.5f), new CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError == null) {
                                appModel.getStage().setToastMessageValue(getString(R.string.dji_focus_manual));
                            } else {
                                appModel.getStage().setToastMessageValue(getString(R.string.dji_focus_error) + " " + djiError);
                            }
                        }
                    });
                } else {
                    appModel.getStage().setToastMessageValue(getString(R.string.dji_focus_error) + " " + djiError);
                }
            }
        });
    }

    /**
     * Returns the first TutorialDisplay on the current stage, or null when there is none.
     */
    private TutorialDisplay findRecorder() {
        for (AbstractTelemetryDisplay abstracttelementrydisplay : appModel.getStage().getTelemetryDisplays()) {
            if (abstracttelementrydisplay instanceof TutorialDisplay) {
                return (TutorialDisplay) abstracttelementrydisplay;
            }
        }
        return null;
    }

    /**
     * On press, C2 asks flight school for control. On release in drone view with the 1080p prompt
     * open, it accepts the prompt. Otherwise, unless flight school's advanceState takes it, the
     * phone camera toggles focus. In drone view, a home that is neither locked nor skipped gets
     * marked skipped. After that, developer mode with a right click wheel takes a snapshot, and
     * any other case sets the drone focus target.
     */
    private void handleC2Button(HardwareState arg0) {
        if (arg0.getC2Button().isClicked() && !c2Pressed) {
            c2Pressed = true;
            if (flightSchoolControls == null || !flightSchoolControls.requestControl()) {
            }
        } else if (!arg0.getC2Button().isClicked() && c2Pressed) {
            c2Pressed = false;
            if (!appModel.getStage().isShowsSmartphoneCamera() && appModel.getStage().isAskSwitchToFullHdVideoResolution()) {
                setVideoStandardResolution();
                appModel.getStage().setAskSwitchToFullHdVideoResolutionValue(false);
            } else if (flightSchoolControls == null || !flightSchoolControls.advanceState()) {
                if (appModel.getStage().isShowsSmartphoneCamera()) {
                    toggleFocus();
                } else if (flightData.isHomeLocked() || flightData.isHomeLockSkipped()) {
                    if (appModel.getConfiguration().isDeveloperMode() && flightData.hasRightClickWheel()) {
                        takeSnapshot();
                    } else {
                        setAutoFocusTarget();
                    }
                } else {
                    flightData.setHomeLockSkipped(true);
                }
            }
        }
    }

    /**
     * Reads the video standard first because the frame rate depends on it: PAL gets 50 fps, any
     * other standard 59.94 fps, both at 1920x1080. If reading the standard fails, nothing changes.
     */
    private void setVideoStandardResolution() {
        product.getCamera().getVideoStandard(new CompletionCallbackWith<VideoStandard>() {
            @Override
            public void onSuccess(VideoStandard arg0) {
                VideoFrameRate frameRate = VideoFrameRate.FRAME_RATE_59_DOT_940_FPS;
                if (arg0 == VideoStandard.PAL) {
                    frameRate = VideoFrameRate.FRAME_RATE_50_FPS;
                }
                product.getCamera().setVideoResolutionAndFrameRate(new ResolutionAndFrameRate(VideoResolution.RESOLUTION_1920x1080, frameRate), new CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                        if (error != null) {
                            appModel.getStage().setToastMessageValue("" + error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(DJIError arg0) {
            }
        });
    }

    private void handleShutterButton(HardwareState arg0) {
        if (arg0.getShutterButton().isClicked()) {
            shutterPressed = true;
        } else if (shutterPressed) {
            shutterPressed = false;
            if (appModel.getStage().isShowsSmartphoneCamera()) {
            }
        }
    }

    /**
     * Every change in flight data, stage, configuration or smartphone data goes through
     * handleEvent; the remote controller hookup is attempted last.
     */
    private void registerListeners() {
        flightData.addModelListener(this);
        appModel.getStage().addModelListener(this);
        appModel.getConfiguration().addModelListener(this);
        smartphoneData.addModelListener(this);
        initRemoteController();
    }

    /**
     * Returns true only when the controller is found on this call; otherwise it schedules a retry
     * and returns false. Each retry runs on a new thread one second later and re-enters this
     * method until connectRetries reaches 0, then an error dialog shows. Example: with 5 retries
     * the dialog follows the sixth failed lookup; the isSparkModel case allows nine. Without a
     * connected aircraft nothing is retried.
     */
    private boolean initRemoteController() {
        if (isAircraftConnected()) {
            remoteController = ((Aircraft) product).getRemoteController();
            if (remoteController != null) {
                remoteController.setHardwareStateCallback(this);
                return true;
            }
            if (isSparkModel() && !connectRetriesExtended) {
                connectRetriesExtended = true;
                connectRetries = 8;
            }
            // retries once per second until the remote controller becomes available
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!destroyed) {
                        if (connectRetries > 0) {
                            connectRetries--;
                            initRemoteController();
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Builder(StereoViewActivity.this).setMessage(getString(R.string.error_init_listener)).setPositiveButton(R.string.ok, null).show();
                            }
                        });
                    }
                }
            }.start();
        }
        return false;
    }

    /**
     * A FlightSchoolController starts only in flight school with an aircraft flight controller;
     * the toast appears when an Aircraft has none.
     */
    private void initFlightController() {
        if (appModel.getStage().isFlightSchool()) {
            if (product instanceof Aircraft) {
                FlightController droneFlightController = ((Aircraft) product).getFlightController();
                if (droneFlightController != null) {
                    flightSchoolControls = new FlightSchoolController(this, droneFlightController, appModel, flightData);
                    flightSchoolControls.onStart();
                    return;
                }
                appModel.getStage().setToastMessageValue("flight controller NOT FOUND");
            }
        }
    }

    /**
     * Any earlier handler has its controls reset before it is replaced.
     */
    private void initHardwareListener() {
        if (gameControllerInput != null) {
            gameControllerInput.resetControls();
        }
        gameControllerInput = new FlightKeyHandler(appModel.getConfiguration(), this);
    }

    /**
     * The worker thread only posts back to the UI thread. The camera calls are made there. The
     * mode is left alone while recording. It is record video for a Mavic Pro and shoot
     * photo otherwise. The drone perspective toast is shown only after the first successful mode
     * change.
     */
    private void setupCameraMode() {
        if (!destroyed) {
            new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hasCamera()) {
                                dji.sdk.camera.Camera camera = product.getCamera();
                                // The results of these setting calls are ignored, and each is sent
                                // without waiting for the previous one.
                                camera.setFocusMode(FocusMode.AUTO, new CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError arg0) {
                                    }
                                });
                                camera.setPhotoAspectRatio(PhotoAspectRatio.RATIO_4_3, new CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError arg0) {
                                    }
                                });
                                camera.setPhotoQuickViewDuration(0, new CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError arg0) {
                                    }
                                });
                                camera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.SINGLE, new CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError arg0) {
                                    }
                                });
                                // false means an HD live view error only shows a toast and does
                                // not restart the screen.
                                setHDLiveView(false);
                                if (!flightData.isRecordingVideo()) {
                                    camera.setMode(isMavicProModel() ? CameraMode.RECORD_VIDEO : CameraMode.SHOOT_PHOTO, new CompletionCallback() {
                                        @Override
                                        public void onResult(DJIError error) {
                                            if (error == null && firstPreview) {
                                                firstPreview = false;
                                                appModel.getStage().setToastMessageValue(getString(R.string.drone_perspective));
                                            }
                                        }
                                    });
                                    return;
                                }
                                return;
                            }
                            appModel.getStage().setToastMessageValue(getString(R.string.drone_video_error));
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Applies the configured HD live view flag to the drone camera. An error is toasted only while
     * HD is requested, and with stopOnError any error restarts the screen.
     */
    public void setHDLiveView(final boolean stopOnError) {
        if (hasCamera()) {
            final DroneFlightModel model = MainActivity.getModel(this);
            product.getCamera().setHDLiveViewEnabled(model.getConfiguration().isHdLiveVideoImage(), new CompletionCallback() {
                @Override
                public void onResult(DJIError arg0) {
                    if (arg0 != null && model.getConfiguration().isHdLiveVideoImage()) {
                        model.getStage().setToastMessageValue("HD Live Video: " + arg0.getDescription());
                    }
                    if (arg0 != null && stopOnError) {
                        restartSelf();
                    }
                }
            });
        }
    }

    /**
     * False when there is no gimbal, no capability map or no entry for the key.
     */
    private boolean isCapabilitySupported(CapabilityKey key) {
        if (gimbal == null || gimbal.getCapabilities() == null) {
            return false;
        }
        DJIParamCapability val = (DJIParamCapability) gimbal.getCapabilities().get(key);
        return val != null ? val.isSupported() : false;
    }

    /**
     * Additions and changes share one handler; removals are ignored.
     */
    @Override
    public void onAdd(ModelEvent arg0) {
        handleEvent(arg0);
    }

    @Override
    public void onRemove(ModelEvent arg0) {
    }

    @Override
    public void onChange(ModelEvent arg0) {
        handleEvent(arg0);
    }

    /**
     * Dispatches on the event's property name. Changes to phone-pitch gimbal control, game
     * controller use, any property named enabled, or VR goggle use restart the screen. Flight data
     * flags raise toasts, editing flags switch touch handling, and every event is also passed to
     * flight school while it is active.
     */
    private void handleEvent(ModelEvent arg0) {
        if (arg0 != null) {
            if (arg0.getName() == "controlGimbalViaSmartphonePitch") {
                restartSelf();
            }
            // The event source is cast to BluetoothControllerSettings, so only that type may
            // publish configTrigger.
            if (arg0.getName() == "configTrigger") {
                handleConfigEvent(arg0);
            }
            if (arg0.getName() == "useGameController") {
                restartSelf();
            }
            if (arg0.getName() == "homeLocked") {
                if (flightData.isHomeLocked()) {
                    appModel.getStage().setToastMessageValue(getString(R.string.home_point_locked));
                }
            }
            if (arg0.getName() == "sdCardFull") {
                if (flightData.isSdCardFull()) {
                    appModel.getStage().setToastMessageValue(getString(R.string.sd_card_full));
                }
            }
            if (arg0.getName() == "sdCardReady") {
                if (!flightData.isSdCardReady()) {
                    appModel.getStage().setToastMessageValue(getString(R.string.sd_card_not_ready));
                }
            }
            if (arg0.getName() == "proximityNear") {
            }
            if (arg0.getName() == "x_pitch") {
            }
            // Once recording stops, or after a photo on a Mavic Pro, the camera mode is
            // restored 3 s later. shootPhoto may have switched that model to photo mode.
            if (arg0.getName() == "recordingVideo" || (isMavicProModel() && arg0.getName() == "numberOfPhotosTaken")) {
                if (!flightData.isRecordingVideo()) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            setupCameraMode();
                        }
                    }.start();
                }
            }
            if (arg0.getName() == "editingEnabled") {
                // The cast requires the editingEnabled event to come from a VideoPreviewDisplay.
                VideoPreviewDisplay display = (VideoPreviewDisplay) arg0.getSource();
                if (display.getEditingEnabledValue()) {
                    editingTarget = display;
                    enableTouchControl();
                } else {
                    disableTouchControl();
                }
            }
            if (arg0.getName() == "eyeDistanceEditingEnabled") {
                if (appModel.getStage().isEyeDistanceEditingEnabled()) {
                    enableTouchControl();
                } else {
                    disableTouchControl();
                }
            }
            if (arg0.getName() == "enabled") {
                restartSelf();
            }
            if (arg0.getName() == "useVrGoggles") {
                restartSelf();
            }
            if (arg0.getName() == "hdLiveVideoImage") {
                if (appModel.getConfiguration().isHdLiveVideoImage()) {
                    appModel.getStage().setToastMessageValue(getString(R.string.camera_hd_live_preview_enabled));
                } else {
                    appModel.getStage().setToastMessageValue(getString(R.string.camera_hd_live_preview_disabled));
                }
                // true means the screen restarts if the camera rejects the new HD setting.
                setHDLiveView(true);
            }
            if (flightSchoolControls != null) {
                flightSchoolControls.onStateChanged(arg0);
            }
        }
    }

    /**
     * Acts only while configTrigger is set and clears it afterwards. An active configuration step
     * is reset to 0; a configured setup with a game controller present is marked unconfigured;
     * otherwise the game controller check runs, which starts step 1 or shows the not-found dialog.
     */
    private void handleConfigEvent(ModelEvent arg0) {
        BluetoothControllerSettings bluetoothSettings = (BluetoothControllerSettings) arg0.getSource();
        if (bluetoothSettings.isConfigTrigger()) {
            if (bluetoothSettings.getConfigStep() > 0) {
                resetCounter(bluetoothSettings);
            } else if (bluetoothSettings.isConfigured() && hasGameController()) {
                bluetoothSettings.setConfigured(false);
            } else {
                checkGameController();
            }
            bluetoothSettings.setConfigTrigger(false);
        }
    }

    private void resetCounter(BluetoothControllerSettings bluetoothSettings) {
        bluetoothSettings.setConfigStep(0);
    }

    /**
     * Starts only when phone-pitch control is requested, drone view is shown and a gimbal exists;
     * an already running timer is left alone. The task runs at once and then every 100 ms.
     */
    private void startGimbalTimer() {
        if (appModel.getStage().isControlGimbalViaSmartphonePitch()) {
            if (!appModel.getStage().isShowsSmartphoneCamera()) {
                if (gimbal != null) {
                    synchronized (lock) {
                        if (gimbalTimer == null) {
                            gimbalTimer = new Timer();
                            gimbalTask = new GimbalRotateTask();
                            gimbalTimer.schedule(gimbalTask, 0, 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling the task first sends a final rotation if it had been rotating, then the timer is
     * cancelled and purged.
     */
    private void stopGimbalTimer() {
        synchronized (lock) {
            if (gimbalTimer != null) {
                gimbalTask.cancel();
                gimbalTimer.cancel();
                gimbalTimer.purge();
                gimbalTask = null;
                gimbalTimer = null;
            }
        }
    }

    /**
     * A non-advanced controller never adjusts yaw. Otherwise the gimbal's yaw capability is read
     * once and cached, so a false read while the gimbal is still null stays for the life of this
     * screen.
     */
    public boolean canAdjustYaw() {
        boolean canAdjustYaw;
        if (flightData.isAdvancedController()) {
            if (yawAdjustCache == null) {
                yawAdjustCache = isCapabilitySupported(CapabilityKey.ADJUST_YAW);
            }
            canAdjustYaw = yawAdjustCache;
        } else {
            canAdjustYaw = false;
        }
        return canAdjustYaw;
    }

    /**
     * Drone heading minus gimbal yaw, wrapped into -180..180. Example: heading 170 and gimbal yaw
     * -170 give 340, wrapped to -20.
     */
    public float getYawDelta() {
        float yawDelta = flightData.getDroneHeadDirection() - gimbalYaw;
        while (yawDelta < -180) {
            yawDelta += 360;
        }
        while (yawDelta > 180) {
            yawDelta -= 360;
        }
        return yawDelta;
    }

    /**
     * Maps phone pitch linearly and inverted onto the gimbal range: phone pitch 90 gives minPitch
     * and fromVal gives maxPitch. fromVal is -30 when the gimbal can tilt up (maxPitch non-zero),
     * otherwise 0. Example: minPitch -90, range 120, phone pitch 30: 1 - 60/120 = 0.5, so -90 + 60
     * = -30.
     */
    private float mapPitchToRange(float xPitch) {
        float fromVal = 0f;
        if (maxPitch != 0.0f) {
            fromVal = -30f;
        }
        return minPitch + pitchRange * (1.0f - (xPitch - fromVal) / (90.0f - fromVal));
    }

    /**
     * Takes touch away from both telemetry views and installs a listener on the CardboardView. A
     * pinch scales the editing target's video. A one-finger drag with no pinch since touch down
     * changes the eye distance when that editing is on, or else moves the editing target's offsets
     * by the drag as a fraction of the view size. Each call builds a new detector and replaces the
     * listener.
     */
    private void enableTouchControl() {
        if (leftEyeStage != null) {
            leftEyeStage.disableTouch();
        }
        if (rightEyeStage != null) {
            rightEyeStage.disableTouch();
        }
        if (cardboardView != null) {
            final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(this, new SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (editingTarget != null) {
                        editingTarget.setVideoScaleValue(editingTarget.getVideoScaleValue() * detector.getScaleFactor());
                    }
                    scaling = true;
                    return true;
                }
            });
            cardboardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    float deltaY = 0f;
                    if (event == null) {
                        logger.error("no motion event");
                    }
                    if (!(appModel == null || appModel.getStage() == null)) {
                        // Action 0 is ACTION_DOWN: it records the start point, the target's
                        // offsets and the eye distance, and clears the pinch flag; action 2 below
                        // is ACTION_MOVE.
                        if (event.getAction() == 0) {
                            touchStartX = event.getX();
                            touchStartY = event.getY();
                            if (editingTarget != null) {
                                startEditPitch = editingTarget.getVideoOffsetYValue();
                                startEditYaw = editingTarget.getVideoOffsetXValue();
                            }
                            startZoom = appModel.getStage().getEyeDistanceValue();
                            scaling = false;
                        } else if (event.getAction() == 2) {
                            float deltaX;
                            deltaY = event.getY();
                            deltaX = event.getX();
                            if (event.getPointerCount() == 1 && !scaling) {
                                // X is negated, so a drag to the right gives a negative fraction.
                                // Example: view width 1000 and a 100 px drag right give -0.1;
                                // offset X drops by 0.1, and eye distance rises by 0.1 on the
                                // right eye or falls by 0.1 on the left.
                                deltaX = -(deltaX - touchStartX);
                                float deltaXPercentage = deltaX / ((float) cardboardView.getMeasuredWidth());
                                if (appModel.getStage().isEyeDistanceEditingEnabled()) {
                                    // touches on the left eye move in the opposite direction
                                    if (event.getX() < ((float) leftEyeStage.getMeasuredWidth())) {
                                        deltaXPercentage *= -1.0f;
                                    }
                                    appModel.getStage().setEyeDistanceValue(startZoom - deltaXPercentage);
                                } else if (editingTarget != null) {
                                    deltaY = (deltaY - touchStartY) / ((float) cardboardView.getMeasuredHeight());
                                    editingTarget.setVideoOffsetYValue(startEditPitch + deltaY);
                                    editingTarget.setVideoOffsetXValue(deltaXPercentage + startEditYaw);
                                }
                            }
                        }
                    }
                    // The scale detector sees every event, including those handled above, and the
                    // listener always consumes the touch.
                    mScaleDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    /**
     * Gives touch back to the telemetry views and removes the CardboardView listener.
     */
    private void disableTouchControl() {
        if (leftEyeStage != null) {
            leftEyeStage.enableTouch();
        }
        if (rightEyeStage != null) {
            rightEyeStage.enableTouch();
        }
        if (cardboardView != null) {
            cardboardView.setOnTouchListener(null);
        }
    }

    /**
     * While controller configuration is in progress (step above 0), back cancels it and clears the
     * configured flag instead of leaving. Otherwise the action buttons' other menu gets the first
     * chance, and the screen closes only if it declines.
     */
    @Override
    public void onBackPressed() {
        BluetoothControllerSettings bluetoothSettings = appModel.getConfiguration().getBluetoothControllerSettings();
        if (bluetoothSettings == null || bluetoothSettings.getConfigStep() <= 0) {
            boolean accepted = new ActionButtons().refreshOtherMenu(appModel.getStage(), null);
            if (!accepted) {
                super.onBackPressed();
            }
        } else {
            bluetoothSettings.setConfigStep(0);
            bluetoothSettings.setConfigured(false);
        }
    }

    /**
     * Ensures Bluetooth controller settings exist and sets configTrigger; a screen listening for
     * that event handles it in handleConfigEvent.
     */
    public static void enableDisplay(Configuration2 configuration) {
        if (configuration.getBluetoothControllerSettings() == null) {
            configuration.getOrCreateBluetoothControllerSettings();
        }
        configuration.getBluetoothControllerSettings().setConfigTrigger(true);
    }

    /**
     * Shoots a photo, then stores copies of the current flight data and smartphone data in a new
     * flight log entry. Each copy is made by writing the object with ElementCodec to memory and
     * reading it back, and each copy's parent is set to the entry. Any exception shows an error
     * toast in place of the success toast.
     */
    private void takeSnapshot() {
        shootPhoto();
        boolean error = false;
        final ElementCodec codec = new ElementCodec();
        ByteArrayOutputStream destination = new ByteArrayOutputStream();
        try {
            FlightDataLogEntry entry = appModel.getFlightDataLog().createEntry();
            codec.write(flightData, destination);
            FlightData readFlightData = (FlightData) codec.read(new ByteArrayInputStream(destination.toByteArray()), FlightData.class);
            entry.setFlightData(readFlightData);
            readFlightData.setParent(entry);
            destination = new ByteArrayOutputStream();
            codec.write(smartphoneData, destination);
            SmartphoneData readSmartphoneData = (SmartphoneData) codec.read(new ByteArrayInputStream(destination.toByteArray()), SmartphoneData.class);
            entry.setSmartphoneData(readSmartphoneData);
            readSmartphoneData.setParent(entry);
        } catch (Exception e) {
            appModel.getStage().setToastMessageValue("Error: " + e.getMessage());
            error = true;
        }
        if (!error) {
            appModel.getStage().setToastMessageValue(getString(R.string.snapshot_created));
        }
    }

    /**
     * On a Mavic Pro the camera is switched to photo mode first, and the shot follows in
     * that call's callback whatever its result.
     */
    public void shootPhoto() {
        if (isAircraftConnected()) {
            if (product.getCamera() != null) {
                final Runnable takePictureWithCorrectCameraMode = new Runnable() {
                    @Override
                    public void run() {
                        product.getCamera().startShootPhoto(new CompletionCallback() {
                            @Override
                            public void onResult(DJIError error) {
                            }
                        });
                    }
                };
                if (isMavicProModel()) {
                    product.getCamera().setMode(CameraMode.SHOOT_PHOTO, new CompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                            takePictureWithCorrectCameraMode.run();
                        }
                    });
                    return;
                } else {
                    takePictureWithCorrectCameraMode.run();
                    return;
                }
            }
        }
        // Reached when there is no connected aircraft or no camera; the toast goes to the
        // configuration's current stage.
        appModel.getConfiguration().getCurrentStage().setToastMessageValue(getString(R.string.connection_loose));
    }

    /**
     * Acts as a toggle: stops recording if active, otherwise starts it. Models other than the
     * Mavic Pro switch to record mode first, and only if the camera module is available.
     */
    public void startRecording() {
        if (!isAircraftConnected() || product.getCamera() == null) {
            appModel.getConfiguration().getCurrentStage().setToastMessageValue(getString(R.string.connection_loose));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The recording flag is read on the worker thread, and the results of the stop and
                // start calls are ignored.
                if (flightData.isRecordingVideo()) {
                    product.getCamera().stopRecordVideo(new CompletionCallback() {
                        @Override
                        public void onResult(DJIError error) {
                        }
                    });
                    return;
                }
                final Runnable recordWithCorrectCameraMode = new Runnable() {
                    @Override
                    public void run() {
                        product.getCamera().startRecordVideo(new CompletionCallback() {
                            @Override
                            public void onResult(DJIError error) {
                            }
                        });
                    }
                };
                if (isMavicProModel()) {
                    recordWithCorrectCameraMode.run();
                } else if (ModuleVerificationUtil.isCameraModuleAvailable()) {
                    DroneFlightApplication.getProductInstance().getCamera().setMode(CameraMode.RECORD_VIDEO, new CompletionCallback() {
                        @Override
                        public void onResult(DJIError arg0) {
                            recordWithCorrectCameraMode.run();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * With a game controller and outside flight school (which reads the gamepad itself), the
     * gamepad flies the aircraft through virtual sticks.
     */
    private void initVirtualSticks() {
        if (appModel.getStage().isUseGameController() && flightSchoolControls == null && product instanceof Aircraft) {
            FlightController flightController = ((Aircraft) product).getFlightController();
            if (flightController != null) {
                motionInput = new VirtualStickController(flightController, appModel.getStage(), flightData);
                motionInput.start();
            }
        }
    }

    /**
     * Each tick sends one speed-mode rotation computed from the phone's attitude against the
     * gimbal's. Float.MAX_VALUE is passed for the axes this task does not steer: roll always, and
     * yaw when yaw adjustment is off.
     */
    class GimbalRotateTask extends TimerTask {
        /**
         * Set by the first tick; cancel sends its final rotation only once this is true.
         */
        private boolean rotating = false;

        GimbalRotateTask() {
        }

        @Override
        public boolean cancel() {
            if (rotating && gimbal != null) {
                // The final rotation has every axis at Float.MAX_VALUE and time 0; its result is
                // ignored.
                gimbal.rotate(new Rotation.Builder().pitch(Float.MAX_VALUE).mode(RotationMode.SPEED).yaw(Float.MAX_VALUE).roll(Float.MAX_VALUE).time(0.0d).build(), new CompletionCallback() {
                    @Override
                    public void onResult(DJIError error) {
                    }
                });
            }
            return super.cancel();
        }

        @Override
        public void run() {
            if (gimbal != null) {
                float pitch = computePitch();
                final float yaw = computeYaw();
                rotating = true;
                try {
                    // An error from the gimbal is toasted together with the yaw speed that was
                    // sent; an exception thrown by the call is toasted too.
                    gimbal.rotate(new Rotation.Builder().mode(RotationMode.SPEED).pitch(pitch).yaw(yaw).roll(Float.MAX_VALUE).time(0.0d).build(), new CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                appModel.getStage().setToastMessageValue(djiError.getDescription() + " - " + yaw);
                            }
                        }
                    });
                } catch (Exception e) {
                    appModel.getStage().setToastMessageValue(e.getMessage());
                }
            }
        }

        /**
         * The yaw error is the gimbal's offset from the drone heading plus how far the phone has
         * turned from its yaw center, both wrapped into -180..180. Speed: below 2 degrees a 0.1
         * creep; 2 to 10 unchanged; 10 to 20 scaled by a factor rising from 1 to 2; above 20
         * doubled; capped at 60; the sign follows the error. Example: 15 gives 22.5, and -40 gives
         * -60.
         */
        public float computeYaw() {
            float yaw = Float.MAX_VALUE;
            if (canAdjustYaw() && smartphoneData.getYYawCenterWrapper() != null && smartphoneData.getYYawWrapper() != null) {
                float yawDiff = getYawDelta();
                float phoneRotation = (smartphoneData.getYYaw() - smartphoneData.getYYawCenter());
                while (phoneRotation < -180) {
                    phoneRotation += 360;
                }
                while (phoneRotation > 180) {
                    phoneRotation -= 360;
                }
                float rawYaw = yawDiff + phoneRotation;
                float yawAbs = Math.abs(rawYaw);
                // rotation speed grows with the distance to the target, capped at 60
                if (yawAbs > 10.0f && yawAbs <= 20.0f) {
                    yawAbs *= 2.0f - ((20.0f - yawAbs) / 10.0f);
                } else if (yawAbs > 20.0f) {
                    yawAbs *= 2.0f;
                }
                if (yawAbs > 60.0f) {
                    yawAbs = 60.0f;
                }
                yaw = yawAbs < 2.0f ? 0.1f : yawAbs;
                if (rawYaw < 0) {
                    yaw *= -1f;
                }
            }
            return yaw;
        }

        /**
         * Uses the same speed curve as computeYaw, capped at 40, on the mapped target pitch minus
         * the current gimbal pitch. Example: target -30 with gimbal -45 gives 15, sped up to 22.5;
         * target -30 with gimbal -10 gives -20, which doubles to -40.
         */
        public float computePitch() {
            float mappedTargetPitch = mapPitchToRange(smartphoneData.getXPitch());
            float pitch = -gimbalPitch + mappedTargetPitch;
            float pitchAbs = Math.abs(pitch);
            if (pitchAbs > 10.0f && pitchAbs <= 20.0f) {
                pitchAbs *= 2.0f - ((20.0f - pitchAbs) / 10.0f);
            } else if (pitchAbs > 20.0f) {
                pitchAbs *= 2.0f;
            }
            if (pitchAbs > 40.0f) {
                pitchAbs = 40.0f;
            }
            if (pitchAbs < 2.0f) {
                pitchAbs = 0.1f;
            }
            if (pitch < 0f) {
                return pitchAbs * -1f;
            }
            return pitchAbs;
        }
    }

    @Override
    public SurfaceTexture createSurfaceTexture(int arg0, VideoPreviewDisplay source) {
        // The phone camera feeds the primary display when the stage shows the phone camera, and
        // the secondary display otherwise; every other display gets drone video. Example: drone
        // view with a secondary display puts drone video on the primary and the phone camera on
        // the secondary.
        if ((!appModel.getStage().isShowsSmartphoneCamera() || source != appModel.getStage().getPrimaryDisplay()) && (appModel.getStage().isShowsSmartphoneCamera() || source != appModel.getStage().getSecondaryDisplay())) {
            return createDroneTexture(arg0, renderer);
        }
        SurfaceTexture result = createCameraTexture(arg0, renderer);
        appModel.getStage().setToastMessageValue(getString(R.string.pilot_perspective));
        return result;
    }

    @Override
    public boolean isReadyFor(VideoPreviewDisplay source) {
        // True only when the isMavicProModel check matches or video is recording, and the display is the
        // one that shows drone video for the current perspective.
        return (isMavicProModel() || flightData.isRecordingVideo()) && ((source == appModel.getStage().getPrimaryDisplay() && !appModel.getStage().isShowsSmartphoneCamera()) || (source == appModel.getStage().getSecondaryDisplay() && appModel.getStage().isShowsSmartphoneCamera()));
    }

    /**
     * Model.UNKNOWN_AIRCRAFT is treated like Model.Spark. With no product it returns false without
     * caching, so a later call with a product can still decide.
     */
    public boolean isSparkModel() {
        boolean result = true;
        if (sparkCache == null) {
            if (product == null) {
                result = false;
            } else {
                boolean spark;
                if (product.getModel() == Model.Spark || product.getModel() == Model.UNKNOWN_AIRCRAFT) {
                    spark = true;
                } else {
                    spark = false;
                }
                sparkCache = Boolean.valueOf(spark);
                result = sparkCache.booleanValue();
            }
        } else {
            result = sparkCache.booleanValue();
        }
        return result;
    }

    /**
     * True only for a Mavic Pro. The result is cached once a product exists, and calls before that
     * return false.
     */
    @Override
    public boolean isMavicProModel() {
        boolean result = false;
        if (mavicProCache == null) {
            if (product == null) {
                return false;
            }
            boolean mavicPro;
            if (product.getModel() == Model.MAVIC_PRO) {
                mavicPro = true;
            } else {
                mavicPro = false;
            }
            mavicProCache = Boolean.valueOf(mavicPro);
            result = mavicProCache.booleanValue();
        } else {
            result = mavicProCache.booleanValue();
        }
        return result;
    }

    public FlightSchoolController getFlightSchoolControls() {
        return flightSchoolControls;
    }

    /**
     * True while the gimbal follows the phone (see setPitchControl).
     */
    public boolean isHeadTrackingActive() {
        return pitchControlActive;
    }

    /**
     * The phone's heading is its yaw reading; there is none before the first reading.
     */
    public boolean hasDeviceHeading() {
        return smartphoneData != null && smartphoneData.getYYawWrapper() != null;
    }

    /**
     * Reads the yaw directly; hasDeviceHeading tells whether a reading exists yet.
     */
    public float getDeviceHeading() {
        return smartphoneData.getYYaw();
    }

    /**
     * A product that reports no model counts as unavailable, the same as null.
     */
    public boolean isProductUnavailable(BaseProduct baseProduct) {
        return baseProduct == null || baseProduct.getModel() == null;
    }
}
