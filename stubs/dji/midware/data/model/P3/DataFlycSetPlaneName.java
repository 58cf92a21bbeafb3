// Stand-in for the drone SDK's internal class DataFlycSetPlaneName (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/**
 * Sets the aircraft's name.
 */
public class DataFlycSetPlaneName extends dji.midware.data.manager.P3.DataBase {
    private String name;

    public DataFlycSetPlaneName setName(String value) {
        this.name = value;
        return this;
    }

    public String getName() {
        return name;
    }
}
