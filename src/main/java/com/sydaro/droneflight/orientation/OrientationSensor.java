package com.sydaro.droneflight.orientation;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * An orientation source that also receives the sensor callbacks for the listeners it registers.
 */
public interface OrientationSensor extends SensorEventListener {

	/**
	 * Register the listeners corresponding to this sensor.
	 */
	void register(SensorManager sensorManager);

	/**
	 * Unregister the listeners corresponding to this sensor.
	 */
	void unregister(SensorManager sensorManager);

}
