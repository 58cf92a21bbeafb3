// Stand-in for the drone SDK's internal class DataOsdGetSDRPushCustomCodeRate (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The SDR link's current data rate. */
public class DataOsdGetSDRPushCustomCodeRate extends dji.midware.data.manager.P3.DataBase {

    private float codeRate;

    public float getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(float codeRate) {
        this.codeRate = codeRate;
        setGetted(true);
    }
}
