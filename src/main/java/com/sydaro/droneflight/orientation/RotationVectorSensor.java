package com.sydaro.droneflight.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.sydaro.droneflight.data.flight.SmartphoneData;

/**
 * Derives pitch and yaw from the Android rotation vector sensor. It does nothing if the device has
 * none.
 */
public class RotationVectorSensor extends AttitudeController {

	/** The hardware rotation vector sensor, or {@code null} if unavailable. */
	private Sensor sensor;

	/**
	 * Creates the sensor from a {@link SensorManager} from which it can
	 * obtain the hardware sensor (this can be {@code null}) and the
	 * {@link SmartphoneData} that is updated with the determined attitude.
	 * 
	 * @param sensorManager
	 *            The sensor manager, may be {@code null}.
	 * @param listener
	 *            The data that receives the attitude.
	 */
	public RotationVectorSensor(SensorManager sensorManager, SmartphoneData listener) {
		super.listener = listener;
		// Without a manager the sensor stays null, and register and unregister then do nothing.
		if (sensorManager != null)
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
	}

	@Override
	public void register(SensorManager sensorManager) {
		// A non-null manager must be passed here whenever a sensor was found, even if the
		// constructor got null.
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void unregister(SensorManager sensorManager) {
		if (sensor != null)
			sensorManager.unregisterListener(this, sensor);		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                updateFromVector(event.values);
                break;
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/** Rotation matrix used for getting the orientation */
    private float[] rotationMatrix = new float[9];
    /**
     * These buffers are reused on every event, so no arrays are allocated per update.
     */
    private float[] remappedMatrix = new float[9];
    private float[] orientation = new float[3];
    
    /**
     * Recalculates the orientation from a rotation vector and updates the attitude.
     * @param vector
     *            The rotation vector reported by the sensor.
     */
    public void updateFromVector(float[] vector) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vector);

        // Use the device's Z axis as the new Y axis
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z,
        		remappedMatrix);
        // getOrientation fills azimuth, pitch and roll in radians. Index 0 becomes yaw and index 1
        // becomes pitch below.
        SensorManager.getOrientation(remappedMatrix, orientation);

        //convert to degrees
        float pitch = (float) Math.toDegrees(orientation[1]);
        float yaw = (float) Math.toDegrees(orientation[0]);

        setAttitude(pitch, yaw);
    }

}
