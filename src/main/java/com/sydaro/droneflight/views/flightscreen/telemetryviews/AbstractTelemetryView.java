/*
 * Base for the flight-screen overlay widgets. It holds the flight data, smartphone data and model
 * passed in through setters, and registers itself as a listener on the model's stage. It waits
 * until the first draw with a measured width before calling updateDisplay, where subclasses
 * render. Visibility changes are posted to the UI thread through the hosting Activity, so the
 * Context must be an Activity. While HUD editing is on, hide does nothing unless the subclass opts
 * in through shouldHideWhileEditing, and the visibility saved when editing started is restored
 * when it ends.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;

import de.allevel.fxl.modeling.ModelListener;
import de.allevel.fxl.modeling.ModelEvent;

public abstract class AbstractTelemetryView extends LinearLayout implements ModelListener {
	private FlightData flightData;
	private SmartphoneData smartphoneData;
	private DroneFlightModel model;
	private AbstractTelemetryDisplay displayConfig;
	/**
	 * Stays true until the first draw with a nonzero measured width. Until then setTrash does not
	 * call updateDisplay, since the text views size their text from the measured height.
	 */
	private boolean needsLayout = true;
	/**
	 * Visibility captured when HUD editing starts; it decides whether the view is hidden or shown
	 * again when editing ends.
	 */
	private int savedVisibility;
	private boolean hudEditing;
	private boolean isNew = false;
	private boolean trash = false;
	private boolean forceTrashSymbol = false;
	private int menuItemWidth;
	
	public AbstractTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Re-renders only when the value actually changes and the first layout pass has already
	 * happened.
	 */
	public void setTrash(boolean trash)
	{
		if (this.trash!=trash)
		{
			this.trash = trash;
			if (!needsLayout) updateDisplay();
		}
	}
	
	public abstract String getShortDescription();
	
	/**
	 * Removes this view from the model's listeners
	 */
	public void detachListener() {
		// Requires setModel to have been called first, because model is dereferenced here.
		model.getStage().removeModelListener(this);
	}
	
	abstract public void updateDisplay();
	
	public void onStop() {
		
	}
	
	abstract public Point getViewSize();
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A zero width means the view has not been measured yet, so rendering waits for a later
		// draw.
		if (needsLayout && getMeasuredWidth() != 0) {
			updateDisplay();
			needsLayout = false;
		}
		super.onDraw(canvas);
	}
	
	public void setMenuItemWidth(int menuItemWidth) {
		this.menuItemWidth = menuItemWidth;
	}

	public int getMenuItemWidth() {
		return menuItemWidth;
	}
	
	/**
	 * Sets the View to visible
	 */
	public void show() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.VISIBLE);
			}
		});
	}
	
	public double getFixedScale() {
		return -1;
	}
	
	/**
	 * Sets the menu item to invisible
	 */
	public void hide() {
		// While editing, hiding goes through only for views that opt in.
		if (hudEditing == false || shouldHideWhileEditing()) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Returns true if the menu item should disappear while the layout is edited in the hud
	 */
	public boolean shouldHideWhileEditing() {
		return false;
	}
	
	public void setForceTrashSymbol(boolean show) {
		forceTrashSymbol = show;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setFlightData(FlightData flightData) {
		this.flightData = flightData;
	}

	/**
	 * Registers this view on the model's stage; pair it with detachListener when the view is
	 * discarded.
	 */
	public void setModel(DroneFlightModel model) {
		this.model = model;
		model.getStage().addModelListener(this);
	}

	public FlightData getFlightData() {
		return this.flightData;
	}
	
	public DroneFlightModel getModel() {
		return model;
	}
	
	public AbstractTelemetryDisplay getDisplayConfig() {
		return this.displayConfig;
	}
	
    public void setDisplayConfig(AbstractTelemetryDisplay telemetryDisplay) {
    	this.displayConfig = telemetryDisplay;    	
    }
	
    /**
     * Posts updateDisplay to the UI thread, so callers on other threads can trigger a redraw.
     */
    protected void refresh() {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateDisplay();
				}
			});
    }

	private void onSettingChanged(ModelEvent event) {
		if (event.getName() == "hudEditingEnabled") {
			// Entering edit mode: the flag is set before the post, so the posted hide call passes
			// its check only because shouldHideWhileEditing is true in that branch. Views that do
			// not hide, or whose trial time is over, are re-rendered and shown.
			if (model.getStage().isHudEditingEnabled()&& hudEditing == false) {
				hudEditing = true;
				savedVisibility = getVisibility();
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!shouldHideWhileEditing() || (shouldHideWhileEditing() && getFlightData().isTrialTimeOver())) {
							updateDisplay();
							show();
						}
						else
							hide();
					}
				});
			} else if (model.getStage().isHudEditingEnabled() == false && hudEditing == true) {
				// Leaving edit mode: the flag is cleared first so hide is no longer suppressed. A
				// view that was gone before editing is hidden again, and one hidden for editing is
				// shown.
				hudEditing = false;
				if (savedVisibility == View.GONE)
					hide();
				else if (shouldHideWhileEditing())
					show();
			}
		}		
	}

	public boolean showsMetric() {
		return getDisplayConfig().isShowOnRightEyeValue();
	}
	
	public boolean showsAbbreviation() {
		return getDisplayConfig().isShowOnLeftEyeValue();
	}
	
	@Override
	public void onAdd(ModelEvent event) {
		onSettingChanged(event);

	}

	@Override
	public void onRemove(ModelEvent event) {
	}

	@Override
	public void onChange(ModelEvent event) {
		onSettingChanged(event);
	}

	public boolean isHudEditing() {
		return hudEditing;
	}
	
	public SmartphoneData getSmartphoneData() {
		return smartphoneData;
	}
	
	public void setSmartphoneData(SmartphoneData smartphoneData) {
		this.smartphoneData = smartphoneData;
	}
}
