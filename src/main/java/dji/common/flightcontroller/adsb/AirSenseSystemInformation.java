/*
 * Pairs an overall AirSense warning level with the array of aircraft states, for delivery through
 * Callback.
 */
package dji.common.flightcontroller.adsb;

public class AirSenseSystemInformation {
    private final AirSenseAirplaneState[] airplaneStates;
    private final AirSenseWarningLevel warningLevel;

    public interface Callback {
        void onUpdate(AirSenseSystemInformation airSenseSystemInformation);
    }

    public AirSenseAirplaneState[] getAirplaneStates() {
        // Returns a shallow copy, so callers cannot reorder the stored array. The state objects
        // themselves are shared, and a null array makes this throw NullPointerException.
        return (AirSenseAirplaneState[]) this.airplaneStates.clone();
    }

    public AirSenseSystemInformation(AirSenseWarningLevel warningLevel, AirSenseAirplaneState[] airplaneStates) {
        this.warningLevel = warningLevel;
        this.airplaneStates = airplaneStates;
    }

    public AirSenseWarningLevel getWarningLevel() {
        return this.warningLevel;
    }
}
