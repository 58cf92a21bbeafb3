package com.sydaro.droneflight.telemetry;

import java.util.Timer;
import java.util.TimerTask;

/**
 *         TimerTask that checks for value changes every 100 ms, so rapid changes are reported at most once per
 *         interval.
 */
public abstract class ValueChangeTask extends TimerTask {

    private Timer timer;

    /**
     * Last and current start equal, so nothing is reported until a setter stores a value other
     * than -1.
     */
    private float lastAltitude = -1;
    private float altitude = -1;
    private float lastVerticalSpeed = -1;
    private float verticalSpeed = -1;

    /**
     * Instantiates a new Value change task.
     */
    public ValueChangeTask() {
        timer = new Timer();
        // Scheduling here starts the checks at once on the timer's own thread; a TimerTask can be
        // scheduled only once, so each instance serves a single timer.
        timer.schedule(this, 0, 100);
    }

    @Override
    public void run() {

        try {
            float currentAltitude = altitude;
            if (lastAltitude != currentAltitude) {
                onAltitudeChanged(currentAltitude);
                // Stored only after the callback returns; if it throws, the same value is reported
                // again on the next tick.
                lastAltitude = currentAltitude;
            }

            float currentVerticalSpeed = verticalSpeed;
            if (lastVerticalSpeed != currentVerticalSpeed) {
                onVerticalSpeedChanged(currentVerticalSpeed);
                lastVerticalSpeed = currentVerticalSpeed;
            }
        } catch (Exception ignored) {
            // ignored
        }

    }

    /**
     * Sets altitude.
     *
     * @param value the value
     */
    public void setAltitude(float value) {
        altitude = value;
    }

    /**
     * Sets vertical speed.
     *
     * @param value the value
     */
    public void setVerticalSpeed(float value) {
        verticalSpeed = value;
    }

    /**
     * Is called when altitude changes.
     *
     * @param altitude the altitude
     */
    protected abstract void onAltitudeChanged(float altitude);

    /**
     * Is called when vertical speed changes.
     */
    protected abstract void onVerticalSpeedChanged(float speed);

}
