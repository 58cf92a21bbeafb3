/*
 * Turns the receiver on or off with one switch command whose flag means disabled, so enabling
 * sends false.
 */
package dji.sdksharedlib.hardware.abstractions.toggle;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataReceiverSwitch;
import dji.sdksharedlib.hardware.base.BaseToggle;

public class ReceiverToggle extends BaseToggle {
    public ReceiverToggle() {
    }

    @Override
    protected void onEnable() {
        // Only enabling reports back, through the inherited callback; disabling passes an empty
        // callback, so its outcome is dropped.
        DataReceiverSwitch.getInstance().setDisabled(false).start(callback);
    }

    @Override
    protected void onDisable() {
        DataReceiverSwitch.getInstance().setDisabled(true).start(new DataCallback() {
            public void onSuccess(Object obj) {
            }

            public void onFailure(Ccode ccode) {
            }
        });
    }
}
