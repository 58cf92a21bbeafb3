// Stand-in for the drone SDK's internal class DataOsdGetPushSdrSweepFrequency (the SDK's internals are not available here).
package dji.midware.data.model.P3;

/** The signal measured over each frequency step of a sweep. */
public class DataOsdGetPushSdrSweepFrequency extends dji.midware.data.manager.P3.DataBase {

    private int[] signalList;

    public int[] getSignalList() {
        return signalList;
    }

    public void setSignalList(int[] signalList) {
        this.signalList = signalList;
        setGetted(true);
    }
}
