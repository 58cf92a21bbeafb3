// Stand-in for the drone SDK's internal class ParamSetRequest (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Writes flight-controller config values by key name; values pair with keys by position. */
public class ParamSetRequest extends dji.midware.data.manager.P3.DataBase {

    private String[] keys = new String[0];
    private Number[] values = new Number[0];

    public ParamSetRequest setKeys(String... keys) {
        this.keys = keys;
        return this;
    }

    public ParamSetRequest setValues(Number[] values) {
        this.values = values;
        return this;
    }

    /** One key and its value. */
    public ParamSetRequest setParam(String key, int value) {
        this.keys = new String[] {key};
        this.values = new Number[] {value};
        return this;
    }
}
