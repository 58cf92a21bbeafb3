// Stand-in for the drone SDK's internal class CmdIdADS_B (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdADS_B {
    /** Command ids of the ADS_B set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        RequestLicense,
        SendWhiteList,
        SetLicenseEnabled;

        public int value() {
            return ordinal();
        }
    }
}
