// Stand-in for the drone SDK's internal class BaseWifiAbstraction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions.wifi;

import dji.common.airlink.WiFiFrequencyBand;
import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction;

/**
 * Base of a WiFi link's abstraction. The requests a kind of link does not serve fail with
 * COMMON_UNSUPPORTED; the subclasses override those they serve.
 */
public class BaseWifiAbstraction extends ComponentAbstraction {

    public void setFrequencyBand(WiFiFrequencyBand band, Callback callback) {
        unsupported(callback);
    }

    public void getFrequencyBand(Callback callback) {
        unsupported(callback);
    }

    public void setSsid(String ssid, Callback callback) {
        unsupported(callback);
    }

    public void getSsid(Callback callback) {
        unsupported(callback);
    }

    public void setPassword(String password, Callback callback) {
        unsupported(callback);
    }

    public void getPassword(Callback callback) {
        unsupported(callback);
    }

    public void resetWifi(Callback callback) {
        unsupported(callback);
    }

    private static void unsupported(Callback callback) {
        if (callback != null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
