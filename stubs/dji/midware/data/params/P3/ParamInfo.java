// Stand-in for the drone SDK's internal class ParamInfo (the SDK's internals are not available here).
package dji.midware.data.params.P3;

/** One named flight-controller parameter: its name, its hash (the id sent on the wire) and value. */
public class ParamInfo {
    public String name;
    public int hash;
    public Number value;

    public ParamInfo(String name, int hash, Number value) {
        this.name = name;
        this.hash = hash;
        this.value = value;
    }

    /** The value last written to the parameter (ParamManager2.write keeps it). */
    public Number setvalue;
    /** The parameter's index in its table. */
    public int index;
    /** The size of its value in bytes. */
    public int size;
    /** The type of its value. */
    public TypeId typeId;

    /** Value types of parameters (a name of the stand-in's own; the callers switch on the constants). */
    public enum TypeId {
        BYTE,
        INT08S,
        INT08U,
        INT16S,
        INT16U,
        INT32S,
        INT32U,
        INT64S,
        INT64U,
        DOUBLE
    }
}
