// Stand-in for the drone SDK's internal class DataConfig (the SDK's internals are not available here).
package dji.midware.data.config.P3;

/** Packet header choices. value() is the stand-in's own numbering (declaration order). */
public class DataConfig {
    public enum CMDTYPE {
        REQUEST,
        ACK;

        public int value() {
            return ordinal();
        }
    }

    public enum EncryptType {
        NO;

        public int value() {
            return ordinal();
        }
    }

    public enum NEEDACK {
        YES,
        NO;

        public int value() {
            return ordinal();
        }
    }
}
