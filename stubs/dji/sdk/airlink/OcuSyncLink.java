// Stand-in for the drone SDK's class OcuSyncLink, missing from this repo (the SDK's internals are not available here).
package dji.sdk.airlink;

import dji.common.airlink.SignalQualityCallback;

/** A video downlink; it keeps the callback that its signal quality reports go to. */
public class OcuSyncLink extends dji.sdk.base.BaseComponent {
    private SignalQualityCallback downlinkSignalQualityCallback;

    public void setDownlinkSignalQualityCallback(SignalQualityCallback callback) {
        this.downlinkSignalQualityCallback = callback;
    }
}
