/*
 * Tracks mounting, balance and motor-overload state from abnormal-status pushes. The object
 * subscribes to the default EventBus in initialize and unsubscribes in onStop. onStart replays the
 * latest push if one was already received, so the cache is filled without waiting for the next
 * push. Yaw is registered as -140 to 140.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.gimbal.BalanceState;
import dji.common.gimbal.CapabilityKey;
import dji.midware.data.model.P3.DataGimbalGetPushAbnormalStatus;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.InitCallback;
import dji.sdksharedlib.store.Store;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GimbalMountAbstraction extends GimbalSettingsAbstraction {

    @Override
    public void initialize(String identifier, int index, Store store, InitCallback callback) {
        super.initialize(identifier, index, store, callback);
        // The isRegistered check keeps a repeated initialize from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (DataGimbalGetPushAbnormalStatus.getInstance().isGetted()) {
            onEvent3BackgroundThread(DataGimbalGetPushAbnormalStatus.getInstance());
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    public void registerCapabilities() {
        super.registerCapabilities();
        // This runs after the parent has registered ADJUST_YAW as -180 to 180 for the same key.
        addCapability(CapabilityKey.ADJUST_YAW, -140, 140);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DataGimbalGetPushAbnormalStatus dataPush) {
        // There is no isGetted check here; onStart only replays a push whose isGetted is true.
        updateCache(!dataPush.isPhoneOutGimbal(), "isMobileDeviceMounted");
        // The raw gravity value is used as an ordinal into BalanceState.values(), so 0 gives the
        // first constant.
        updateCache(BalanceState.values()[dataPush.getGimbalGravity()], "BalanceState");
        updateCache(dataPush.isMotorProtected(), "IsMotorOverloaded");
    }
}
