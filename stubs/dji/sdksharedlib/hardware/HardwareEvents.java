// Stand-in for the drone SDK's class HardwareEvents, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.hardware;

import dji.midware.component.DJIComponentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Turns each type the component manager posts (platform, gimbal, remote controller, camera) into
 * one HardwarePushEvent on the default bus, while started (SharedLibController starts it).
 */
public class HardwareEvents {
    private static final HardwareEvents INSTANCE = new HardwareEvents();

    public static class HardwarePushEvent {
    }

    public static HardwareEvents getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public synchronized void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJIComponentManager.PlatformType type) {
        EventBus.getDefault().post(new HardwarePushEvent());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJIComponentManager.GimbalComponentType type) {
        EventBus.getDefault().post(new HardwarePushEvent());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJIComponentManager.RcComponentType type) {
        EventBus.getDefault().post(new HardwarePushEvent());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DJIComponentManager.CameraComponentType type) {
        EventBus.getDefault().post(new HardwarePushEvent());
    }
}
