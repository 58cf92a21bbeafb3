/*
 * Shows the drone battery percentage from flight data, coloring the text and background by level.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

public class BatteryPercentTelemetryView extends AbstractTextBasedTelemetryView {


	public BatteryPercentTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.battery_short);
	}
	
	@Override
	protected String getUnit() {
		return this.getContext().getResources().getString(R.string.battery_unit);
	}

	@Override
	protected String getAbbreviation() {
		return this.getContext().getResources().getString(R.string.battery_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();

		// show battery percentage
		int batteryPercentage = getFlightData().getBatteryPercentage();
		// A negative value means no reading and shows red dashes on black.
		if (batteryPercentage < 0) {
			getTextView().setText("---");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
		} else {
			// Bands are inclusive at the top: 0 to 30 is white on red, 31 to 50 is black on
			// yellow, and anything above 50 is white on black. For example, 50 stays yellow and 51
			// turns black.
			if (batteryPercentage <= 30) {
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Red));
			} else if (batteryPercentage <= 50) {
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.black));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Yellow));
			} else {
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
			}
			getTextView().setText(batteryPercentage+"");
		}
	}

}
