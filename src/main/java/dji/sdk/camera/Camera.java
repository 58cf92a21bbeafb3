/*
 * Supplies the fallback behaviour of a camera component, which subclasses override feature by
 * feature. Each callback-taking getter answers through CallbackDispatcher.postCompletionFailure,
 * and each setter or action answers through postCompletionResult, always with
 * DJICameraError.COMMON_UNSUPPORTED. The two-value focus-assistant getter uses postTwoParamFailure
 * instead. Arguments are never read and no state changes, so a set followed by a get still fails
 * and call order makes no difference. Listener-registration setters discard their listener, the
 * support checks return false apart from photo quick view, the manager and display-name getters
 * return null, and only getCapabilities reads a field.
 */
package dji.sdk.camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import dji.common.camera.CameraSSDVideoLicense;
import dji.common.camera.ExposureSettings;
import dji.common.camera.FocusAssistantSettings;
import dji.common.camera.FocusState;
import dji.common.camera.PhotoTimeLapseSettings;
import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SDCardState;
import dji.common.camera.SSDState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SettingsDefinitions.AntiFlickerFrequency;
import dji.common.camera.SettingsDefinitions.Aperture;
import dji.common.camera.SettingsDefinitions.CameraMode;
import dji.common.camera.SettingsDefinitions.CustomSettingsProfile;
import dji.common.camera.SettingsDefinitions.DigitalFilter;
import dji.common.camera.SettingsDefinitions.ExposureCompensation;
import dji.common.camera.SettingsDefinitions.ExposureMode;
import dji.common.camera.SettingsDefinitions.FocusMode;
import dji.common.camera.SettingsDefinitions.MeteringMode;
import dji.common.camera.SettingsDefinitions.Orientation;
import dji.common.camera.SettingsDefinitions.PhotoAEBCount;
import dji.common.camera.SettingsDefinitions.PhotoAspectRatio;
import dji.common.camera.SettingsDefinitions.PhotoBurstCount;
import dji.common.camera.SettingsDefinitions.PhotoFileFormat;
import dji.common.camera.SettingsDefinitions.PhotoPanoramaMode;
import dji.common.camera.SettingsDefinitions.PhotoTimeIntervalSettings;
import dji.common.camera.SettingsDefinitions.SSDVideoDigitalFilter;
import dji.common.camera.SettingsDefinitions.ShootPhotoMode;
import dji.common.camera.SettingsDefinitions.ShutterSpeed;
import dji.common.camera.SettingsDefinitions.ThermalCustomExternalSceneSettingsProfile;
import dji.common.camera.SettingsDefinitions.ThermalDigitalZoomFactor;
import dji.common.camera.SettingsDefinitions.ThermalFFCMode;
import dji.common.camera.SettingsDefinitions.ThermalGainMode;
import dji.common.camera.SettingsDefinitions.ThermalIsothermUnit;
import dji.common.camera.SettingsDefinitions.ThermalPalette;
import dji.common.camera.SettingsDefinitions.ThermalProfile;
import dji.common.camera.SettingsDefinitions.ThermalROI;
import dji.common.camera.SettingsDefinitions.ThermalScene;
import dji.common.camera.SettingsDefinitions.VideoFileCompressionStandard;
import dji.common.camera.SettingsDefinitions.VideoFileFormat;
import dji.common.camera.SettingsDefinitions.VideoStandard;
import dji.common.camera.SystemState;
import dji.common.camera.ThermalAreaTemperatureAggregations;
import dji.common.camera.ThermalExternalSceneSettings;
import dji.common.camera.ThermalMeasurementMode;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJICameraError;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.common.util.CommonCallbacks.CompletionCallbackWith;
import dji.common.util.CommonCallbacks.CompletionCallbackWithTwoParam;
import dji.internal.dispatch.CallbackDispatcher;
import dji.sdk.base.BaseComponent;

/**
 * Declared abstract but has no abstract methods, so a concrete subclass only needs to override
 * what its hardware supports. Any method it leaves alone keeps the unsupported answer given here.
 */
