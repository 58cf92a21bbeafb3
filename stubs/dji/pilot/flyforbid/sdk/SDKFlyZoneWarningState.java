// Stand-in for the drone SDK's internal class SDKFlyZoneWarningState (the SDK's internals are not available here).
package dji.pilot.flyforbid.sdk;

/** A fly-zone warning posted on the event bus; its value is a FlyZoneState code. */
public class SDKFlyZoneWarningState {

    private final int value;

    public SDKFlyZoneWarningState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
