/*
 * CardboardView subclass that only forwards the two standard view constructors and adds no
 * behaviour of its own.
 */
package com.sydaro.droneflight.views.flightscreen.videorendering;

import android.content.Context;
import android.util.AttributeSet;

import com.google.vrtoolkit.cardboard.CardboardView;

public class FpvCardboardView extends CardboardView {
	
	public FpvCardboardView(Context context) {
	    super(context);

    }

    public FpvCardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
