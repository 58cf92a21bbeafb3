// Stand-in for the DJI sample app's OnScreenJoystick (the sample app is not available here).
package com.dji.sdk.sample.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round on-screen stick. A touch is reported as x and y in [-1, 1] from the view's centre (y up
 * is positive); lifting the finger reports 0, 0.
 */
public class OnScreenJoystick extends View {

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScreenJoystickListener listener;
    private float knobX;
    private float knobY;

    public OnScreenJoystick(Context context) {
        this(context, null);
    }

    public OnScreenJoystick(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.argb(96, 255, 255, 255));
        knobPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    public void setJoystickListener(OnScreenJoystickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0;
        float y = 0;
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            if (radius > 0) {
                x = clamp((event.getX() - getWidth() / 2f) / radius);
                y = clamp((getHeight() / 2f - event.getY()) / radius);
            }
        }
        knobX = x;
        knobY = y;
        invalidate();
        if (listener != null) {
            listener.onTouch(this, x, y);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, basePaint);
        canvas.drawCircle(cx + knobX * radius, cy - knobY * radius, radius / 3f, knobPaint);
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