public abstract class Camera extends BaseComponent {
    /**
     * Public display-name strings for callers to compare against. getDisplayName in this class
     * returns null rather than any of them.
     */
    public static final String DisplayNameMavicProCamera = "Mavic Pro Camera";
    public static final String DisplayNamePhantom34KCamera = "Phantom 3 4K Camera";
    public static final String DisplayNamePhantom3AdvancedCamera = "Phantom 3 Advanced Camera";
    public static final String DisplayNamePhantom3ProfessionalCamera = "Phantom 3 Professional Camera";
    public static final String DisplayNamePhantom3StandardCamera = "Phantom 3 Standard Camera";
    public static final String DisplayNamePhantom4Camera = "Phantom 4 Camera";
    public static final String DisplayNameSparkCamera = "Spark Camera";
    public static final String DisplayNameX3 = "Zenmuse X3";
    public static final String DisplayNameX4S = "Zenmuse X4S";
    public static final String DisplayNameX5 = "Zenmuse X5";
    public static final String DisplayNameX5R = "Zenmuse X5R";
    public static final String DisplayNameX5S = "Zenmuse X5S";
    public static final String DisplayNameXT = "Zenmuse XT";
    public static final String DisplayNameZ3 = "Zenmuse Z3";
    public static final String DisplayNameZ30 = "Zenmuse Z30";
    public static final String DisplaynamePhantom4AdvancedCamera = "Phantom 4 Advanced Camera";
    public static final String DisplaynamePhantom4ProCamera = "Phantom 4 Professional Camera";
    private static final String TAG = "Camera";
    /**
     * Holds Java's default null because nothing in this class assigns it. getCapabilities
     * therefore returns null unless a subclass stores an object here.
     */
    protected Capabilities capabilities;
    /**
     * Protected so subclasses can hold a manager. getMediaManager in this class returns null
     * without reading this field.
     */
    protected MediaManager mediaManager;
    /**
     * Protected holder for playback access. getPlaybackManager in this class returns null without
     * reading it.
     */
    protected PlaybackManager playback;

    /**
     * Listener for single float temperature readings. setThermalTemperatureCallback in this class
     * drops the listener, so nothing here ever calls onUpdate.
     */
    public interface TemperatureDataCallback {
        void onUpdate(float temperature);
    }

    /**
     * Receives one Bitmap per generated preview. setTimeLapsePreviewCallback in this class
     * discards the listener it is given.
     */
    public interface TimeLapsePreviewCallback {
        void onGenerate(Bitmap bitmap);
    }

    public interface VideoDataCallback {
        void onReceive(byte[] videoBuffer, int size);
    }

