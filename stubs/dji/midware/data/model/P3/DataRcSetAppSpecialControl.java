// Stand-in for the drone SDK's internal class DataRcSetAppSpecialControl (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Reads (GET_AIRCRAFT_TYPE) or writes (SET_AIRCRAFT_TYPE) the aircraft type the remote controller
 * is set for.
 */
public class DataRcSetAppSpecialControl extends dji.midware.data.manager.P3.DataBase {

    public enum CmdType {
        GET_AIRCRAFT_TYPE,
        SET_AIRCRAFT_TYPE;
    }

    public enum RcAircraftType {
        ;

        /** The stand-in's own numbering (declaration order). */
        public int getValue() {
            return ordinal();
        }

        /** The constant with that number, or null. */
        public static RcAircraftType find(int value) {
            for (RcAircraftType v : values()) {
                if (v.getValue() == value) {
                    return v;
                }
            }
            return null;
        }
    }

    private CmdType cmdType;

    public DataRcSetAppSpecialControl setCmdType(CmdType cmdType) {
        this.cmdType = cmdType;
        return this;
    }

    private int value;

    /** The value to write; a read's reply sets it too. */
    public DataRcSetAppSpecialControl setValue(byte value) {
        this.value = value;
        return this;
    }

    public int getValue() {
        return value;
    }
}
