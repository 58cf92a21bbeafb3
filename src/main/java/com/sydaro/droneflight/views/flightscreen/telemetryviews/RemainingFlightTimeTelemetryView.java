/*
 * Writes the remaining flight time as mm:ss, or --:-- when neither trial mode nor the motors are
 * on. While a trial is running, it replaces the flight data's remaining time with a countdown from
 * 300 and colours the text by how much is left. Otherwise the text is white.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;

/**
 * Displays the remaining flight time as mm:ss.<br/>
 * In trial mode the color changes depending on the remaining trial time.
 */
public class RemainingFlightTimeTelemetryView extends AbstractTextBasedTelemetryView {

	public RemainingFlightTimeTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public String getShortDescription() {
		return getContext().getResources().getString(R.string.remaining_flight_time_short);
	}

	@Override
	protected String getUnit() {
		return getContext().getResources().getString(R.string.remaining_flight_time_unit_m);
	}

	@Override
	protected String getAbbreviation() {
		// Uses the same trial test as updateDisplay, so the label and the countdown switch
		// together.
		if (getFlightData().isTrialMode() && !(getFlightData().isTrialTimeOver())) {
			return getContext().getResources().getString(R.string.flight_time_restriction_abbr);
		} else {
			return getContext().getResources().getString(R.string.remaining_flight_time_abbrev);
		}
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();
		FlightData flightData = getFlightData();

		boolean isMotorsOn = flightData.isMotorsOn();

		if (!getFlightData().isTrialMode() && !isMotorsOn) {
			// The text colour is left as the last update set it.
			getTextView().setText("--:--");
		} else {
			int remainingTotal;

			remainingTotal = flightData.getRemainingflightTime();
			if (getFlightData().isTrialMode() && (!(flightData.isTrialTimeOver()))) {
				// With no trial start recorded, the full 300 is shown.
				if (flightData.getTrialTimeStartedWithWrapper() == null) {
					remainingTotal = 300;
				} else {
					// Example: flight time 1450 and start 250 give 300 - 120 = 180, shown in
					// yellow as 03:00. A value of 60 or less is red, and one above 180 is green.
					remainingTotal = 300 - (flightData.getFlightTime() - flightData.getTrialTimeStartedWith()) / 10;
				}

				if (remainingTotal <= 60) {
					getTextView().setTextColor(getContext().getResources().getColor(R.color.Red));
				} else if (remainingTotal <= 180) {
					getTextView().setTextColor(getContext().getResources().getColor(R.color.Yellow));
				} else {
					getTextView().setTextColor(getContext().getResources().getColor(R.color.Green));
				}

			} else {
				// Text color is white as default
				getTextView().setTextColor(getContext().getResources().getColor(R.color.white));
			}

			int min = (remainingTotal % 3600) / 60;
			int seconds = (remainingTotal % 60);

			String text = String.format("%02d:%02d", min, seconds);
			getTextView().setText(text);
		}
	}
}
