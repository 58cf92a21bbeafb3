package com.sydaro.droneflight.orientation;

import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.telemetry.ValueChangeTask;

public abstract class AttitudeController implements OrientationSensor {

	protected SmartphoneData listener;

	/**
	 * Updates the attitude calculated by the {@code OrientationSensor},
	 * after normalizing it.
	 * 
	 * @param pitch
	 *            The value, in degrees, of the pitch as obtained by the
	 *            {@code OrientationSensor}.
	 * @param yaw
	 *            The value, in degrees, of the yaw as obtained by the
	 *            {@code OrientationSensor}.
	 */
	protected void setAttitude(float pitch, float yaw) {
		// Clamp the pitch to [-30, 90]
		pitch = Math.min(90, Math.max(-30, pitch));
		// The listener must be set before this runs, because it is read here without a null check.
		// Changes are measured against the values it holds now.
		float ol_pitch = listener.getXPitch();
		float ol_yaw = listener.getYYaw();
		// Pitch is rounded after clamping, so -30.4 becomes -30. When the stored pitch is also
		// whole, the 0.1 threshold below passes only on a change of at least one full degree.
		pitch = Math.round(pitch); // only integers
		if (Math.abs(pitch - ol_pitch) >= .1f)
			adapter.setAltitude(pitch);
		// Yaw is neither clamped nor rounded, and changes under 0.25 degrees are dropped.
		if (Math.abs(yaw - ol_yaw) >= .25f)
			adapter.setVerticalSpeed(yaw);
	}

	/**
	 * Forwards the accepted attitude changes to the listener.
	 */
	private ValueChangeTask adapter = new ValueChangeTask() {

		@Override
		protected void onAltitudeChanged(float value) {
			if (listener != null) {
				listener.setXPitch(value);
			}
		}

		@Override
		protected void onVerticalSpeedChanged(float value) {
			if (listener != null) {
				listener.setYYaw(value);
			}
		}
	};

}
