/*
 * Overlay close button whose tap finishes the hosting Activity. updateDisplay wires the click once
 * and shows or hides the button based on menu, display-config and proximity state.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.layout.ActionButtons;

public class CloseView extends MenuView {

	
	private ImageView closeToggle;
	
	public CloseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void updateDisplay() {
		
		this.setAlpha(1);
			
		// The listener is attached only on the first update, when the ImageView is looked up.
		if(closeToggle == null){
			closeToggle = (ImageView) findViewById(R.id.close_toggle);
			closeToggle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionButtons actionButtons = new ActionButtons();
					// Switches off any active editing mode before the hosting Activity is finished.
					actionButtons.refreshOtherMenu(getModel().getStage(), null);
					((Activity)getContext()).finish();
				}
			});
		}
		// Visible when the menu is shown or the display is set not to hide with the menu. It is
		// hidden while the proximity sensor reads near and proximity hiding is enabled.
		if ((getModel().getStage().isMenuVisible()||!getDisplayConfig().isHideWhenMenuInvisibleValue()) && !(getSmartphoneData().getProximityNear()&& getModel().getStage().isProximityHidingEnabled())) {
			
			closeToggle.setAlpha(1);
			closeToggle.setVisibility(View.VISIBLE);
		} else {
			closeToggle.setAlpha(0);
			closeToggle.setVisibility(View.GONE);
		}
	}
}