    /**
     * The license argument is not inspected, so a null license and a real one get the same
     * COMMON_UNSUPPORTED result. No license is recorded, so getSSDVideoLicense cannot return it
     * later.
     */
    public void activateSSDVideoLicense(CameraSSDVideoLicense license, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This is the getter pattern used throughout. Only a failure carrying COMMON_UNSUPPORTED is
     * posted to the typed callback, with no Boolean value, so callers must handle the failure
     * branch.
     */
    public void getAELock(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Fails whatever is asked. isAdjustableApertureSupported also returns false here, so both
     * agree that aperture is unavailable.
     */
    public void getAperture(CompletionCallbackWith<Aperture> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * setAudioGain stores nothing, so even right after a set call this getter still posts the
     * unsupported failure.
     */
    public void getAudioGain(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getContrast(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getExposureCompensation(CompletionCallbackWith<ExposureCompensation> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getExposureMode(CompletionCallbackWith<ExposureMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getFocusMode(CompletionCallbackWith<FocusMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The ring value and its upper bound from getFocusRingValueUpperBound both fail here. No range
     * can therefore be learned from the base.
     */
    public void getFocusRingValue(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Yields no PointF. setFocusTarget keeps nothing for it to return.
     */
    public void getFocusTarget(CompletionCallbackWith<PointF> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getISO(CompletionCallbackWith<SettingsDefinitions.ISO> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No camera mode is tracked. startShootPhoto and startRecordVideo do not consult a mode; they
     * answer unsupported directly.
     */
    public void getMode(CompletionCallbackWith<CameraMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getOrientation(CompletionCallbackWith<Orientation> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The AEB count has no stored default, so callers get a failure rather than any PhotoAEBCount
     * value.
     */
    public void getPhotoAEBCount(CompletionCallbackWith<PhotoAEBCount> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getPhotoAspectRatio(CompletionCallbackWith<PhotoAspectRatio> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getPhotoBurstCount(CompletionCallbackWith<PhotoBurstCount> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getPhotoFileFormat(CompletionCallbackWith<PhotoFileFormat> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getPhotoPanoramaMode(CompletionCallbackWith<PhotoPanoramaMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getPhotoQuickViewDuration(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Reports a separate setting from getPhotoBurstCount, although both use the PhotoBurstCount
     * type. Each fails independently, and setting one does not touch the other.
     */
    public void getPhotoRAWBurstCount(CompletionCallbackWith<PhotoBurstCount> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No interval settings object is built or returned, not even an empty one; only the
     * unsupported failure arrives.
     */
    public void getPhotoTimeIntervalSettings(CompletionCallbackWith<PhotoTimeIntervalSettings> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSaturation(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSharpness(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * setShootPhotoMode records nothing, so this getter fails no matter which mode was last passed
     * in.
     */
    public void getShootPhotoMode(CompletionCallbackWith<ShootPhotoMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getShutterSpeed(CompletionCallbackWith<ShutterSpeed> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSpotMeteringTarget(CompletionCallbackWith<Point> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSSDVideoLicense(CompletionCallbackWith<CameraSSDVideoLicense> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This is the array form of the license query. Callers receive the failure, not an empty
     * array, so they cannot treat a zero-length result as "no licenses" here.
     */
    public void getSSDVideoLicenses(CompletionCallbackWith<CameraSSDVideoLicense[]> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getVideoFileCompressionStandard(CompletionCallbackWith<VideoFileCompressionStandard> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getVideoFileFormat(CompletionCallbackWith<VideoFileFormat> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Separate from getSSDVideoResolutionAndFrameRate further down. Both fail here, and neither
     * setter affects the other because nothing is stored.
     */
    public void getVideoResolutionAndFrameRate(CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Video standard is not tracked. This getter fails even after setVideoStandard has been
     * called.
     */
    public void getVideoStandard(CompletionCallbackWith<VideoStandard> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getVisionStabilizationEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Yields no WhiteBalance object. setWhiteBalance does not keep its argument.
     */
    public void getWhiteBalance(CompletionCallbackWith<WhiteBalance> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The profile is not read, so any CustomSettingsProfile, including null, gets the same result
     * and no settings are restored.
     */
    public void loadSettingsFromProfile(CustomSettingsProfile profile, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Nothing is written. A later loadSettingsFromProfile with the same profile still reports
     * COMMON_UNSUPPORTED.
     */
    public void saveSettingsToProfile(CustomSettingsProfile profile, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This is the setter pattern used throughout. COMMON_UNSUPPORTED is handed to the plain
     * completion callback as its result and no setting changes, so getAELock keeps failing
     * afterwards.
     */
    public void setAELock(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAperture(Aperture aperture, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAudioGain(int gain, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No range check is made. setContrast(-5, cb) and setContrast(100, cb) both reach the
     * dispatcher with the same COMMON_UNSUPPORTED, because the int is never read.
     */
    public void setContrast(int contrast, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setExposureCompensation(ExposureCompensation exposureCompensation, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The exposure mode is ignored. Exposure-dependent setters such as setShutterSpeed and setISO
     * answer unsupported regardless of what was set here.
     */
    public void setExposureMode(ExposureMode exposureMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setFocusMode(FocusMode focusMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A value such as 30 is not compared with any upper bound; the int is dropped and the callback
     * gets COMMON_UNSUPPORTED.
     */
    public void setFocusRingValue(int value, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The PointF is not inspected, so out-of-range coordinates, or a null point, produce the
     * identical unsupported result.
     */
    public void setFocusTarget(PointF target, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The ISO value is not validated against the exposure mode or anything else; every input gets
     * the same answer.
     */
    public void setISO(SettingsDefinitions.ISO iso, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Switching modes does nothing here. Code that sets a mode and then shoots gets
     * COMMON_UNSUPPORTED from both calls, not a mode-related error.
     */
    public void setMode(CameraMode mode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setOrientation(Orientation orientation, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoAEBCount(PhotoAEBCount photoAEBCount, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoAspectRatio(PhotoAspectRatio photoAspectRatio, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A burst count is not stored. It therefore has no effect on startShootPhoto, which answers
     * unsupported anyway.
     */
    public void setPhotoBurstCount(PhotoBurstCount photoBurstCount, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoFileFormat(PhotoFileFormat photoFileFormat, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoPanoramaMode(PhotoPanoramaMode photoPanoramaMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A duration of 0 or 3 seconds is not read; the callback gets COMMON_UNSUPPORTED either way.
     */
    public void setPhotoQuickViewDuration(int durationInSeconds, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoRAWBurstCount(PhotoBurstCount photoRAWBurstCount, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The settings object is neither checked nor copied. Changing it after the call has no effect
     * on this class.
     */
    public void setPhotoTimeIntervalSettings(PhotoTimeIntervalSettings timeIntervalSettings, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setSaturation(int saturation, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setSharpness(int sharpness, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The chosen photo mode is discarded, so startShootPhoto behaves the same whichever mode was
     * passed here.
     */
    public void setShootPhotoMode(ShootPhotoMode shootPhotoMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setShutterSpeed(ShutterSpeed shutterSpeed, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Takes an integer Point, unlike the PointF taken by setFocusTarget. Neither is validated
     * here, and both answer unsupported.
     */
    public void setSpotMeteringTarget(Point point, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoFileCompressionStandard(VideoFileCompressionStandard standard, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoFileFormat(VideoFileFormat videoFileFormat, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The resolution and frame-rate pair is not checked for combinations; every pair gets
     * COMMON_UNSUPPORTED.
     */
    public void setVideoResolutionAndFrameRate(ResolutionAndFrameRate videoResolutionAndFrameRate, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setVideoStandard(VideoStandard videoStandard, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The flag is ignored. getVisionStabilizationEnabled continues to fail after this call.
     */
    public void setVisionStabilizationEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setWhiteBalance(WhiteBalance whiteBalance, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No recording state is kept. stopRecordVideo without a prior start gets the same answer as
     * one after a start.
     */
    public void startRecordVideo(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No shoot photo mode is consulted because none is stored. The call reports COMMON_UNSUPPORTED
     * whatever setShootPhotoMode was given.
     */
    public void startShootPhoto(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void stopRecordVideo(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Like stopRecordVideo, this does not check for an ongoing capture; repeated calls each get
     * one unsupported result.
     */
    public void stopShootPhoto(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Overrides BaseComponent's destroy with an empty body. This class opens no resources and
     * registers no listeners, so there is nothing to release.
     */
    @Override
    protected void destroy() {
    }

    /**
     * Returns null unless overridden, so callers must check for null before using a media manager.
     */
    public MediaManager getMediaManager() {
        return null;
    }

    /**
     * Returns null unless overridden. isPlaybackSupported also returns false here, so the two
     * agree.
     */
    public PlaybackManager getPlaybackManager() {
        return null;
    }

    /**
     * The listener is dropped, not stored. Registering it has no effect, and passing null to clear
     * it is equally a no-op.
     */
    public void setMediaFileCallback(MediaFile.Callback callback) {
    }

    public void getTurnOffFanWhenPossible(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setTurnOffFanWhenPossible(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Captioning is not tracked. getVideoCaptionEnabled further down fails even after this call.
     */
    public void setVideoCaptionEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Follows the empty registration pattern: the FocusState listener is neither kept nor invoked.
     */
    public void setFocusStateCallback(FocusState.Callback callback) {
    }

    /**
     * The SystemState listener is discarded. Repeated registrations do not accumulate, and none
     * replaces an earlier one.
     */
    public void setSystemStateCallback(SystemState.Callback callback) {
    }

    /**
     * No anti-flicker frequency is known, so callers get the failure rather than a default value.
     */
    public void getAntiFlickerFrequency(CompletionCallbackWith<AntiFlickerFrequency> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getMeteringMode(CompletionCallbackWith<MeteringMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The frequency enum is not read. Any value, or null, gets COMMON_UNSUPPORTED.
     */
    public void setAntiFlickerFrequency(AntiFlickerFrequency frequency, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setMeteringMode(MeteringMode meteringMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This is a constant flag with no hardware query. Returning false agrees with setFocusTarget
     * reporting unsupported.
     */
    public boolean isAdjustableFocalPointSupported() {
        return false;
    }

    /**
     * Returns false, matching setAudioRecordingEnabled and setAudioGain, which both answer
     * unsupported here.
     */
    public boolean isAudioRecordingSupported() {
        return false;
    }

    public boolean isInterchangeableLensSupported() {
        return false;
    }

    /**
     * Returns false, matching the time-lapse settings methods that fail and
     * setTimeLapsePreviewCallback, which ignores its listener.
     */
    public boolean isTimeLapseSupported() {
        return false;
    }

    public void getAudioRecordingEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAudioRecordingEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Nothing is reset because nothing is held. Getters fail the same way before and after this
     * call.
     */
    public void restoreFactorySettings(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Returns the protected field itself, so the result is null until a subclass assigns
     * capabilities. A later reassignment is seen by subsequent calls.
     */
    public Capabilities getCapabilities() {
        return this.capabilities;
    }

    /**
     * This is the general digital filter. It is distinct from getSSDVideoDigitalFilter, which uses
     * its own SSDVideoDigitalFilter type and also fails here.
     */
    public void getDigitalFilter(CompletionCallbackWith<DigitalFilter> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setDigitalFilter(DigitalFilter digitalFilter, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Auto AE unlock is not tracked, independently of getAELock; both fail.
     */
    public void getAutoAEUnlockEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setAutoAEUnlockEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No storage is touched. setSDCardStateCallBack keeps no listener, so no state change is
     * reported either.
     */
    public void formatSDCard(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setPhotoTimeLapseSettings(PhotoTimeLapseSettings timeIntervalSettings, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getPhotoTimeLapseSettings(CompletionCallbackWith<PhotoTimeLapseSettings> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The ExposureSettings listener is not kept, so no exposure updates are pushed from this
     * class.
     */
    public void setExposureSettingsCallback(ExposureSettings.Callback exposureSettingsCallback) {
    }

    public void setTimeLapsePreviewCallback(TimeLapsePreviewCallback previewCallback) {
    }

    /**
     * The SD card listener is dropped. Together with formatSDCard answering unsupported, no SD
     * card state ever flows out of the base.
     */
    public void setSDCardStateCallBack(SDCardState.Callback callback) {
    }

    /**
     * No lens string is produced. Callers get a failure, not an empty string or null.
     */
    public void getLensInformation(CompletionCallbackWith<String> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The file index mode is ignored, and getFileIndexMode keeps failing afterwards.
     */
    public void setFileIndexMode(SettingsDefinitions.FileIndexMode mode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getFileIndexMode(CompletionCallbackWith<SettingsDefinitions.FileIndexMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getMediaFileCustomInformation(CompletionCallbackWith<String> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The string is not read, so null, empty and long values all give COMMON_UNSUPPORTED.
     * getMediaFileCustomInformation still fails afterwards.
     */
    public void setMediaFileCustomInformation(String customInformation, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Returns false, consistent with getMediaManager returning null in this class.
     */
    public boolean isMediaDownloadModeSupported() {
        return false;
    }

    /**
     * Direction and speed are ignored. With no zoom in progress, stopContinuousOpticalZoom below
     * answers the same whether or not this was called first.
     */
    public void startContinuousOpticalZoom(SettingsDefinitions.ZoomDirection zoomDirection, SettingsDefinitions.ZoomSpeed zoomSpeed, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void stopContinuousOpticalZoom(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The Float is never delivered. After setDigitalZoomFactor(1.5f, cb) this still fails, because
     * the factor is not stored.
     */
    public void getDigitalZoomFactor(CompletionCallbackWith<Float> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getOpticalZoomFactor(CompletionCallbackWith<Float> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getOpticalZoomFocalLength(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No OpticalZoomSpec is built. Callers cannot learn focal-length limits from the base before
     * calling setOpticalZoomFocalLength.
     */
    public void getOpticalZoomSpec(CompletionCallbackWith<SettingsDefinitions.OpticalZoomSpec> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setDigitalZoomFactor(float zoomFactor, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A focal length such as 24 is not checked against any spec; the int is dropped.
     */
    public void setOpticalZoomFocalLength(int focalLength, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Returns false, matching the digital zoom getter and setter above, which answer unsupported.
     */
    public boolean isDigitalZoomSupported() {
        return false;
    }

    public boolean isOpticalZoomSupported() {
        return false;
    }

    /**
     * This is the only support check in this class that returns true. It is a constant and does
     * not depend on the attached camera.
     */
    public boolean isPhotoQuickViewSupported() {
        return true;
    }

    /**
     * Returns false, in line with the tap-zoom setters, getters and tapZoomAtTarget, which all
     * answer COMMON_UNSUPPORTED.
     */
    public boolean isTapZoomSupported() {
        return false;
    }

    public void setTapZoomEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A multiplier such as 2 or 0 is not range-checked. getTapZoomMultiplier keeps failing because
     * nothing is saved.
     */
    public void setTapZoomMultiplier(int multiplier, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The target point is not read, so a tap outside the frame answers the same as one inside it.
     */
    public void tapZoomAtTarget(PointF point, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getTapZoomEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getTapZoomMultiplier(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getFocusRingValueUpperBound(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The settings object is ignored. The two-flag getter below still fails after this call.
     */
    public void setFocusAssistantSettings(FocusAssistantSettings settings, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This is the only getter here with a two-value callback, so it uses postTwoParamFailure
     * instead of postCompletionFailure; neither Boolean is delivered.
     */
    public void getFocusAssistantSettings(CompletionCallbackWithTwoParam<Boolean, Boolean> callback) {
        CallbackDispatcher.postTwoParamFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public boolean isAdjustableApertureSupported() {
        return false;
    }

    /**
     * No SSD is touched. isSSDSupported returns false and setSSDStateCallback keeps no listener,
     * so no state change follows.
     */
    public void formatSSD(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public boolean isSSDSupported() {
        return false;
    }

    /**
     * The SSD state listener is discarded rather than stored.
     */
    public void setSSDStateCallback(SSDState.Callback callback) {
    }

    public void setSSDVideoDigitalFilter(SSDVideoDigitalFilter ssdVideoDigitalFilter, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The flag is not kept. getSSDVideoRecordingEnabled below fails whether true or false was
     * passed.
     */
    public void setSSDVideoRecordingEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Separate from setVideoResolutionAndFrameRate; each setter ignores its pair and affects no
     * other setting.
     */
    public void setSSDVideoResolutionAndFrameRate(ResolutionAndFrameRate videoResolutionAndFrameRate, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSSDVideoDigitalFilter(CompletionCallbackWith<SSDVideoDigitalFilter> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSSDVideoRecordingEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getSSDVideoResolutionAndFrameRate(CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Returns false, consistent with getPlaybackManager returning null.
     */
    public boolean isPlaybackSupported() {
        return false;
    }

    public void getLEDAutoTurnOffEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The LED flag is ignored, and getLEDAutoTurnOffEnabled keeps failing.
     */
    public void setLEDAutoTurnOffEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Returns null, not one of the display-name constants, so callers building a label must handle
     * null.
     */
    public String getDisplayName() {
        return null;
    }

    /**
     * Returns false. Each thermal query, setting and action below that takes a completion callback
     * reports COMMON_UNSUPPORTED, so the two agree.
     */
    public boolean isThermalCamera() {
        return false;
    }

    /**
     * The live-view flag is not read. getHDLiveViewEnabled fails regardless of what was set.
     */
    public void setHDLiveViewEnabled(boolean isOn, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getHDLiveViewEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Defog state is not tracked; the boolean is dropped.
     */
    public void setDefogEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getDefogEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The IR filter flag is ignored, and the matching getter fails.
     */
    public void setIRFilterEnabled(boolean enabled, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getIRFilterEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This is a one-shot action with no state. Repeated calls each get one COMMON_UNSUPPORTED, and
     * setThermalFFCMode has no effect on it.
     */
    public void triggerThermalFFC(CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalMeasurementMode(CompletionCallbackWith<ThermalMeasurementMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The measurement mode is not stored. It therefore does not govern the metering-area or
     * spot-target setters, which fail anyway.
     */
    public void setThermalMeasurementMode(ThermalMeasurementMode thermalMeasurementMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The RectF is not inspected, so an inverted rectangle such as left 0.8, right 0.2 gets the
     * same result as a valid one.
     */
    public void setThermalMeteringArea(RectF thermalMeteringArea, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalMeteringArea(CompletionCallbackWith<RectF> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Palette choice is discarded, and getThermalPalette keeps failing.
     */
    public void setThermalPalette(ThermalPalette palette, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalPalette(CompletionCallbackWith<ThermalPalette> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The contrast int is never range-checked. A value such as 255 or -1 yields
     * COMMON_UNSUPPORTED, and getThermalContrast cannot observe it.
     */
    public void setThermalContrast(int contrast, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalContrast(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalBrightness(int brightness, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalBrightness(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * No gain mode is known, so the failure path is taken.
     */
    public void getThermalGainMode(CompletionCallbackWith<ThermalGainMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalGainMode(ThermalGainMode thermalGainMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalFFCMode(CompletionCallbackWith<ThermalFFCMode> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalFFCMode(ThermalFFCMode thermalFFCMode, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Pairs with setVideoCaptionEnabled earlier in the class. Neither keeps a value.
     */
    public void getVideoCaptionEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The aggregations listener is not stored, so no area temperature results are ever delivered
     * from this class.
     */
    public void setThermalAreaTemperatureAggregationsCallback(ThermalAreaTemperatureAggregations.Callback thermalAreaTemperatureAggregationsCallback) {
    }

    /**
     * Discards the TemperatureDataCallback, so onUpdate is never called from this class.
     */
    public void setThermalTemperatureCallback(TemperatureDataCallback temperatureCallback) {
    }

    public void setThermalScene(ThermalScene thermalScene, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalScene(CompletionCallbackWith<ThermalScene> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Takes the ThermalDigitalZoomFactor enum rather than the float used by setDigitalZoomFactor.
     * It is ignored all the same.
     */
    public void setThermalDigitalZoomFactor(ThermalDigitalZoomFactor zoomFactor, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalDigitalZoomFactor(CompletionCallbackWith<ThermalDigitalZoomFactor> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The PointF is not read, so coordinates outside any range answer the same as valid ones.
     */
    public void setThermalSpotMeteringTargetPoint(PointF pointF, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalSpotMeteringTargetPoint(CompletionCallbackWith<PointF> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * This read-only query has no matching setter in this class, and it fails like the others.
     */
    public void getThermalProfile(CompletionCallbackWith<ThermalProfile> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The ROI value is ignored, and getThermalROI continues to fail.
     */
    public void setThermalROI(ThermalROI thermalROI, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalROI(CompletionCallbackWith<ThermalROI> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The int is not read, so no bound is enforced for any value.
     */
    public void setThermalSSO(int thermalSSO, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalSSO(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalDDE(int thermalDDE, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalDDE(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalACE(int ace, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalACE(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The external-scene listener is not kept, so no scene values are pushed back after the
     * setters below.
     */
    public void setThermalExternalSceneSettingsCallback(ThermalExternalSceneSettings.Callback callback) {
    }

    /**
     * The profile enum is ignored, and the matching getter fails regardless.
     */
    public void setThermalCustomExternalSceneSettingsProfile(ThermalCustomExternalSceneSettingsProfile profile, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalCustomExternalSceneSettingsProfile(CompletionCallbackWith<ThermalCustomExternalSceneSettingsProfile> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * A coefficient such as 0.5 or 1.5 is not range-checked. This setter has no matching getter in
     * this class.
     */
    public void setThermalAtmosphericTransmissionCoefficient(float atm, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The background temperature float is dropped without conversion or bounds; it is never read
     * back.
     */
    public void setThermalBackgroundTemperature(float backgroundTemp, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalWindowTemperature(float windowTemp, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The isotherm switch is not stored. The lower, middle and upper value setters below do not
     * depend on it.
     */
    public void setThermalIsothermEnabled(boolean isEnable, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermEnabled(CompletionCallbackWith<Boolean> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermUnit(ThermalIsothermUnit thermalIsothermUnit, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermUnit(CompletionCallbackWith<ThermalIsothermUnit> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Lower, middle and upper isotherm values are never compared with each other. Lower 80 with
     * upper 20 gets the same unsupported result, since no value is kept.
     */
    public void setThermalIsothermLowerValue(int thermalIsothermLowerValue, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermLowerValue(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermMiddleValue(int thermalIsothermMiddleValue, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermMiddleValue(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalIsothermUpperValue(int thermalIsothermUpperValue, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void getThermalIsothermUpperValue(CompletionCallbackWith<Integer> callback) {
        CallbackDispatcher.postCompletionFailure(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The atmospheric temperature float is not read, so the unsupported answer is the same for
     * every value.
     */
    public void setThermalAtmosphericTemperature(float atmosphericTemperature, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * Emissivity is taken as a float but never read, so 0.95 and 2.0 both produce
     * COMMON_UNSUPPORTED.
     */
    public void setThermalSceneEmissivity(float emissivity, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    public void setThermalWindowReflectedTemperature(float windowReflectedTemperature, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The reflection float is not range-checked, and no getter in this class returns it.
     */
    public void setThermalWindowReflection(float reflection, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }

    /**
     * The window transmission coefficient is not stored. Like the other external-scene setters,
     * its only effect is the unsupported completion result.
     */
    public void setThermalWindowTransmissionCoefficient(float windowTransmissionCoefficient, CompletionCallback callback) {
        CallbackDispatcher.postCompletionResult(callback, DJICameraError.COMMON_UNSUPPORTED);
    }
}
