// Stand-in for the drone SDK's class WiFiLink, missing from this repo (the SDK's internals are not available here).
package dji.sdk.airlink;

import dji.common.airlink.SignalQualityCallback;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIParamAccessListener;

/** A video downlink; it keeps the callback that its signal quality reports go to. */
public class WiFiLink extends dji.sdk.base.BaseComponent {
    private SignalQualityCallback downlinkSignalQualityCallback;

    /** Reports the link's "DownlinkSignalQuality" cache value (in percent) to the callback as it changes. */
    private final DJIParamAccessListener signalListener = (key, oldValue, newValue) -> {
        SignalQualityCallback callback = downlinkSignalQualityCallback;
        if (callback != null && newValue != null && newValue.getData() instanceof Integer) {
            callback.onUpdate((Integer) newValue.getData());
        }
    };

    public void setDownlinkSignalQualityCallback(SignalQualityCallback callback) {
        this.downlinkSignalQualityCallback = callback;
        DJISDKCache.getInstance().stopListening(signalListener);
        if (callback != null) {
            DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getWiFiAirLinkKey(0, 0, "DownlinkSignalQuality"), signalListener, true);
        }
    }
}
