/*
 * Shows the video signal strength as a plain number, with colours that mark weak values. A
 * negative value hides the view, and no state is kept between updates.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;

public class SignalStrengthPercentTelemetryView extends AbstractTextBasedTelemetryView {

	public SignalStrengthPercentTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return getContext().getResources().getString(R.string.signal_short);
	}

	@Override
	protected String getUnit() {
		return getContext().getResources().getString(R.string.signal_unit);
	}

	@Override
	protected String getAbbreviation() {
		return getContext().getResources().getString(R.string.signal_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();
		FlightData flightData = getFlightData();
		int videoSignalStrength = flightData.getVideoSignalStrength();
		// A negative strength hides the view and still sets placeholder text and red-on-black
		// colours.
		if (videoSignalStrength < 0) {
			hide();
			getTextView().setText("---");
			getTextView().setTextColor(getContext().getResources().getColor(R.color.Red));
			setBackgroundColor(getContext().getResources().getColor(R.color.black));
		} else {
			show();
			// Bands: 0 to 20 is white on red, 21 to 40 is black on yellow, and above 40 is white
			// on black. For example, 35 shows black on yellow.
			if (videoSignalStrength <= 20) {
				getTextView().setTextColor(getContext().getResources().getColor(R.color.white));
				setBackgroundColor(getContext().getResources().getColor(R.color.Red));

			} else if (videoSignalStrength <= 40) {
				getTextView().setTextColor(getContext().getResources().getColor(R.color.black));
				setBackgroundColor(getContext().getResources().getColor(R.color.Yellow));
			} else {
				getTextView().setTextColor(getContext().getResources().getColor(R.color.white));
				setBackgroundColor(getContext().getResources().getColor(R.color.black));
			}

			getTextView().setText("" + videoSignalStrength);

		}
	}
}
