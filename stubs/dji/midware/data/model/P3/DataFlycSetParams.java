// Stand-in for the drone SDK's internal class DataFlycSetParams (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Writes named flight-controller parameters; once the reply arrives (setRecData), the values written land in ParamManager. */
public class DataFlycSetParams extends dji.midware.data.manager.P3.DataBase {
    private String[] names = new String[0];
    private Number[] values = new Number[0];

    public synchronized DataFlycSetParams setParam(String name, Number value) {
        return setParams(new String[] {name}, new Number[] {value});
    }

    /** values[i] is the value of names[i]. */
    public synchronized DataFlycSetParams setParams(String[] names, Number[] values) {
        this.names = names;
        this.values = values;
        return this;
    }

    @Override
    public synchronized void setRecData(byte[] data) {
        super.setRecData(data);
        for (int i = 0; i < names.length; i++) {
            dji.midware.data.manager.P3.ParamManager.write(names[i], values[i]);
        }
    }
}
