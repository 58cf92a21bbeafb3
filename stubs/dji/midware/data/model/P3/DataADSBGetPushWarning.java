// Stand-in for the drone SDK's internal class DataADSBGetPushWarning (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import java.util.ArrayList;

/**
 * The ADS-B push of nearby aircraft (an empty list until one came). It holds the values the push
 * carried (one setter each; setting one marks the push as received).
 */
public class DataADSBGetPushWarning extends dji.midware.data.manager.P3.DataBase {
    /** One aircraft the ADS-B receiver heard. */
    public static class FlightItem {
        public String ICAOAddress;
        public double latitude;
        public double longitude;
        public float heading;
        public int distance;
        public int warningLevel;
    }

    private static DataADSBGetPushWarning instance;

    public static synchronized DataADSBGetPushWarning getInstance() {
        if (instance == null) {
            instance = new DataADSBGetPushWarning();
        }
        return instance;
    }

    private int warningType;

    public synchronized int getWarningType() {
        return warningType;
    }

    public synchronized void setWarningType(int value) {
        this.warningType = value;
        setGetted(true);
    }

    private ArrayList<FlightItem> list = new ArrayList<>();

    public synchronized ArrayList<FlightItem> getList() {
        return list;
    }

    public synchronized void setList(ArrayList<FlightItem> value) {
        this.list = value;
        setGetted(true);
    }
}
