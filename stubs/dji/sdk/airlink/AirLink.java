// Stand-in for the drone SDK's class AirLink, missing from this repo (the SDK's internals are not available here).
package dji.sdk.airlink;

import dji.common.airlink.SignalQualityCallback;
import dji.sdk.base.BaseComponent;

/**
 * The product's air link: a WiFi link, or another link (an OcuSync link, or a Lightbridge-style
 * link adapter). The product builds it with whichever of the two it has, the other being null.
 */
public class AirLink extends BaseComponent {
    private final WiFiLink wiFiLink;
    private final BaseComponent link;
    private SignalQualityCallback downlinkSignalQualityCallback;

    public AirLink(WiFiLink wiFiLink, BaseComponent link) {
        this.wiFiLink = wiFiLink;
        this.link = link;
    }

    public WiFiLink getWiFiLink() {
        return wiFiLink;
    }

    /** The OcuSync link, if that is the link this air link was built with. */
    public OcuSyncLink getOcuSyncLink() {
        return link instanceof OcuSyncLink ? (OcuSyncLink) link : null;
    }

    /** The link this air link was built with when it is not an OcuSync link (a Lightbridge-style adapter). */
    public BaseComponent getLightbridgeLink() {
        return link instanceof OcuSyncLink ? null : link;
    }

    /** Keeps the callback for the downlink's signal quality; with an OcuSync link, that link gets it too. */
    public void setDownlinkSignalQualityCallback(SignalQualityCallback callback) {
        this.downlinkSignalQualityCallback = callback;
        OcuSyncLink ocuSyncLink = getOcuSyncLink();
        if (ocuSyncLink != null) {
            ocuSyncLink.setDownlinkSignalQualityCallback(callback);
        }
    }
}
