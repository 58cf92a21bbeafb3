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
}
