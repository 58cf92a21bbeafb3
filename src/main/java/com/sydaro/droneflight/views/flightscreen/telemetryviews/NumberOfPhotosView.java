/*
 * Shows the number of photos taken, or a red warning while the SD card is not ready or is full. A
 * changed count is shown at once. A background thread then waits until the count has held for one
 * second and fades the view out over one second on the UI thread. hide() does nothing while that
 * thread or the fade is in progress.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.sydaro.droneflight.R;
import com.sydaro.droneflight.data.flight.FlightData;

public class NumberOfPhotosView extends AbstractTextBasedTelemetryView {

	/**
	 * Starts at 0, so the count only appears once it differs from zero.
	 */
	private int lastPhotoCount;
	private volatile long lastChangeTime;
	private volatile Thread clearThread;
	private AlphaAnimation fadeAnimation;

	public NumberOfPhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return getContext().getString(R.string.number_of_phototgraphs_short);
	}

	@Override
	protected String getUnit() {
		return null;
	}

	@Override
	protected String getAbbreviation() {
		return "#";
	}

	@Override
	public synchronized void updateDisplay() {
		super.updateDisplay();
		FlightData flightData = getFlightData();
		if (!flightData.isSdCardReady() || flightData.isSdCardFull()) {
			TextView textView = getTextView();
			// Text size is a quarter of the measured height in pixels: an 80 px view gives 20 px
			// text.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredHeight() / 4.0f);
			setBackgroundColor(getContext().getResources().getColor(R.color.Red));
			if (flightData.isSdCardFull()) {
				textView.setText(getContext().getResources().getString(R.string.sd_card_full));
			} else {
				getTextView().setText(getContext().getResources().getString(R.string.sd_card_not_ready));
			}
			show();
		} else {
			setBackgroundColor(getContext().getResources().getColor(R.color.Black));
			if (flightData.getNumberOfPhotosTaken() != lastPhotoCount) {
				lastChangeTime = System.currentTimeMillis();
				lastPhotoCount = flightData.getNumberOfPhotosTaken();
				int photoCount = lastPhotoCount;
				getTextView().setText("" + lastPhotoCount);

				// updateDisplay and the thread's check hold the same lock. A change therefore
				// either pushes back the running thread's deadline through lastChangeTime, or,
				// once that thread has cleared the field, starts a new one.
				if (clearThread == null) {
					// Cancelling and clearing a running fade lets the new count show at full
					// opacity. With the field null, a late end callback does not hide the view.
					if (fadeAnimation != null) {
						fadeAnimation.cancel();
						fadeAnimation = null;
					}
					show();
					clearThread = new Thread() {
						@Override
						public void run() {
							while (true) {
								synchronized (NumberOfPhotosView.this) {
									if ((System.currentTimeMillis() - lastChangeTime) >= 1000) {
										clearThread = null;
										break;
									}
								}
								try {
									Thread.sleep(50L);
								} catch (InterruptedException e) {
									// Interrupts can be ignored here
								}
							}
							// While the HUD is being edited no fade starts and the view stays
							// shown.
							if (!isHudEditing()) {
								((Activity) getContext()).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										fadeAnimation = new AlphaAnimation(1, 0);
										fadeAnimation.setDuration(1000);
										fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(Animation animation) {

											}

											@Override
											public void onAnimationRepeat(Animation animation) {
											}

											@Override
											public void onAnimationEnd(Animation animation) {
												// The field is cleared before hide() because hide()
												// skips while a fade is set.
												if (fadeAnimation != null) {
													fadeAnimation = null;
													hide();
												}

											}
										});
										startAnimation(fadeAnimation);
									}
								});

							}
						}
					};
					clearThread.start();

				}
			} else {
				// With the count unchanged, hide() has no effect until the wait and fade are over.
				hide();
			}
		}

	}

	@Override
	public void hide() {
		if ((clearThread == null) && (fadeAnimation == null)) {
			super.hide();
		}
	}

}
