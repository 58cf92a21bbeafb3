/*
 * Draws a small compass widget from flight data headings: an aircraft symbol, a compass rose, an
 * optional view cone for the phone's heading and a home indicator. In north-up mode the compass
 * stays fixed and the aircraft turns. Otherwise everything is offset by minus the drone heading,
 * so the aircraft points up and the compass turns. The Context must be a StereoViewActivity, which
 * supplies the device heading and the flight school controls. Tapping the aircraft toggles assist
 * or starts a take-off, if flight school is available and enabled.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.views.flightscreen.StereoViewActivity;
import com.sydaro.droneflight.views.flightscreen.flightschoolcontrols.FlightSchoolController;

/**
 * Displays the view- and home direction of the drone relative to the controller
 */
public class DroneDirectionView extends AbstractTelemetryView {
	private ImageView aircraftRotationView;
	private ImageView homeIndicatorView;
	private ImageView viewConeView;
	private ImageView compassView;
	
	public DroneDirectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.drone_direction_short);
	}

	@Override
	public void updateDisplay() {
		if (this.aircraftRotationView==null) {
			this.aircraftRotationView = (ImageView) findViewById(R.id.aircraft_rotation_status);
			// The click listener is bound only when the aircraft view is first looked up, so
			// flight school availability and settings are read just once.
			bindClickListener();
		}
		if (this.homeIndicatorView==null) this.homeIndicatorView = (ImageView) findViewById(R.id.home_indicator);
		if (this.viewConeView ==null) this.viewConeView = (ImageView) findViewById(R.id.view_cone);
		if (this.compassView ==null) this.compassView = (ImageView) findViewById(R.id.compass);
		
		// keep north up or turn the compass against the drone heading
		int viewConeRotationOffset = 0;
		// Example: a heading of 90 without north-up gives an offset of -90, so the aircraft
		// rotates to 0 and the compass to -90.
		if (!getModel().getStage().isNorthUp()) viewConeRotationOffset = -getFlightData().getDroneHeadDirection();

		// rotate the aircraft symbol
		this.aircraftRotationView.setRotation(getFlightData().getDroneHeadDirection()+viewConeRotationOffset);

		// rotate the compass
		this.compassView.setRotation(viewConeRotationOffset);
		
		
		// currently has no effect
		if (getModel().getConfiguration().isModeCheckEnabled() && getModel().getConfiguration().getFlightMode()==0) {}

		// hide when not connected
		if (!getFlightData().isConnected()) {
			homeIndicatorView.setImageResource(R.drawable.circle_not_connected);
			aircraftRotationView.setAlpha(0.5f);
			this.viewConeView.setVisibility(View.GONE);
			this.compassView.setVisibility(View.GONE);
		} else {
			StereoViewActivity stereoViewActivity = (StereoViewActivity)this.getContext();
			this.compassView.setVisibility(View.VISIBLE);
			
			// show the view cone only if the device sensor data is available
			if (stereoViewActivity.hasDeviceHeading() && getSmartphoneData().getMagnetometerValues()!=null && getSmartphoneData().getAccelerometerValues()!=null) {
				this.viewConeView.setVisibility(View.VISIBLE);
				// The cone angle is the drone heading plus the offset minus the device heading.
				// For example, north-up with the drone at 90 and the device at 30 turns the cone
				// to 60.
				this.viewConeView.setRotation((getFlightData().getDroneHeadDirection()+viewConeRotationOffset)-(stereoViewActivity.getDeviceHeading()));
			} else {
				this.viewConeView.setVisibility(View.GONE);
			}
			aircraftRotationView.setAlpha(1f);
			if (!getFlightData().isHomeLocked()) {
				homeIndicatorView.setImageResource(R.drawable.circle_red);
			} else {
				
				int distance = getFlightData().getDistanceMeters();
				// A home distance of 5 m or less is green and up to 10 m is yellow. Anything
				// farther shows a red arrow pointing toward home, offset like the compass.
				if (distance<=5) {
					homeIndicatorView.setImageResource(R.drawable.circle_green);
				} else if (distance<=10) {
					homeIndicatorView.setImageResource(R.drawable.circle_yellow);
				} else {
					homeIndicatorView.setImageResource(R.drawable.arrow_red);
					homeIndicatorView.setRotation(viewConeRotationOffset+getFlightData().getHomeDirection());
				}
			}
		}
	}

	private void bindClickListener() {
		if (getFlightData().getFlightSchoolData().isAvailable() && getModel().getConfiguration().isFlightSchoolEnabled()) {
			this.aircraftRotationView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With motors on or in the air, a tap toggles flight school assist. On the
					// ground it asks the activity's controls to take off, if there are any.
					if (getFlightData().isMotorsOn() || getFlightData().isFlying()) {
						getFlightData().getFlightSchoolData().setAssistEnabled(!getFlightData().getFlightSchoolData().isAssistEnabled());
					} else {
						FlightSchoolController controls = ((StereoViewActivity)DroneDirectionView.this.getContext()).getFlightSchoolControls();
						if (controls != null) {
							controls.takeOff();
						}
					}
				}
			});
		}
	}

	@Override
	public Point getViewSize() {
		return new Point(75,75);
	}
}
