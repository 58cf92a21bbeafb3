// Stand-in for the drone SDK's enum FlightControlState, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/**
 * Flight control state codes as FlightControllerBase.mapFlightState numbers them (its CODE_*
 * constants); the names are that class's own. Codes it produces without a named constant, and its
 * 255 for "no mode", answer UNKNOWN.
 */
public enum FlightControlState {
    MANUAL(0), ATTI(1), LANDING(2), TAKEOFF(3), GO_HOME(4), JOYSTICK(5), NAVI(6), CLICK_GO(7),
    ATTI_HOVER(8), GPS_NINE(9), GPS_TEN(10), UNKNOWN(255);

    private final int code;

    FlightControlState(int code) {
        this.code = code;
    }

    public static FlightControlState find(int code) {
        for (FlightControlState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
