/*
 * A fixed 50 by 50 telemetry view whose update looks up its two indicator images and keeps both
 * fully transparent, with the aircraft indicator also set to gone.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydaro.droneflight.R;

public class PhoneDirectionView extends AbstractTelemetryView {

	private ImageView aircraftIndicator;
	private ImageView homeIndicator;

	public PhoneDirectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return "xxx" + getContext().getResources().getString(R.string.drone_direction_short);
	}

	@Override
	public void updateDisplay() {
		// Lookups are cached in the fields, so findViewById runs only on the first update.
		if (aircraftIndicator == null) {
			aircraftIndicator = (ImageView) findViewById(R.id.aircraft_rotation_status);
		}
		aircraftIndicator.setVisibility(View.GONE);

		if (homeIndicator == null) {
			homeIndicator = (ImageView) findViewById(R.id.home_indicator);
		}
		aircraftIndicator.setAlpha(0.0f);
		homeIndicator.setAlpha(0.0f);

	}

	@Override
	public Point getViewSize() {
		return new Point(50, 50);
	}

}
