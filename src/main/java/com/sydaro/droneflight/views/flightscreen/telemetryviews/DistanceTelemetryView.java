/*
 * Shows the distance to home as a whole number in meters or feet, turning yellow once it passes
 * 1000 in the displayed unit.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

public class DistanceTelemetryView extends AbstractTextBasedTelemetryView {


	public DistanceTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return an abbreviated description of the view like "Alt" for altitude
	 */
	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.distance_short);
	}

	
	@Override
	protected String getUnit() {
		if (getModel().getConfiguration().isImperialUnits())
			return this.getContext().getResources().getString(R.string.distance_unit_ft);
		else
			return this.getContext().getResources().getString(R.string.distance_unit_m);
	}

	@Override
	protected String getAbbreviation() {
		return this.getContext().getResources().getString(R.string.distance_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();

		
		// With no distance value and no home lock, red dashes are shown and the value is skipped.
		if (getFlightData().getDistanceMetersWrapper()==null && !getFlightData().isHomeLocked()) {
			getTextView().setText("-----");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			return;
		}
		
		// set display value
		int distance = getFlightData().getDistanceMeters();
		// The conversion truncates, and the 1000 threshold is applied after it. So 400 m becomes
		// 1312 ft and turns yellow, while 400 in metric stays white.
		if (getModel().getConfiguration().isImperialUnits())
			distance = (int)(distance*3.28084);
		getTextView().setText(""+distance);
	
		// set color
		if (distance>1000) 
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Yellow));
		else
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
	}
	
}
