/*
 * Shows the phone's current CPU usage percentage, with warning colors as the load rises.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

public class CpuLoadTelemetryView extends AbstractTextBasedTelemetryView {


	public CpuLoadTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return this.getContext().getResources().getString(R.string.cpu_load_short);
	}
	
	@Override
	protected String getUnit() {
		return this.getContext().getResources().getString(R.string.cpu_load_unit);
	}

	@Override
	protected String getAbbreviation() {
		return this.getContext().getResources().getString(R.string.cpu_load_abbrev);
	}

	@Override
	public void updateDisplay() {
		super.updateDisplay();

		// show the CPU load
		int cpuLoad = getSmartphoneData().getCurrentCpuUsagePercent();
		// A negative value means no reading and shows red dashes on black.
		if (cpuLoad < 0) {
			getTextView().setText("---");
			getTextView().setTextColor(this.getContext().getResources().getColor(R.color.Red));
			this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
		} else {
			// Bands are inclusive at the bottom, unlike the battery views. 75 and up is white on
			// red, 50 to 74 is black on yellow, and below 50 is white on black.
			if (cpuLoad >= 75) {
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Red));
			} else if (cpuLoad >= 50) {
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.black));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.Yellow));
			} else {
				getTextView().setTextColor(this.getContext().getResources().getColor(R.color.white));
				this.setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
			}
			getTextView().setText(""+cpuLoad);
		}
	}

}
