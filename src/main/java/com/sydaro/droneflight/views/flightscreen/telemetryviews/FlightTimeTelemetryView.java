/*
 * Shows the elapsed flight time as minutes and seconds while the motors are on, and dashes
 * otherwise.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

/**
 * Displays the flight time
 */
public class FlightTimeTelemetryView extends AbstractTextBasedTelemetryView {

	public FlightTimeTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return a user-friendly description of the view
	 */
	@Override
	public String getShortDescription() {
		return getContext().getResources().getString(R.string.flight_time_short);
	}

	
	@Override
	protected String getUnit() {
		return getContext().getResources().getString(R.string.flight_time_unit_m);
	}

	@Override
	protected String getAbbreviation() {
		return getContext().getResources().getString(R.string.flight_time_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();
		
		if (getFlightData().isMotorsOn()) {
			// The raw value is divided by 10 and used as seconds, and the modulo drops whole
			// hours. For example, 7450 gives 745 s and 12:25, while 36100 gives 3610 s and 00:10.
			int FlightTimeS = getFlightData().getFlightTime()/10;

			int minutes = (FlightTimeS % 3600) / 60;
			int seconds = FlightTimeS % 60;
			
			String FlightTimeText = String.format("%02d:%02d", minutes, seconds);
			getTextView().setText(FlightTimeText);
		} else {
			getTextView().setText("--:--");
		}
		

		
	}
}
