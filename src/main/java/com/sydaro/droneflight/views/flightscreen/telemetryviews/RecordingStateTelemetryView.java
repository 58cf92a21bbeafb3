/*
 * While flight data reports a video recording, writes the recording duration as minutes and
 * seconds into the text view and shows the view; otherwise it hides the view.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;

/**
 * Shows the current duration of a running video recording.<br/>
 * Hidden while no video is recorded.
 */
public class RecordingStateTelemetryView extends AbstractTextBasedTelemetryView {

	public RecordingStateTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return getContext().getResources().getString(R.string.record_short);
	}

	@Override
	protected String getUnit() {
		return getContext().getResources().getString(R.string.record_unit_m);
	}

	@Override
	protected String getAbbreviation() {
		return getContext().getResources().getString(R.string.record_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();
		FlightData flightData = getFlightData();
		if (flightData.isRecordingVideo()) {
			int d = flightData.getRecordingVideoDuration();
			// Whole hours are dropped by the modulo: d = 3725 gives min 2 and seconds 5, shown as
			// 02:05, and a duration under an hour is shown unchanged.
			int min = (d % 3600) / 60;
			int seconds = (d % 60);

			String text = String.format("%02d:%02d", min, seconds);
			TextView textView = getTextView();
			textView.setText(text);
			show();
		} else {
			hide();
		}
	}

}
