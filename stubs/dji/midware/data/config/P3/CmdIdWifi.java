// Stand-in for the drone SDK's internal class CmdIdWifi (the SDK's internals are not available here).
package dji.midware.data.config.P3;

public class CmdIdWifi {
    /** Command ids of the WIFI set. value() is the stand-in's own numbering (declaration order). */
    public enum CmdIdType {
        ConnectMasterWithIdAuthCode,
        RequestSnrPush,
        RestartWifi,
        SetWiFiCountryCode;

        public int value() {
            return ordinal();
        }
    }
}
