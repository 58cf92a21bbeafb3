/*
 * Registers a gimbal whose pitch spans -90 to 30, with a pitch controller speed coefficient of 0
 * to 100 and a smoothing factor of 0 to 30, on top of GimbalTuning's capabilities.
 */
package dji.sdksharedlib.hardware.abstractions.gimbal;

import dji.common.gimbal.CapabilityKey;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.InitCallback;
import dji.sdksharedlib.store.Store;

public class GimbalPitchLimitAbstraction extends GimbalTuning {

    @Override
    public void initialize(String identifier, int index, Store store, InitCallback callback) {
        // Capabilities are registered before the parent's initialize runs. Since the call is
        // virtual, a subclass override also runs here.
        registerCapabilities();
        super.initialize(identifier, index, store, callback);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }

    @Override
    public void registerCapabilities() {
        super.registerCapabilities();
        addCapability(CapabilityKey.ADJUST_PITCH, -90, 30);
        addCapability(CapabilityKey.PITCH_CONTROLLER_SPEED_COEFFICIENT, 0, 100);
        addCapability(CapabilityKey.PITCH_CONTROLLER_SMOOTHING_FACTOR, 0, 30);
    }
}
