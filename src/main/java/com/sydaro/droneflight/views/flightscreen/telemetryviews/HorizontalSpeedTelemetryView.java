/*
 * Shows horizontal speed as a truncated whole number in km/h or mph, always in white once a value
 * is available.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

/**
 * Displays the current horizontal speed
 */
public class HorizontalSpeedTelemetryView extends AbstractTextBasedTelemetryView {


	public HorizontalSpeedTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return an abbreviated description of the view like "Alt" for altitude
	 */
	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.speed_short);
	}

	
	@Override
	protected String getUnit() {
		if (getModel().getConfiguration().isImperialUnits())
			return this.getContext().getResources().getString(R.string.speed_unit_mph);
		else
			return this.getContext().getResources().getString(R.string.speed_unit_kmh);
	}

	@Override
	protected String getAbbreviation() {
		return this.getContext().getResources().getString(R.string.speed_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();
		
		// With no speed value and no home lock, red dashes are shown.
		if (getFlightData().getHorizontalSpeedMetersPerSecondWrapper()==null && !getFlightData().isHomeLocked()) {
			getTextView().setText("--");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			return;
		}
		
		// Meters per second times 3.6 gives km/h, truncated, so 10 m/s shows 36.
		int speedInKilometersPerHour = (int)(getFlightData().getHorizontalSpeedMetersPerSecond()*3.6);
		
		// convert to mi/h if under imperial measurements
		int speedInMilesPerHour = speedInKilometersPerHour;
		// In metric the displayed variable holds km/h. In imperial the speed is recomputed from
		// m/s with the extra factor 0.621371, so 10 m/s shows 22.
		if (getModel().getConfiguration().isImperialUnits())
			speedInMilesPerHour = (int)(getFlightData().getHorizontalSpeedMetersPerSecond()*3.6*0.621371);
		
		getTextView().setText(""+speedInMilesPerHour);
		getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
	
	}
	
}
