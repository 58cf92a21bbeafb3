/*
 * Copies aircraft telemetry from the vehicle SDK callbacks into a FlightData sink. bind registers
 * this object as the battery, camera, flight controller and remote controller callback, and adds
 * anonymous callbacks for video link quality; unbind clears them again and marks the sink
 * disconnected. Each onUpdate overload reads one state snapshot and writes the derived values into
 * the sink, and several of them write only when the value differs from what the sink already
 * holds. The flight controller update also computes the bearing and distance from the aircraft to
 * home. bind must run before unbind, since unbind works on the product stored by bind.
 */
package com.sydaro.droneflight.telemetry;

import android.content.Context;

import com.sydaro.droneflight.DroneFlightApplication;

import dji.common.airlink.SignalQualityCallback;
import dji.common.battery.BatteryState;
import dji.common.camera.SDCardState;
import dji.common.camera.SystemState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.remotecontroller.ChargeRemaining;
import dji.sdk.airlink.AirLink;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.MediaFile;
import dji.sdk.products.Aircraft;
import dji.sdk.remotecontroller.RemoteController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         Receives the flight data sent from the aircraft and passes it to the data sink.
 */
public class FlightDataRetriever implements
        BatteryState.Callback,
        SDCardState.Callback,
        SystemState.Callback,
        FlightControllerState.Callback,
        ChargeRemaining.Callback,
        MediaFile.Callback {

    private static final Logger logger = LoggerFactory.getLogger(FlightDataRetriever.class);

    private com.sydaro.droneflight.data.flight.FlightData dataSink;
    private Context context;

    /**
     * Photo-shooting flag from the previous SystemState callback, so the photo counter advances
     * once per shot and not once per callback while the shot lasts.
     */
    private boolean shootingSinglePhoto;
    private BaseProduct product;

    public FlightDataRetriever(com.sydaro.droneflight.data.flight.FlightData dataSink, Context context){
        this.dataSink = dataSink;
        this.context = context;
    }

    /**
     * Wires every available subsystem to this instance; each getter is null-checked, so a product
     * lacking a battery, camera or controller still binds the parts it has.
     */
    public void bind(BaseProduct product)
    {
        this.product = product;

        if (product.getBattery() != null) product.getBattery().setStateCallback(this);

        Camera camera = product.getCamera();
        if (camera != null) {
            camera.setSDCardStateCallBack(this);
            camera.setSystemStateCallback(this);
            camera.setMediaFileCallback(this);
        }

        // The flight controller and remote controller are reached only through Aircraft, so other
        // product types deliver battery, camera and link data only.
        if (product instanceof Aircraft) {
            Aircraft aircraft = (Aircraft) product;
            if (aircraft.getFlightController() != null)
                aircraft.getFlightController().setStateCallback(this);

            RemoteController remoteController = aircraft.getRemoteController();
            if (remoteController != null) remoteController.setChargeRemainingCallback(this);
        }

        // The link is looked up on the application's product instance, not on the product
        // argument, so both must refer to the same connected product.
        AirLink airLink = DroneFlightApplication.getProductInstance().getAirLink();
        if (airLink != null) {
            if (airLink.getLightbridgeLink() != null)
                airLink.setDownlinkSignalQualityCallback(new SignalQualityCallback() {
                    @Override
                    public void onUpdate(int summary) {
                        dataSink.setVideoSignalStrength(summary);
                    }
                });
            if (airLink.getWiFiLink() != null)
                airLink.getWiFiLink().setDownlinkSignalQualityCallback(new SignalQualityCallback() {
                    @Override
                    public void onUpdate(int summary) {
                        dataSink.setVideoSignalStrength(summary);
                    }
                });

            if (airLink.getOcuSyncLink() != null) {
                airLink.setDownlinkSignalQualityCallback(new SignalQualityCallback() {
                    @Override
                    public void onUpdate(int summary) {
                        if (summary > 0 || dataSink.getVideoSignalStrengthWrapper() != null) //only set a value if it is positive or a value was already set
                            dataSink.setVideoSignalStrength(summary);
                    }
                });
            }
        }

        // The connection flag is written here and again only in unbind; this class does not follow
        // later connection changes.
        dataSink.setConnected(product.isConnected());
    }

    @Override
    public void onNewFile(MediaFile file){
        if (MediaFile.MediaType.JPEG == file.getMediaType()) {
            String fileName = file.getFileName();
        }
    }

    public void unbind()
    {
        // Wrapped so that a failure while clearing any callback still lets the sink be marked
        // disconnected below.
        try {
            if (product.getBattery() != null) product.getBattery().setStateCallback(null);

            Camera camera = product.getCamera();
            if (camera != null) {
                camera.setSDCardStateCallBack(null);
                camera.setSystemStateCallback(null);
                camera.setMediaFileCallback(null);
            }

            if (product instanceof Aircraft) {
                Aircraft aircraft = (Aircraft) product;
                if (aircraft.getFlightController() != null) {
                    aircraft.getFlightController().setIMUStateCallback(null);
                    aircraft.getFlightController().setStateCallback(null);
                }

                RemoteController remoteController = aircraft.getRemoteController();
                if (remoteController != null) remoteController.setChargeRemainingCallback(null);
            }

            if (DroneFlightApplication.getProductInstance().getAirLink() != null) {
                if (DroneFlightApplication.getProductInstance().getAirLink().getOcuSyncLink() != null)
                    DroneFlightApplication.getProductInstance().getAirLink().getOcuSyncLink().setDownlinkSignalQualityCallback(null);
            }
        } catch (Exception e) {
            logger.error("Error disposing flight data retriever.", e);
        }

        // Runs after the try block even when clearing a callback threw, so the sink always ends up
        // disconnected.
        dataSink.setConnected(false);
    }

    @Override
    public void onUpdate(BatteryState batteryState) {
        int percent = batteryState.getChargeRemainingInPercent();

        // Writes only on change, so repeated identical readings do not reach the sink.
        if (percent != dataSink.getBatteryPercentage())
            dataSink.setBatteryPercentage(percent);
    }

    @Override
    public void onUpdate(FlightControllerState flightControllerState) {

        // Ultrasonic height is used when the controller reports it is in use, and the location
        // altitude is used otherwise.
        if (flightControllerState.isUltrasonicBeingUsed()) {
            float value = flightControllerState.getUltrasonicHeightInMeters();
            dataSink.setAltitudeMeters(value);
        } else {
            float value = flightControllerState.getAircraftLocation().getAltitude();
            dataSink.setAltitudeMeters(value);
        }

        boolean homeLocationSet = flightControllerState.isHomeLocationSet();
        dataSink.setHomeLocked(homeLocationSet);

        double aircraftLatitude = flightControllerState.getAircraftLocation().getLatitude();
        dataSink.setLatDrone(aircraftLatitude);

        double aircraftLongitude = flightControllerState.getAircraftLocation().getLongitude();
        dataSink.setLonDrone(aircraftLongitude);

        double aircraftHomeLatitude = flightControllerState.getHomeLocation().getLatitude();
        dataSink.setLatHome(aircraftHomeLatitude);

        double aircraftHomeLongitude = flightControllerState.getHomeLocation().getLongitude();
        dataSink.setLonHome(aircraftHomeLongitude);

        // The controller's Z velocity is stored with its sign flipped.
        float value = -flightControllerState.getVelocityZ();
        dataSink.setVerticalSpeedMetersPerSecond(value);

        float horizontalVelocityX = flightControllerState.getVelocityX();
        float horizontalVelocityY = flightControllerState.getVelocityY();
        // Horizontal speed is the length of the X/Y velocity vector, e.g. vx 3 and vy 4 give 5
        // m/s.
        float horizontalSpeed = (float) Math.sqrt(horizontalVelocityX * horizontalVelocityX + horizontalVelocityY * horizontalVelocityY);
        dataSink.setHorizontalSpeedMetersPerSecond(horizontalSpeed);

        // Bearing from the aircraft to home, so the sink gets the direction in which home lies as
        // seen from the aircraft.
        int bearing = calculateBearing(aircraftLatitude, aircraftLongitude, aircraftHomeLatitude, aircraftHomeLongitude);
        dataSink.setHomeDirection(bearing);

        boolean isFlying = flightControllerState.isFlying();
        dataSink.setFlying(isFlying);

        boolean areMotorsOn = flightControllerState.areMotorsOn();
        dataSink.setMotorsOn(areMotorsOn);

        int value2 = flightControllerState.getFlightTimeInSeconds();
        dataSink.setFlightTime(value2);

        int value3 = flightControllerState.getGoHomeAssessment().getRemainingFlightTime();
        dataSink.setRemainingflightTime(value3);

        int aircraftHeadDirection = flightControllerState.getAircraftHeadDirection();
        dataSink.setDroneHeadDirection(aircraftHeadDirection);

        // calculateDistance returns kilometres for "K". Multiplying by 1000 gives metres, and the
        // cast truncates, e.g. 0.1237 km becomes 123 m. A NaN from acos casts to 0.
        double distance = 1000.0 * calculateDistance(aircraftLatitude, aircraftLongitude, aircraftHomeLatitude, aircraftHomeLongitude, "K");
        int d = (int) distance;
        dataSink.setDistanceMeters(d);
    }

    /**
     * Treats latitude and longitude as flat x/y offsets: atan2(dLon, dLat) gives 0 for due north,
     * 90 for due east, 180 for due south and negative values for west. For example, start (0,0)
     * and target (1,1) give 45. The cast truncates toward zero, and the loops fold any value
     * outside -180..180 back into that range.
     */
    public int calculateBearing(double startLatitude, double startLongitude, double targetLatitude, double targetLongitude) {
        double degrees = Math.toDegrees(Math.atan2(targetLongitude - startLongitude, targetLatitude - startLatitude));
        int degreesInt = (int) degrees;
        while (degreesInt < -180) degreesInt += 360;
        while (degreesInt > 180) degreesInt -= 360;
        return degreesInt;
    }

    /**
     * Spherical law of cosines. The arc between the points is found in degrees, and 60 arc minutes
     * per degree gives nautical miles, which 1.1515 turns into statute miles. "K" converts to
     * kilometres, "N" to nautical miles, and any other unit leaves miles. Example: one degree of
     * latitude apart gives 60 × 1.1515 = 69.09 miles, about 111.19 km.
     */
    private static double calculateDistance(double latitudeStart, double longitudeStart, double latitudeDest, double longitudeDest, String unitType) {
        double part0 = Math.sin(toRadians(latitudeStart)) * Math.sin(toRadians(latitudeDest));
        double part1 = Math.cos(toRadians(latitudeStart)) * Math.cos(toRadians(latitudeDest));
        double part2 = Math.cos(toRadians(longitudeStart - longitudeDest));
        double arcCos = Math.acos(part0 + part1*part2);
        double degress = toDegrees(arcCos);

        double dist = degress * 60 * 1.1515;
        if (unitType == "K") {
            dist = dist * 1.609344;
        } else if (unitType == "N") {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    private static double toRadians(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double toDegrees(double rad) {
        return (rad * 180 / Math.PI);
    }

    @Override
    public void onUpdate(final SystemState systemState) {

        int seconds = systemState.getCurrentVideoRecordingTimeInSeconds();
        if (seconds != dataSink.getRecordingVideoDuration())
            dataSink.setRecordingVideoDuration(seconds);

        // Edge detection: the count rises only when shooting turns from false to true, and the
        // flag is reset when shooting stops. Because of the else-if chain, the recording branches
        // below are skipped on any callback where one of these photo edges occurs.
        if (systemState.isShootingSinglePhoto() && !shootingSinglePhoto) {
            shootingSinglePhoto = true;
            dataSink.setNumberOfPhotosTaken(dataSink.getNumberOfPhotosTaken() + 1);
        } else if (!systemState.isShootingSinglePhoto() && shootingSinglePhoto)
            shootingSinglePhoto = false;
        else if (systemState.isRecording()) {
            // When recording starts, the duration is forced back to 0 after the write above, so a
            // new clip starts from zero in the sink.
            if (!dataSink.isRecordingVideo()) {
                dataSink.setRecordingVideoDuration(0);
                dataSink.setRecordingVideo(true);
            }
        } else {
            if (dataSink.isRecordingVideo())
                dataSink.setRecordingVideo(false);
        }
    }

    @Override
    public void onUpdate(SDCardState sdCardState) {
        boolean state2 = sdCardState.isFull();
        if (state2 != dataSink.isSdCardFull())
            dataSink.setSdCardFull(state2);

        // The card counts as ready only if it is inserted, formatted, verified and writable, and
        // is neither formatting, initializing nor in an invalid format; any one failing condition
        // makes it not ready.
        boolean sdCardOk = sdCardState.isFormatted() && !sdCardState.isFormatting() && !sdCardState.isInitializing() && sdCardState.isInserted() && !sdCardState.isInvalidFormat() && !sdCardState.isReadOnly() && sdCardState.isVerified();
        if (sdCardOk != dataSink.isSdCardReady())
            dataSink.setSdCardReady(sdCardOk);
    }

    @Override
    public void onUpdate(ChargeRemaining chargeRemaining) {
        // Unlike the aircraft battery, this is written on every callback without a change check.
        dataSink.setRemoteControllerBatteryPercentage(chargeRemaining.getRemainingChargeInPercent());
    }
}
