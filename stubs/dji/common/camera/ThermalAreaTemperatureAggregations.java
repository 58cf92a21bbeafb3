// Stand-in for the drone SDK's class ThermalAreaTemperatureAggregations, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

import android.graphics.Point;

/** Average, minimum and maximum temperature of the metered area, with the pixels of min and max. */
public class ThermalAreaTemperatureAggregations {
    private final float averageAreaTemperature;
    private final float minAreaTemperature;
    private final Point minTemperaturePoint;
    private final float maxAreaTemperature;
    private final Point maxTemperaturePoint;

    public ThermalAreaTemperatureAggregations(float averageAreaTemperature, float minAreaTemperature, Point minTemperaturePoint, float maxAreaTemperature, Point maxTemperaturePoint) {
        this.averageAreaTemperature = averageAreaTemperature;
        this.minAreaTemperature = minAreaTemperature;
        this.minTemperaturePoint = minTemperaturePoint;
        this.maxAreaTemperature = maxAreaTemperature;
        this.maxTemperaturePoint = maxTemperaturePoint;
    }

    public interface Callback {
        void onUpdate(ThermalAreaTemperatureAggregations aggregations);
    }
}
