/*
 * Shows the phone's battery percentage with an icon and a red, yellow or black background, and
 * hides itself while the phone is charging.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

public class AndroidBatteryPercentTelemetryView extends AbstractTextBasedTelemetryView {


	public AndroidBatteryPercentTelemetryView(Context context, AttributeSet attrs) {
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
		int batteryPercentage = getSmartphoneData().getBatteryPercentage();
		// A negative percentage means no reading and gives red dashes on black, but the charging
		// check below still runs.
		if (batteryPercentage < 0) {
			getTextView().setText("---");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
		}
		
		// Charging hides the whole view through hide, which is suppressed during HUD editing. The
		// view is shown again on the next update while not charging.
		if (getSmartphoneData() .getBatteryCharging()) {
			hide();
			return;
		} else {
			show();
			if (batteryPercentage>=0) {
				// Bands are inclusive: 30 or less gives white text on red, 31 to 50 gives black
				// text on yellow with the black icon, and above 50 gives white text on black.
				if (batteryPercentage <= 30) {
					this.getImageView().setImageResource(R.drawable.android_battery);
					getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
					this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Red));
				} else if (batteryPercentage <= 50) {
					this.getImageView().setImageResource(R.drawable.android_battery_black);
					getTextView().setTextColor(this.getContext().getResources().getColor(R.color.black));
					this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Yellow));
				} else {
					this.getImageView().setImageResource(R.drawable.android_battery);
					getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
					this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
				}
				getTextView().setText(batteryPercentage+"");
			}
		}
	}

}
