/*
 * Shows the stage's toast message in a 310 by 20 view. A message arrives through model add or
 * change events named toastMessage, or is read once on the first display update, and its text is
 * set on the UI thread. A background thread waits until three seconds pass with no new message and
 * fades the view out over one second. It then clears the stage message unless a newer one has
 * replaced it. hide() does nothing while the thread or the fade is active.
 */
package com.sydaro.droneflight.views.flightscreen.telemetryviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.sydaro.droneflight.R;

import de.allevel.fxl.modeling.ModelEvent;

public class ToastView extends AbstractTextBasedTelemetryView {

	private volatile Thread clearThread;
	private volatile long lastShownTime;
	private String message;
	private AlphaAnimation fadeAnimation;
	/**
	 * Makes the first updateDisplay read any message already in the stage, passing null as the
	 * event.
	 */
	private boolean firstUpdate = true;

	public ToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getShortDescription() {
		return getContext().getString(R.string.toast_short);
	}

	@Override
	public Point getViewSize() {
		return new Point(310, 20);
	}

	@Override
	public synchronized void updateDisplay() {
		super.updateDisplay();
		if (firstUpdate) {
			firstUpdate = false;
			onSettingChanged(null);
		}
	}

	@Override
	public void onAdd(ModelEvent e) {
		super.onAdd(e);
		onSettingChanged(e);
	}

	@Override
	public void onChange(ModelEvent e) {
		super.onChange(e);
		onSettingChanged(e);
	}

	private synchronized void onSettingChanged(ModelEvent e) {
		if ((e == null) || "toastMessage".equals(e.getName())) {
			final String toastMessage = getModel().getStage().getToastMessageValue();

			if (toastMessage != null) {
				lastShownTime = System.currentTimeMillis();
				message = toastMessage;
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getTextView().setText(ToastView.this.message);
					}
				});

				// This check shares its lock with the thread's check. A new message therefore
				// either extends the running wait through lastShownTime, or starts a new thread
				// once the old one has cleared the field.
				if (clearThread == null) {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (fadeAnimation != null) {
								fadeAnimation.cancel();
								fadeAnimation = null;
							}

						}
					});

					show();
					clearThread = new Thread() {
						@Override
						public void run() {
							String lastMessage;
							while (true) {
								synchronized (ToastView.this) {
									if ((System.currentTimeMillis() - lastShownTime) >= 3000) {
										// The message is captured under the lock so the end of the
										// fade can tell whether it was replaced.
										lastMessage = message;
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
							final String fadedMessage = lastMessage;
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
												if (fadeAnimation != null) {
													fadeAnimation = null;
													hide();
												}

												// Only the message that faded is cleared from the
												// stage, so a newer one stays.
												if (fadedMessage.equals(message)) {
													getModel().getStage().setToastMessageValue(null);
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
				// A null message asks to hide, which waits out any running thread or fade.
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
