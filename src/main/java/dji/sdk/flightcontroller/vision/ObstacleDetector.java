/*
 * Turns one avoidance push into a VisionDetectionState for a single sensor position and passes it
 * to the callback. If the sensor or avoidance system reports an error, or the readings fail a
 * plausibility check, the result is an INVALID state. Nose and tail readings become a list of
 * sectors. Left and right readings become a single distance taken from the first value. Raw values
 * are divided by 100 for distances.
 */
package dji.sdk.flightcontroller.vision;

import dji.common.flightcontroller.ObstacleDetectionSector;
import dji.common.flightcontroller.ObstacleDetectionSectorWarning;
import dji.common.flightcontroller.VisionDetectionState;
import dji.common.flightcontroller.VisionSensorPosition;
import dji.common.flightcontroller.VisionSystemWarning;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;

import java.util.ArrayList;
import java.util.List;

public class ObstacleDetector {
    private static final int SENSOR_COUNT = 5;
    private int frameCount = 0;

    /**
     * Negative values map to UNKNOWN and 7000 or more maps to INVALID. Otherwise lower values give
     * higher levels: 150 gives LEVEL_4, 250 gives LEVEL_3, 350 gives LEVEL_2 and 500 gives
     * LEVEL_1.
     */
    private ObstacleDetectionSectorWarning toWarningLevel(int value) {
        if (value < 0) {
            return ObstacleDetectionSectorWarning.UNKNOWN;
        }
        if (value >= 7000) {
            return ObstacleDetectionSectorWarning.INVALID;
        }
        if (value <= 200) {
            return ObstacleDetectionSectorWarning.LEVEL_4;
        }
        if (value <= 300) {
            return ObstacleDetectionSectorWarning.LEVEL_3;
        }
        if (value <= 400) {
            return ObstacleDetectionSectorWarning.LEVEL_2;
        }
        return ObstacleDetectionSectorWarning.LEVEL_1;
    }

    /**
     * Any other sensor type maps to UNKNOWN, which isValidObservation then rejects.
     */
    private VisionSensorPosition toSensorPosition(DataEyeGetPushFrontAvoidance.SensorType type) {
        switch (type) {
            case Front:
                return VisionSensorPosition.NOSE;
            case Back:
                return VisionSensorPosition.TAIL;
            case Left:
                return VisionSensorPosition.LEFT;
            case Right:
                return VisionSensorPosition.RIGHT;
            default:
                return VisionSensorPosition.UNKNOWN;
        }
    }

    /**
     * Returns null for null, empty or over-15 arrays. Otherwise each value becomes one sector, for
     * example 250 becomes LEVEL_3 at 2.5.
     */
    private List<ObstacleDetectionSector> toSectors(int[] observeValues) {
        if (observeValues == null || observeValues.length == 0 || observeValues.length > 15) {
            return null;
        }
        List<ObstacleDetectionSector> sectors2 = new ArrayList<>(observeValues.length);
        int i = 0;
        while (i < observeValues.length) {
            sectors2.add(new ObstacleDetectionSector(toWarningLevel(observeValues[i]), ((float) observeValues[i]) / 100.0f));
            i++;
        }
        return sectors2;
    }

    /**
     * Left and right readings are rejected when the first value divided by 100 exceeds 10, so 1001
     * is rejected and 1000 is accepted. Nose and tail readings are rejected only when every value
     * exceeds 15 after division, so [1600, 1400] passes. Any other position is always rejected.
     */
    private boolean isValidObservation(VisionSensorPosition position, int[] observeValues) {
        if (observeValues == null || observeValues.length == 0 || observeValues.length > 15) {
            return false;
        }
        boolean invalidCause = false;
        if (position.equals(VisionSensorPosition.RIGHT) || position.equals(VisionSensorPosition.LEFT)) {
            if (((float) observeValues[0]) / 100.0f > 10.0f) {
                invalidCause = true;
            }
        } else if (position.equals(VisionSensorPosition.TAIL) || position.equals(VisionSensorPosition.NOSE)) {
            int invalidDataCount = 0;
            for (int i = 0; i < observeValues.length; i++) {
                if (((float) observeValues[i]) / 100.0f > 15.0f) {
                    invalidDataCount++;
                }
            }
            if (invalidDataCount == observeValues.length) {
                invalidCause = true;
            }
        } else {
            return false;
        }
        return !invalidCause;
    }

    public synchronized void reportAvoidance(DataEyeGetPushAvoidanceParam avoidanceParam, DataEyeGetPushFrontAvoidance avoidanceData, VisionDetectionState.Callback callback) {
        VisionSystemWarning warning = VisionSystemWarning.find(avoidanceParam.getAvoidFrontAlertLevel());
        VisionSensorPosition sensorPosition = toSensorPosition(avoidanceData.getSensorType());
        int[] observeValues = avoidanceData.getObserveValues();
        // The visual-sensor flag comes from the singleton instance, while the front-avoidance flag
        // and alert level come from the passed avoidanceParam.
        boolean isSensorError = !DataEyeGetPushAvoidanceParam.getInstance().isVisualSensorWorking() || !avoidanceParam.isAvoidFrontWork() || VisionSystemWarning.INVALID.equals(warning) || VisionSystemWarning.UNKNOWN.equals(warning);
        boolean isInvalid = isSensorError || !isValidObservation(sensorPosition, observeValues);
        double d = 0.0d;
        List<ObstacleDetectionSector> sectors = null;
        if (isInvalid) {
            // An invalid result keeps the sensor position but reports distance 0, no sectors and
            // the INVALID warning.
            callback.onUpdate(VisionDetectionState.createInstance(false, 0.0d, VisionSystemWarning.INVALID, null, sensorPosition));
            return;
        }
        // Nose and tail report sectors and leave the distance at 0, while left and right report a
        // distance with no sectors.
        if (sensorPosition == VisionSensorPosition.NOSE || sensorPosition == VisionSensorPosition.TAIL) {
            sectors = toSectors(observeValues);
        } else {
            d = ((double) observeValues[0]) / 100.0d;
        }
        VisionDetectionState state = VisionDetectionState.createInstance(true, d, warning, sectors != null ? (ObstacleDetectionSector[]) sectors.toArray(new ObstacleDetectionSector[sectors.size()]) : null, sensorPosition);
        callback.onUpdate(state);
    }
}
