// Stand-in for the drone SDK's internal enum DeviceType (the SDK's internals are not available here).
package dji.midware.data.config.P3;

/** Senders and receivers of packets. value() is the stand-in's own numbering (declaration order). */
public enum DeviceType {
    APP,
    FLYC,
    DM368_G,
    CAMERA,
    SINGLE,
    GIMBAL,
    DM368,
    RC,
    BATTERY,
    OFDM,
    OSD,
    WIFI,
    WIFI_G;

    public int value() {
        return ordinal();
    }
}
