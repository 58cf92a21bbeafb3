/*
 * Shows the remote controller battery percentage, choosing the icon, text color and background by
 * level.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

public class ControllerBatteryPercentTelemetryView extends AbstractTextBasedTelemetryView {


	public ControllerBatteryPercentTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.controller_battery_short);
	}
	
	@Override
	protected String getUnit() {
		return this.getContext().getResources().getString(R.string.battery_unit);
	}

	@Override
	protected String getAbbreviation() {
		return null;
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();

		// show battery percentage
		int controllerBattery = getFlightData().getRemoteControllerBatteryPercentage();
		// A negative value means no reading: the full-level icon is used with red dashes on black.
		if (controllerBattery < 0) {
			this.getImageView().setImageResource(R.drawable.controller_battery_3);
			getTextView().setText("---");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
		} else {
			// Bands are inclusive: 30 or less gives the low icon with white on red, 31 to 50 gives
			// the black middle icon with black on yellow, and above 50 gives the full icon with
			// white on black.
			if (controllerBattery <= 30) {
				this.getImageView().setImageResource(R.drawable.controller_battery);
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Red));
			} else if (controllerBattery <= 50) {
				this.getImageView().setImageResource(R.drawable.controller_battery_2_black);
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.black));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Yellow));
			} else {
				this.getImageView().setImageResource(R.drawable.controller_battery_3);
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
			}
			getTextView().setText(controllerBattery+"");
		}
	}

}
