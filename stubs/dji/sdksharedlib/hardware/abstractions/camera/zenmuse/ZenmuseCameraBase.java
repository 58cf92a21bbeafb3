// Stand-in for the drone SDK's internal class ZenmuseCameraBase (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.camera.zenmuse;

import dji.midware.data.model.P3.DataCameraGetPushRawParams;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;
import dji.sdksharedlib.keycatalog.KeyCatalog;
import dji.sdksharedlib.store.Store;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of a Zenmuse camera's abstraction. When the camera is attached it takes its index (the
 * "Camera" keys at that index) and publishes its name (DisplayName). The feature flags answer
 * false unless a model says otherwise.
 */
public class ZenmuseCameraBase extends ComponentAbstraction {

    /** The camera's name; none unless a model gives one. */
    protected String getCameraName() {
        return null;
    }

    protected boolean isCaptureSupported() {
        return false;
    }

    protected boolean isRecordSupported() {
        return false;
    }

    protected boolean isFirmwareUpgradable() {
        return false;
    }

    protected boolean isParamSupported() {
        return false;
    }

    protected boolean isHeartbeatEnabled() {
        return false;
    }

    protected boolean isPreviewSupported() {
        return false;
    }

    protected boolean isSettingsSupported() {
        return false;
    }

    protected boolean isTimelapseSupported() {
        return false;
    }

    protected boolean isWhiteBalanceSupported() {
        return false;
    }

    protected boolean isAutoExposureSupported() {
        return false;
    }

    protected boolean isHistogramSupported() {
        return false;
    }

    protected boolean isExposureLockSupported() {
        return false;
    }

    protected boolean isFocusAssistEnabled() {
        return false;
    }

    /** Records the key catalog and the class whose annotated methods serve its keys. */
    protected void registerKeysFromCatalog(Class<? extends KeyCatalog> keyCatalog, Class<?> abstractionClass) {
        registerKeyCatalog(keyCatalog, abstractionClass);
    }

    /** The camera at cameraIndex (on the gimbal named gimbalKey) was attached. */
    public void onCameraAttached(String gimbalKey, int cameraIndex, Store store, ComponentAbstraction.InitCallback callback) {
        initialize("Camera", cameraIndex, store, callback);
        updateValue(getCameraName(), "DisplayName");
    }

    /** The camera's abstraction is in use again; nothing to restart by default. */
    public void onResume() {
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * The raw-recording (SSD) push, named for this class in the bus's subscriber index. These
     * cameras publish nothing from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataCameraGetPushRawParams params) {
    }
}
