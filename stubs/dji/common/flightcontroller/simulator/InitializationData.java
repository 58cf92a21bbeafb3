// Stand-in for the drone SDK's class InitializationData, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

/** Where and how the simulator starts: the location, the state update frequency and the satellite count. */
public class InitializationData {
    private final LocationCoordinate2D location;
    private final int updateFrequency;
    private final int satelliteCount;

    private InitializationData(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
        this.location = location;
        this.updateFrequency = updateFrequency;
        this.satelliteCount = satelliteCount;
    }

    public static InitializationData createInstance(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
        return new InitializationData(location, updateFrequency, satelliteCount);
    }
}
