package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydaro.droneflight.R;

/**
 * Telemetry widget with a value text plus an optional unit and an optional abbreviation. All of
 * them are looked up by id in the inflated layout.
 */
public abstract class AbstractTextBasedTelemetryView extends AbstractTelemetryView {
	private TextView textView;
	private TextView unitView;
	private ImageView imageView;
	private TextView abbreviationView;
	
	public AbstractTextBasedTelemetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void updateDisplay() {
		if (this.textView==null) this.textView = (TextView)findViewById(R.id.telemetry_text);
		// Text sizes follow the measured height: the value is 2/3 of it, the unit and abbreviation
		// half. For example, 30 px gives 20 px and 15 px.
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight()/1.5f);
		String unit = getUnit();
		// A null unit leaves the unit view untouched, and getUnitView then keeps returning null.
		if (unit != null) {
			if (this.unitView==null) this.unitView= (TextView)findViewById(R.id.telemetry_unit);
			this.unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight()/2f);
			this.unitView.setText(unit);
			this.unitView.setTextColor(this.getContext().getResources().getColor(R.color.Gray));
		}
		
		String abbreviation = getAbbreviation(); 
		if (abbreviation != null) {
			if (this.abbreviationView==null) this.abbreviationView = (TextView)findViewById(R.id.telemetry_short);
			this.abbreviationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight()/2f);
			this.abbreviationView.setText(abbreviation);
			this.abbreviationView.setTextColor(this.getContext().getResources().getColor(R.color.Gray));
		}
	}
	
	@Override
	public Point getViewSize() {
		return new Point(120,30);
	}
	
	/**
	 * Returns the TextView of the telemetry view
	 * @return the TextView
	 */
	protected TextView getTextView() {
		// Null until the first updateDisplay has run.
		return this.textView;
	}
	
	/**
	 * Returns the ImageView of the telemetry view
	 * @return the ImageView
	 */
	protected ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) findViewById(R.id.telemetry_icon);
		}
		return imageView;
	}
	

	/**
	 * Returns the UnitView of the telemetry view
	 * @return the TextView
	 */
	public TextView getUnitView() {
		return this.unitView;
	}
	/**
	 * Subclasses should override this
	 * @return the unit display e.g. meters for the altitude view
	 */
	protected String getUnit() {
		return null;
	}
	/**
	 * Subclasses should override this.
	 * @return the abbreviation e.g. ALT
	 */
	protected String getAbbreviation() {
		return null;
	}
}
