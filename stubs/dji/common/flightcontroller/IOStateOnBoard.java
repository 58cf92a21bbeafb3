// Stand-in for the drone SDK's class IOStateOnBoard, missing from this repo (the SDK's internals are not available here).
package dji.common.flightcontroller;

/** One on-board IO port's state: its mode and, in PWM mode, the duty ratio. */
public class IOStateOnBoard {
    private final IOMode ioMode;
    private final int dutyRatioOfPWM;

    public IOStateOnBoard(IOMode ioMode, int dutyRatioOfPWM) {
        this.ioMode = ioMode;
        this.dutyRatioOfPWM = dutyRatioOfPWM;
    }

    public IOMode getIoMode() {
        return ioMode;
    }

    public int getDutyRatioOfPWM() {
        return dutyRatioOfPWM;
    }
}
