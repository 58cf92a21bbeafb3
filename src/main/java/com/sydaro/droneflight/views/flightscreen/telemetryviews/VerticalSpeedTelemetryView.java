/*
 * Shows vertical speed as a one-decimal number in m/s, or in ft/s with imperial units, supplying
 * the unit and abbreviation to the text-based base class. A red "--" replaces the value when there
 * is no telemetry outside demo mode.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaro.droneflight.R;

public class VerticalSpeedTelemetryView extends AbstractTextBasedTelemetryView {

    public VerticalSpeedTelemetryView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getShortDescription() {
        return getContext().getResources().getString(R.string.vertical_speed_short);
    }

    @Override
    protected String getUnit() {
        if (getModel().getConfiguration().isImperialUnits()) {
            return getContext().getResources().getString(R.string.vertical_speed_unit_fts);
        } else {
            return getContext().getResources().getString(R.string.vertical_speed_unit_ms);
        }
    }

    @Override
    protected String getAbbreviation() {
        return getContext().getResources().getString(R.string.vertical_speed_abbrev);
    }

    @Override
    public void updateDisplay() {
        super.updateDisplay();

        // Demo mode shows a value even without telemetry.
        if (getFlightData().getTelemetry() == null && !getFlightData().isDemoMode()) {
            getTextView().setText("--");
            getTextView().setTextColor(getContext().getResources().getColor(R.color.Red));
        } else {
            String valueString;

            float baseValue = getFlightData().getVerticalSpeedMetersPerSecond();
            if (getModel().getConfiguration().isImperialUnits()) {
                // 3.28084 ft per metre, e.g. 2.0 m/s becomes 6.56 and displays as "6.6".
                baseValue = (float)(baseValue * 3.28084);
            }

            // Formatting uses the default locale, so the separator may be a comma. Small negatives
            // such as -0.04 round to "-0.0" or "-0,0", and both forms are rewritten without the
            // sign.
            valueString = String.format("%.1f", baseValue);
            if ("-0.0".equals(valueString)) {
                valueString = "0.0";
            }
            if ("-0,0".equals(valueString)) {
                valueString = "0,0";
            }

            getTextView().setText(valueString);
            getTextView().setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }
}
