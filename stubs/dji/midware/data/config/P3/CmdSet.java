// Stand-in for the drone SDK's internal enum CmdSet (the SDK's internals are not available here).
package dji.midware.data.config.P3;

/** Command sets. value() is the stand-in's own numbering (declaration order). */
public enum CmdSet {
    FLYC,
    ADS_B,
    CAMERA,
    COMMON,
    DM368,
    EYE,
    GIMBAL,
    CENTER,
    OSD,
    SIMULATOR,
    SMARTBATTERY,
    WIFI;

    public int value() {
        return ordinal();
    }
}
