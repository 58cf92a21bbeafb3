/*
 * Draws the menu toggle button and sets, on each update, whether it is shown and how opaque it is.
 * It reads the menu display config, the stage's menu visibility, the configuration's proximity
 * setting and the phone's proximity reading. The button is looked up, and given its click
 * listener, only on the first update.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.util.DeviceUtils;

/**
 * Shows the toggle button of the menu.<br/>
 * Its visibility and transparency depend on the menu state and the proximity sensor.
 */
public class MenuView extends AbstractTelemetryView {

	private ImageView editToggleButton;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public String getShortDescription() {
		return null;
	}

	@Override
	public void updateDisplay() {

		setAlpha(1.0f);

		final MenuDisplay menuDisplay = (MenuDisplay) getDisplayConfig();

		if (editToggleButton == null) {
			editToggleButton = (ImageView) findViewById(R.id.edit_toggle);
			// The listener keeps the config object read on this first update, and a tap refreshes
			// it only while that config is visible.
			editToggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (menuDisplay.isVisible()) {
						menuDisplay.refresh();
					}
				}
			});
		}

		if ((!(getModel().getStage().isMenuVisible())) && menuDisplay.isHideWhenMenuInvisibleValue()) {
			editToggleButton.setVisibility(View.GONE);
		} else {
			editToggleButton.setVisibility(View.VISIBLE);
			// Example: with the display inactive, proximity near and the sensor enabled, alpha is
			// 0 whatever the hide-when-near option says. With the display active and visible under
			// the same proximity, alpha is 0 only if that option is set, else 1.
			if (!menuDisplay.isActive() || !menuDisplay.isVisible() || (getSmartphoneData().getProximityNear() && getModel().getConfiguration().isProximitySensorEnabled() && menuDisplay.isHideWhenActiveAndProximityNear())) {
				if (getSmartphoneData().getProximityNear() && getModel().getConfiguration().isProximitySensorEnabled()) {
					// Auto hide if proximity sensor is near
					editToggleButton.setAlpha(0.0f);
				} else if (!menuDisplay.isVisible()) {
					editToggleButton.setAlpha(0.15f);
				} else {
					editToggleButton.setAlpha(0.5f);
				}
			} else {
				editToggleButton.setAlpha(1.0f);
			}
		}

		editToggleButton.setImageResource(((MenuDisplay) getDisplayConfig()).getIconIdValue());

	}

	@Override
	public Point getViewSize() {
		return new Point(33, 33);
	}

	
	@Override
	public double getFixedScale() {
		int deviceResWidth = getSmartphoneData().getDisplaySizeX();
		
		// Width is checked before the tablet test, so a tablet narrower than 1300 still gets 1.25.
		// A 1920-wide phone gets 2.0.
		if (deviceResWidth < 1300) {
			return 1.25;
		} 
		
		if (DeviceUtils.isTablet(getContext())) {
			return 1.5;
		}
		 
		if (deviceResWidth < 2000) {
			return 2.0;
		}
		
		return 2.5;
		
	}
}
