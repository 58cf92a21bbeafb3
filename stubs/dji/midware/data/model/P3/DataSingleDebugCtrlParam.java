// Stand-in for the drone SDK's internal class DataSingleDebugCtrlParam (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** Sets one vision debug control value. */
public class DataSingleDebugCtrlParam extends dji.midware.data.manager.P3.DataBase {

    public enum CtrlType {
        FIXWING_GIMBALCTRL;
    }

    private CtrlType ctrlType;
    private float ctrlValue;

    public DataSingleDebugCtrlParam setCtrlParam(CtrlType ctrlType, float ctrlValue) {
        this.ctrlType = ctrlType;
        this.ctrlValue = ctrlValue;
        return this;
    }
}
