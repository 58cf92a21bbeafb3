/*
 * Watches the phone's proximity sensor and, on demand, samples CPU load from the top command,
 * writing both into a SmartphoneData object. start must come first: it stores the targets,
 * registers the proximity listener and creates a rotation-vector handler, which resume and pause
 * then register and unregister. unregisterSensor detaches only the proximity listener. The CPU
 * monitor is a background thread that polls every two seconds until stopCpuMonitor clears the
 * shared thread reference.
 */
package com.sydaro.droneflight.telemetry;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.orientation.OrientationSensor;
import com.sydaro.droneflight.orientation.RotationVectorSensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Handles the proximity sensor events and performs regular updates of CPU usage by reading the output of
 * the top command.
 */
public class ProximitySensorMonitor implements SensorEventListener
{

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private SmartphoneData listener;
    /**
     * Volatile so that clearing it from another thread is seen by the polling loop, which checks
     * it on each pass.
     */
    private volatile Thread cpuThread;
    private OrientationSensor handler;
    private com.sydaro.droneflight.data.flight.FlightData dataSink;

    /**
     * Starts the monitor and performs any necessary initializations to detect sensor events.
     *
     * @param context  Android context to call system services from
     * @param listener {@link SmartphoneData} to inform about changes
     * @param dataSink flight data of the aircraft
     */
    public final void start(Context context, SmartphoneData listener, com.sydaro.droneflight.data.flight.FlightData dataSink)
    {
        this.listener = listener;
        this.dataSink = dataSink;
        initSensor(context, listener);
    }

    private void initSensor(Context context, SmartphoneData smartphoneData)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null)
        {
            // Both the proximity listener and the handler exist only when the sensor service is
            // available; otherwise resume and pause do nothing.
            registerSensor();
            handler = new RotationVectorSensor(sensorManager, smartphoneData);
        }
    }

    private void registerSensor()
    {
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Registers to the sensors to detect events
     */
    public void resume()
    {
        if (handler != null) handler.register(sensorManager);
    }

    /**
     * Unregister the sensors from detecting events
     *
     */
    public void pause()
    {
        if (handler != null)
            handler.unregister(sensorManager);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        switch (event.sensor.getType())
        {
            case Sensor.TYPE_PROXIMITY:
                handleSensorEvent(event);
                break;

            default:
                break;
        }
    }

    private void handleSensorEvent(final SensorEvent event)
    {
        // A reading equal to the sensor's maximum range means nothing is near. With a range of
        // 5.0, a reading of 0 gives near = true and 5.0 gives false. The listener is written only
        // on change.
        boolean newValue = event.values[0] != proximitySensor.getMaximumRange();
        if (newValue != listener.getProximityNear())
            listener.setProximityNear(newValue);
    }

    public void unregisterSensor()
    {
        // The rotation-vector handler is not touched here; pause is what unregisters it.
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        proximitySensor = null;
    }

    public synchronized void startCpuMonitor()
    {
        // Only one polling thread is created while the reference is set.
        if (cpuThread == null)
        {
            cpuThread = new Thread()
            {
                @Override
                public void run()
                {
                    // The thread exits once cpuThread no longer points to it, either after
                    // stopCpuMonitor or after a new thread replaces it. The check happens after
                    // each sleep, so stopping can take up to two seconds.
                    while (cpuThread == this)
                    {
                        try {
                            Thread.sleep(2000);
                        } catch (Exception ex) {
                            // ignore
                        }

                        // readCpuLoad returns -1 when reading or parsing fails, and that value is
                        // passed on as is.
                        listener.setCurrentCpuUsagePercent(readCpuLoad());
                    }
                }
            };
            cpuThread.start();
        }
    }

    public void stopCpuMonitor()
    {
        cpuThread = null;
    }

    private int readCpuLoad()
    {
        int value = -1;

        try {
            // Sums the first two numbers of top's first line, taken as user plus system percent.
            // Each call runs top again, so the two numbers come from separate runs. Any failure,
            // including top printing no line, leaves -1.
            value = (readCpuTimes()[0] + readCpuTimes()[1]);
        } catch (Exception ex) {
            //ignore
        }
        return value;

    }

    private int[] readCpuTimes()
    {
        // Removes commas, labels and percent signs so only numbers remain, e.g. "User 5%, System
        // 3%, IOW 0%, IRQ 0%" becomes "5 3 0 0", which readCpuLoad sums to 8.
        String serviceString = runTop().replaceAll(",", "").replaceAll("User", "").replaceAll("System", "").replaceAll("IOW", "").replaceAll("IRQ", "").replaceAll("%", "");
        // Each pass halves runs of spaces, and ten passes shrink any realistic run to a single
        // space so that split yields only numbers.
        for (int i = 0; i < 10; i++)
            serviceString = serviceString.replaceAll("  ", " ");
        serviceString = serviceString.trim();

        String[] cpuUsageAsStringArray = serviceString.split(" ");
        int[] cpuUsageAsIntArray = new int[cpuUsageAsStringArray.length];

        for (int i = 0; i < cpuUsageAsStringArray.length; i++) {
            cpuUsageAsStringArray[i] = cpuUsageAsStringArray[i].trim();
            cpuUsageAsIntArray[i] = Integer.parseInt(cpuUsageAsStringArray[i]);
        }

        return cpuUsageAsIntArray;
    }

    private String runTop()
    {
        BufferedReader in = null;
        String topResult = null;
        Process process = null;

        try {
            // One iteration of top, so the process ends after printing a single report.
            process = Runtime.getRuntime().exec("top -n 1");
            in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            // Blank lines are skipped; only the first non-empty line of output is returned, or null
            // when top prints none.
            do {
                topResult = in.readLine();
            } while (topResult != null && topResult.contentEquals(""));
        } catch (IOException e) {
            Log.e("executeTop", "error in getting first line of top");
            e.printStackTrace();
        } finally {
            try {
                in.close();
                process.destroy();
            } catch (IOException e) {
                Log.e("executeTop",
                        "error in closing and destroying top process");
                e.printStackTrace();
            }
        }
        return topResult;
    }
}
