/*
 * Shows altitude as a truncated whole number in meters or feet. The unit label comes from the
 * configuration, and the text is colored red, yellow or white by height.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

/**
 * Displays the current altitude
 */
public class AltitudeTelemetryView extends AbstractTextBasedTelemetryView {


	public AltitudeTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return an abbreviated description of the view like "Alt" for altitude
	 */
	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.altitude_short);
	}

	
	@Override
	protected String getUnit() {
		if (getModel().getConfiguration().isImperialUnits())
			return this.getContext().getResources().getString(R.string.altitude_unit_ft);
		else
			return this.getContext().getResources().getString(R.string.altitude_unit_m);
	}

	@Override
	protected String getAbbreviation() {
		return this.getContext().getResources().getString(R.string.altitude_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();
			
		// With no distance value and no home lock, the view shows red dashes and skips the
		// altitude.
		if (getFlightData().getDistanceMetersWrapper()==null && !getFlightData().isHomeLocked()) {
			getTextView().setText("---");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			return;
		}
		int altitude = (int)getFlightData().getAltitudeMeters();
		
		// Meters are truncated before conversion, so 9.9 m becomes 9 and then 29 ft. The color
		// thresholds of 2 and 10 apply to the displayed unit, so 2 m shows as 6 ft in yellow
		// rather than red.
		if (getModel().getConfiguration().isImperialUnits()) 		
			altitude = (int)(altitude*3.28084);
		
		// set color
		if (altitude<2) getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
		else if (altitude<10) getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Yellow));
		else getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));

		getTextView().setText(""+altitude);
	}
	
}
