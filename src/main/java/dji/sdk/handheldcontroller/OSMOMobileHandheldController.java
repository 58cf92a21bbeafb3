/*
 * Builds live HardwareState snapshots from handheld input parameters held in the SDK cache.
 * Setting a non-null hardware-state callback subscribes one shared listener to six cache keys,
 * seeds the builder with a centered stick and idle buttons, and reports that state at once.
 * Setting a null callback unsubscribes. Each cache change updates one field on a long-lived
 * builder and, when a callback is set, emits a snapshot built from all fields, so every update
 * also carries the last seen value of the other fields. destroy also stops the listener.
 */
package dji.sdk.handheldcontroller;

import dji.common.Stick;
import dji.common.handheld.HardwareState;
import dji.common.handheld.RecordAndShutterButtons;
import dji.common.handheld.StickHorizontalDirection;
import dji.common.handheld.StickVerticalDirection;
import dji.common.handheld.TriggerButton;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;

public class OSMOMobileHandheldController extends OSMOHandheldController {

    /**
     * Kept for the object's lifetime and never recreated, so each field holds its last reported
     * value until overwritten.
     */
    private HardwareState.Builder hardwareStateBuilder = new HardwareState.Builder();

    /**
     * One listener instance serves all six keys, which lets removeListener detach it from every
     * key in one stopListening call.
     */
    private DJIParamAccessListener controllerHardwareStateListener = new DJIParamAccessListener() {
        @Override
        public void onValueChange(DJISDKCacheKey djisdkCacheKey, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
            // Null values are dropped without an update, so the builder keeps the previous value
            // for that field.
            if (newValue == null || newValue.getData() == null || hardwareStateBuilder == null) {
                return;
            }

            // The parameter names compared here must match those registered in registerListener; a
            // name found in neither branch produces no update. For example, after a trigger
            // change, the snapshot still holds the earlier stick directions.
            if (djisdkCacheKey.getParam().equals("RecordAndShutterButtons")) {
                hardwareStateBuilder.recordAndShutterButtons((RecordAndShutterButtons) newValue.getData());

                if (hardwareStateCallback != null) {
                    hardwareStateCallback.onUpdate(hardwareStateBuilder.build());
                }
            } else if(djisdkCacheKey.getParam().equals("TriggerButton")){
                hardwareStateBuilder.triggerButton((TriggerButton) newValue.getData());

                if (hardwareStateCallback != null) {
                    hardwareStateCallback.onUpdate(hardwareStateBuilder.build());
                }

            } else if(djisdkCacheKey.getParam().equals("StickHorizontalDirection")){
                hardwareStateBuilder.stickHorizontalDirection((StickHorizontalDirection) newValue.getData());
                if (hardwareStateCallback != null) {
                    hardwareStateCallback.onUpdate(hardwareStateBuilder.build());
                }

            } else if(djisdkCacheKey.getParam().equals("StickVerticalDirection")){
                hardwareStateBuilder.stickVerticalDirection((StickVerticalDirection) newValue.getData());
                if (hardwareStateCallback != null) {
                    hardwareStateCallback.onUpdate(hardwareStateBuilder.build());
                }

            } else {
                // These two checks are separate ifs, but one key has one name, so a single event
                // still yields at most one onUpdate.
                if (djisdkCacheKey.getParam().equals("IsTriggerBeingPressed")) {
                    hardwareStateBuilder.isTriggerBeingPressed((Boolean) newValue.getData());

                    if (hardwareStateCallback != null) {
                        hardwareStateCallback.onUpdate(hardwareStateBuilder.build());
                    }
                }

                if (djisdkCacheKey.getParam().equals("Stick")) {
                    hardwareStateBuilder.stick((Stick) newValue.getData());
                    if (hardwareStateCallback != null) {
                        hardwareStateCallback.onUpdate(hardwareStateBuilder.build());
                    }
                }
            }
        }
    };

    private void initHandheldHardwareState(){
        // Only the two stick directions, the trigger and the record/shutter buttons are reset. The
        // trigger-pressed flag and stick values keep whatever was recorded before.
        hardwareStateBuilder.stickHorizontalDirection(StickHorizontalDirection.CENTER)
                .stickVerticalDirection(StickVerticalDirection.CENTER)
                .triggerButton(TriggerButton.IDLE)
                .recordAndShutterButtons(RecordAndShutterButtons.IDLE);
        // This is reached only from setHardwareStateCallback after its non-null check, so
        // hardwareStateCallback is set here.
        hardwareStateCallback.onUpdate(hardwareStateBuilder==null?null:hardwareStateBuilder.build());
    }

    private void registerListener() {
        // These keys carry no component index, unlike the keys built in OSMOHandheldController.
        DJISDKCacheKey key = new DJISDKCacheKey.Builder().component(COMPONENT).param("IsTriggerBeingPressed").build();
        DJISDKCache.getInstance().startListeningForUpdates(key, controllerHardwareStateListener, false);

        DJISDKCacheKey key1 = new DJISDKCacheKey.Builder().component(COMPONENT).param("RecordAndShutterButtons").build();
        DJISDKCache.getInstance().startListeningForUpdates(key1, controllerHardwareStateListener, false);

        DJISDKCacheKey key2 = new DJISDKCacheKey.Builder().component(COMPONENT).param("TriggerButton").build();
        DJISDKCache.getInstance().startListeningForUpdates(key2, controllerHardwareStateListener, false);

        DJISDKCacheKey key3 = new DJISDKCacheKey.Builder().component(COMPONENT).param("StickHorizontalDirection").build();
        DJISDKCache.getInstance().startListeningForUpdates(key3, controllerHardwareStateListener, false);

        DJISDKCacheKey key4 = new DJISDKCacheKey.Builder().component(COMPONENT).param("StickVerticalDirection").build();
        DJISDKCache.getInstance().startListeningForUpdates(key4, controllerHardwareStateListener, false);

        DJISDKCacheKey key5 = new DJISDKCacheKey.Builder().component(COMPONENT).param("Stick").build();
        DJISDKCache.getInstance().startListeningForUpdates(key5, controllerHardwareStateListener, false);
    }

    private void removeListener() {
        // Detaches the shared listener from all keys it was registered on.
        DJISDKCache.getInstance().stopListening(controllerHardwareStateListener);
    }

    @Override
    protected void destroy() {
        // Runs base teardown first, then stops cache updates so no snapshots are built after
        // destruction.
        super.destroy();
        removeListener();
    }

    @Override
    public void setHardwareStateCallback(HardwareState.Callback callback) {
        // The base class stores the callback first, so the initial snapshot sent by
        // initHandheldHardwareState reaches the new callback.
        super.setHardwareStateCallback(callback);
        if (callback != null) {
            registerListener();
            initHandheldHardwareState();
        } else {
            // A null callback also unsubscribes from the cache. The builder keeps its accumulated
            // values for a later registration.
            removeListener();
        }
    }
}
