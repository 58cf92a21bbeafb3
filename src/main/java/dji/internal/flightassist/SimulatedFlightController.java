/*
 * Simulates a flight controller whose telemetry comes from five repeating timer loops that read
 * and write the same fields. The 100 ms flight loop moves altitude up to MAX_ALTITUDE and back, or
 * down to zero while landing or going home. The 200 ms and 300 ms loops derive velocities,
 * position and attitude from that altitude. Two 1 s loops publish battery, GPS and flight-mode
 * values and post rotating health messages to the logic event bus, with tickCount advanced only by
 * the battery loop. The action methods only set flags that the loops read, and they report success
 * at once.
 */
package dji.internal.flightassist;

import dji.common.bus.EventBus;
import dji.common.bus.LogicEventBus;
import dji.common.flightcontroller.BatteryThresholdBehavior;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CallbackUtils;
import dji.internal.logics.CompassLogic;
import dji.internal.logics.ESCLogic;
import dji.internal.logics.FPVTipLogic;
import dji.internal.logics.IMULogic;
import dji.internal.logics.Message;
import dji.internal.logics.RadioChannelQualityLogic;
import dji.internal.logics.VisionLogic;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.Action;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.Callback;
import dji.sdksharedlib.hardware.abstractions.flightcontroller.FlightControllerAbstraction;
import dji.sdksharedlib.store.Store;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SimulatedFlightController extends FlightControllerAbstraction {

    // Remaining time is calculated in units of 100mS
    private static final int MAX_FLIGHT_TIME   = 2000;
    /**
     * Degrees of latitude per meter, used to turn the simulated horizontal distance into a
     * coordinate offset.
     */
    protected static final double DEGREES_PER_METER = 8.99322e-06 ;
    /**
     * Altitude at which the climb reverses; it also scales attitude and the flight mode index.
     */
    protected static final int MAX_ALTITUDE = 300;

    private int satelliteCount = 0;
    private boolean rtkEnabled = false;
    /**
     * Advanced once per second by the battery loop and read by the status loop to choose which
     * messages each tick posts.
     */
    private int tickCount = 0;
    /**
     * Decremented on each flight-loop tick and reset to MAX_FLIGHT_TIME once it goes below zero.
     */
    private int remainingFlightTime = MAX_FLIGHT_TIME;
    /**
     * Each text array holds one entry per index the status loop can produce: four for tickCount %
     * 4 and two for tickCount % 2.
     */
    private String[] fpvStatusTexts = {"Offline", "Good", "Warning", "Error"};
    private String[] healthStatusTexts = {"Normal", "Abnormal"};
    private String[] radioQualityTexts = {"Unknown", "Good", "Strong Interference. Fly with caution.", "Poor"};
    /**
     * Set by takeOff and cleared by the flight loop when a landing or return reaches zero
     * altitude; the flight loop changes altitude only while this is true.
     */
    boolean airborne = false;
    boolean autoLanding = false;
    boolean goingHome = false;
    boolean motorsOn = false;
    boolean flying = false;
    private float altitude = 0;
    /**
     * Direction of the normal climb-and-descend cycle; the attitude loop also uses it to choose
     * the sign of pitch, roll, yaw and vertical velocity.
     */
    private boolean ascending = true;
    private float velocityX = 0;
    private float velocityY = 0;
    private float velocityZ = 0;
    /**
     * Starts at level 0 and is recomputed from satelliteCount by the battery loop.
     */
    private GPSSignalLevel gpsSignalLevel = GPSSignalLevel.find(0);
    private LocationCoordinate2D homeLocation =
            new LocationCoordinate2D(37.421972,-122.137385);
    /**
     * Position starts at home and is recomputed as an offset from it on each attitude-loop tick.
     */
    private double aircraftLatitude = homeLocation.getLatitude();
    private double aircraftLongitude = homeLocation.getLongitude();
    private double pitch = 0;
    private double yaw = 0;
    private double roll = 0;


    /**
     * Each loop runs on its own on the computation scheduler, so their ticks interleave rather
     * than follow a fixed order.
     */
    public SimulatedFlightController(){
        super();
        this.startFlightLoop();
        this.startVelocityLoop();
        this.startAttitudeLoop();
        this.startBatteryLoop();
        this.startStatusBroadcastLoop();
    }

    /**
     * Maps a satellite count to a GPS signal level index: 0 or 50 and above give 0, 1 to 7 give 1,
     * 8 to 10 give 2 to 4 through number minus 6, and 11 to 49 give 5. For example 9 gives 3 and
     * 12 gives 5.
     */
    private int toGpsSignalIndex(int number) {
        if ((number == 0) || (number >= 50)) {
            return 0;
        }  else if (number <= 7) {
            return 1;
        } else if (number > 10){
            return 5;
        }
        return number - 6;
    }

    private void startFlightLoop(){
        // The timer emits once after 100 ms and completes, and repeat subscribes again, so the
        // body runs about every 100 ms.
        Observable.timer(100,TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        // The value reaches 0 and is published; the next tick takes it to -1,
                        // resets it to MAX_FLIGHT_TIME and publishes nothing on that tick.
                        remainingFlightTime--;
                        if ( remainingFlightTime < 0 ) {
                            remainingFlightTime = MAX_FLIGHT_TIME;
                        }
                        else {
                            updateValue(remainingFlightTime, "RemainingFlightTime");
                        }
                        // What do we do if the aircraft is airborne?
                        if (airborne) {
                            // Set altitude
                            notifyValueChange(altitude,"Altitude");
                            // Landing and returning home both drop one unit per tick. At zero or
                            // below they clear all five flight flags, so altitude stops changing
                            // until takeOff is called again.
                            if (autoLanding || goingHome) {
                                altitude = altitude - 1;
                                if (altitude <= 0){
                                    flying = false;
                                    motorsOn = false;
                                    airborne = false;
                                    autoLanding = false;
                                    goingHome = false;
                                }
                            }
                            else {
                                // Descending stops at zero, and the direction flips at
                                // MAX_ALTITUDE and at zero, so a full climb and descent takes
                                // about 600 ticks, about 60 s.
                                if (ascending) {
                                    altitude++;
                                } else if (altitude > 0) {
                                    altitude--;
                                }
                                if (ascending && (altitude >= MAX_ALTITUDE)) {
                                    ascending = false;
                                } else if (!ascending && (altitude <= 0)) {
                                    ascending = true;
                                }
                            }
                        }
                        // The published velocity is the one computed on the previous tick, because
                        // it is updated after the publish; an altitude of 150 gives 15.
                        notifyValueChange(velocityX,"VelocityX");
                        velocityX = altitude/10;
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    private void startVelocityLoop(){
        Observable.timer(200,TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {
                        // Same lag as the X velocity: the value from the previous 200 ms tick is
                        // published, then recomputed from the current altitude.
                        notifyValueChange(velocityY,"VelocityY");
                        velocityY = altitude/10;
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    private void startAttitudeLoop(){
        Observable.timer(300,TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {

                        /**
                         * Update the aircraft position relative to the home
                         * position based upon the current altitude.
                         * For the purposes of this simulation this has been
                         * a greatly simplified calculation.
                         */

                        notifyValueChange(homeLocation, "HomeLocation");
                        // Latitude and longitude are each offset by altitude times five meters,
                        // converted to degrees. For example, altitude 100 gives 500 m, about
                        // 0.0045 degrees north and east of home.
                        notifyValueChange(aircraftLatitude,"AircraftLocationLatitude");
                        aircraftLatitude = homeLocation.getLatitude() + ((DEGREES_PER_METER * (altitude * 5)));
                        notifyValueChange(aircraftLongitude,"AircraftLocationLongitude");
                        aircraftLongitude = homeLocation.getLongitude() + ((DEGREES_PER_METER * (altitude * 5)));

                        // altitude is a float, so altitude / MAX_ALTITUDE is a fraction, not
                        // integer division; at 150 it is 0.5, giving pitch -22.5 while climbing
                        // and 22.5 while descending.
                        notifyValueChange(pitch,"AttitudePitch");
                        if (ascending) {
                            pitch = -(altitude/MAX_ALTITUDE) * 45;
                        }
                        else {
                            pitch = (altitude / MAX_ALTITUDE) * 45;
                        }
                        notifyValueChange(roll,"AttitudeRoll");
                        if (ascending) {
                            roll = -(altitude/MAX_ALTITUDE) * 45;
                        }
                        else {
                            roll = (altitude / MAX_ALTITUDE) * 45;
                        }
                        // Yaw uses the same fraction over a full turn, e.g. -180 at altitude 150
                        // while climbing.
                        notifyValueChange(yaw,"AttitudeYaw");
                        if (ascending) {
                            yaw = -(altitude/MAX_ALTITUDE) * 360;
                        }
                        else {
                            yaw = (altitude / MAX_ALTITUDE) * 360;
                        }
                        notifyValueChange(goingHome,convertKey("IsGoingHome"));
                        notifyValueChange(autoLanding,convertKey("IsAutoLanding"));
                        notifyValueChange(motorsOn,convertKey("AreMotorsOn"));
                        // Flips on every tick whether or not the aircraft is airborne, so the
                        // published IsFlying value alternates; takeOff and a completed landing
                        // also set it.
                        flying = !flying;
                        notifyValueChange(flying,convertKey("IsFlying"));
                        notifyValueChange(velocityZ, "VelocityZ");
                        velocityZ = altitude / 10;
                        // Vertical velocity is negative while the cycle is descending, e.g. -15 at
                        // altitude 150.
                        if ( !ascending ) {
                            velocityZ *= -1.0f;
                        }
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    private void startStatusBroadcastLoop(){
        // Runs about once per second alongside the battery loop, which advances tickCount, so
        // consecutive ticks usually see a new value.
        Observable.timer(1000,TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {

                        Message.Type fpvTipStatusType;
                        Message.Type selfTestStatusType;
                        Message fpvTipStatus;
                        Message radioCommStatus;
                        String fpvTipStatusText;
                        String radioCommStatusText;
                        String selfTestStatusText;
                        // The index cycles 0 to 3. For tickCount 6 it is 2, which picks "Warning"
                        // and the strong-interference text, while 6 % 2 = 0 gives GOOD and
                        // "Normal".
                        int index = tickCount % 4;

                        selfTestStatusText = healthStatusTexts[tickCount%2 ];
                        // Uses the enum's declaration order, so the FPV tip type depends on the
                        // order of the first four Message.Type values.
                        fpvTipStatusType = Message.Type.values()[index];
                        fpvTipStatusText = fpvStatusTexts[index];
                        radioCommStatusText = radioQualityTexts[index];

                        selfTestStatusType =
                                ((tickCount % 2) == 0) ? Message.Type.GOOD: Message.Type.ERROR;
                        fpvTipStatus = new Message(fpvTipStatusType, fpvTipStatusText, "");
                        // The radio message reuses the FPV tip's type, so both share a severity
                        // and differ only in text.
                        radioCommStatus = new Message(
                                fpvTipStatusType, radioCommStatusText, "");
                        EventBus<Object> bus = LogicEventBus.getInstance();
                        bus.post(new FPVTipLogic.FPVTipEvent(fpvTipStatus));
                        bus.post(new RadioChannelQualityLogic.RadioChannelQualityEvent(radioCommStatus));

                        // One self-test message is shared by the compass, IMU, ESC and vision
                        // events, so all four alternate together.
                        Message selfTestStatus = new Message(selfTestStatusType,selfTestStatusText,"");
                        bus.post(new CompassLogic.CompassEvent(selfTestStatus));
                        bus.post(new IMULogic.IMUEvent(selfTestStatus));
                        bus.post(new ESCLogic.ESCEvent(selfTestStatus));
                        bus.post(new VisionLogic.VisionEvent(selfTestStatus));

                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    @Action(value = "TakeOff")
    @Override
    public void takeOff(Callback callback) {
        // Only sets flags and reports success; the flight loop starts climbing from the current
        // altitude on its next tick.
        airborne = true;
        flying = true;
        motorsOn = true;
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    protected void initializeSubComponents(Store store) {
        // Attaches the simulated vision positioning component under the intelligent flight
        // assistant path with index 0.
        addSubComponent(new SimulatedVisionPositioning(), "IntelligentFlightAssistant",0, store);
    }

    @Override
    protected boolean usesHardware() {
        // Returning false marks this component as not backed by hardware.
        return false;
    }

    @Override
    protected void initializeComponentKeys() {
        super.initializeComponentKeys();
        registerKeys(dji.sdksharedlib.keycatalog.FlightControllerKeys.class, getClass());
    }

    @Action(value = "AutoLanding")
    @Override
    public void autoLanding(Callback callback) {
        // The request is ignored on the ground, but the callback still reports success.
        if (airborne) {
            autoLanding = true;
        }
        CallbackUtils.onSuccess(callback, null);
    }

    public void startBatteryLoop(){
        // Runs about once per second and derives battery-related values from the static charge
        // level in SimulatedBattery, which is read again at each check.
        Observable.timer(1000,TimeUnit.MILLISECONDS, Schedulers.computation()).flatMap(
                new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long tick) {

                        tickCount++;

                        // With charge at 25 percent, this tick publishes 20 for going home,
                        // threshold behavior 1, collision avoidance off and the sensor working.
                        if ( SimulatedBattery.chargeRemainingInPercent > 50 ) {
                            updateValue(55, "BatteryPercentageNeededToGoHome");
                        }
                        else {
                            updateValue(20, "BatteryPercentageNeededToGoHome");
                        }
                        if ( SimulatedBattery.chargeRemainingInPercent <= 10 ) {
                            updateValue(BatteryThresholdBehavior.find(2), "RemainingBattery");
                        }
                        else if ( SimulatedBattery.chargeRemainingInPercent <= 30 )
                            updateValue(BatteryThresholdBehavior.find(1), "RemainingBattery");
                        else {
                            updateValue(BatteryThresholdBehavior.find(0), "RemainingBattery");
                        }
                        updateValue(15, "CurrentLandImmediatelyBattery");
                        updateValue(10, "SeriousLowBatteryWarningThreshold");
                        updateValue(30, "LowBatteryWarningThreshold");
                        /*
                         * Set the other options for conditioned logic
                         */
                        if ( SimulatedBattery.chargeRemainingInPercent > 30 ) {
                            updateValue(true, KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"));
                        }
                        else {
                            updateValue(false, KeyHelper.getIntelligentFlightAssistantKey("CollisionAvoidanceEnabled"));
                        }
                        // Both bounds are strict, so only a charge strictly between 40 and 50
                        // reports the sensor as not working.
                        if ((SimulatedBattery.chargeRemainingInPercent > 40) && (SimulatedBattery.chargeRemainingInPercent < 50)) {
                            updateValue(false, KeyHelper.getIntelligentFlightAssistantKey("IsSensorWorking"));
                        }
                        else {
                            updateValue(true, KeyHelper.getIntelligentFlightAssistantKey("IsSensorWorking"));
                        }
                        // The altitude check below always runs after this parity update. The last
                        // value written for IsVisionPositioningSensorBeingUsed on each tick
                        // therefore depends only on whether altitude is at most 3.
                        if ((tickCount % 2) == 0){
                            updateValue(true, "IsVisionPositioningSensorBeingUsed");
                            updateValue(true, "IswaypointProtocol");
                            updateValue(true, "IsVisionSensorEnable");
                        }
                        else{
                            updateValue(false, "IsVisionPositioningSensorBeingUsed");
                            updateValue(true, "IswaypointProtocol");
                            updateValue(true, "IsVisionSensorEnable");
                        }
                        if ( altitude <= 3 ) {
                            updateValue(true, "IsVisionPositioningSensorBeingUsed");
                        }
                        else {
                            updateValue(false, "IsVisionPositioningSensorBeingUsed");
                        }

                        // Altitude 0 gives mode index 15 and MAX_ALTITUDE gives 30; altitude 150
                        // gives 450 / 20 = 22.5, truncated to 22.
                        FlightMode flightMode = FlightMode.find((int) (((altitude + MAX_ALTITUDE)/20)));
                        updateValue(flightMode, "FlightMode");
                        // The GPS values are published before they are advanced, so each tick
                        // sends the previous tick's count, level and RTK flag.
                        notifyValueChange(gpsSignalLevel,"GPSSignalLevel");
                        notifyValueChange(satelliteCount, "SatelliteCount");
                        notifyValueChange(rtkEnabled, "RTKEnabled");
                        ++satelliteCount;
                        gpsSignalLevel = GPSSignalLevel.find(toGpsSignalIndex(satelliteCount));
                        // The count runs 1 to 29 and wraps to 0 when it reaches 30, so
                        // toGpsSignalIndex never sees 50 or more from here; RTK is on for counts
                        // 16 to 29.
                        if (satelliteCount >= 30) {
                            satelliteCount = 0;
                        }
                        rtkEnabled = (satelliteCount > 15);
                        return Observable.just(true);
                    }
                }
        ).repeat().subscribe();
    }

    @Action(value = "CancelAutoLanding")
    @Override
    public void cancelAutoLanding(Callback callback) {
        // Clears the flag without checking airborne; the flight loop then resumes the normal climb
        // cycle from the current altitude.
        autoLanding = false;
        CallbackUtils.onSuccess(callback, null);
    }

    @Action(value = "TurnOnMotors")
    @Override
    public void turnOnMotors(Callback callback) {
        // Only the flag changes; the flight loop does not read motorsOn, and the attitude loop
        // only publishes it.
        motorsOn = true;
        CallbackUtils.onSuccess(callback, null);
    }

    @Action(value = "TurnOffMotors")
    @Override
    public void turnOffMotors(Callback callback) {
        motorsOn = false;
        CallbackUtils.onSuccess(callback, null);
    }

    @Action(value = "GoHome")
    @Override
    public void goHome(Callback callback) {
        // Same as autoLanding: ignored on the ground but still reported as successful.
        if (airborne) {
            goingHome = true;
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Action(value = "CancelGoHome")
    @Override
    public void cancelGoHome(Callback callback) {
        goingHome = false;
        CallbackUtils.onSuccess(callback, null);
    }

}
