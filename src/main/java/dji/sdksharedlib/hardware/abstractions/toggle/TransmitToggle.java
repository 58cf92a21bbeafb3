/*
 * Turns transmission on or off with one switch command whose flag means enabled.
 */
package dji.sdksharedlib.hardware.abstractions.toggle;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataTransmitSwitch;
import dji.sdksharedlib.hardware.base.BaseToggle;

public class TransmitToggle extends BaseToggle {
    public TransmitToggle() {
    }

    @Override
    protected void onEnable() {
        // Only enabling reports back, through the inherited callback; the disable result goes to
        // an empty callback and is dropped.
        DataTransmitSwitch.getInstance().setEnabled(true).start(callback);
    }

    @Override
    protected void onDisable() {
        DataTransmitSwitch.getInstance().setEnabled(false).start(new DataCallback() {
            public void onSuccess(Object obj) {
            }

            public void onFailure(Ccode ccode) {
            }
        });
    }
}
