// Stand-in for the drone SDK's class DataFlycWayPointMissionSwitch, missing from this repo (the SDK's internals are not available here).
package dji.midware.data.model.P3;

import dji.midware.data.manager.P3.DataBase;

/** The request that starts or stops the waypoint mission on the flight controller. */
public class DataFlycWayPointMissionSwitch extends DataBase {

    /** The flight controller's result code for the request (first byte received; 0 is success). */
    public int getResult() {
        return get(0, 1, Integer.class);
    }
}
