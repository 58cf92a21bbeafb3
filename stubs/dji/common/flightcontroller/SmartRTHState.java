// Stand-in for the drone SDK's enum SmartRTHState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;

public enum SmartRTHState {
    IDLE, COUNTING_DOWN, EXECUTED, CANCELLED;

    /** COUNTING_DOWN while the battery push carries a running go-home countdown, IDLE otherwise. */
    public static SmartRTHState getSmartRTHStateFromBattery(DataFlycGetPushSmartBattery battery) {
        return battery.getGoHomeCountDown() > 0 ? COUNTING_DOWN : IDLE;
    }
}
