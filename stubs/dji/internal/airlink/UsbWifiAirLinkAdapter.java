// Stand-in for the drone SDK's internal class UsbWifiAirLinkAdapter (the SDK's internals are not available here).
package dji.internal.airlink;

public class UsbWifiAirLinkAdapter extends dji.sdk.airlink.WiFiLink {
}
