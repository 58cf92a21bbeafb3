/*
 * Maps palm-detection status codes to constants and back through value.
 */
package dji.common.flightcontroller.flightassistant;

public enum PalmDetectionState {
    IDLE(0),
    RECOGNIZING(1),
    CONTROLLING(2),
    OTHER(100);
    
    private final int data;

    private PalmDetectionState(int data) {
        this.data = data;
    }

    /**
     * Scans values in declaration order. Any code without a match, such as 5, yields IDLE rather
     * than OTHER.
     */
    public static PalmDetectionState find(int status) {
        PalmDetectionState result = IDLE;
        for (PalmDetectionState state : values()) {
            if (state._equals(status)) {
                return state;
            }
        }
        return result;
    }

    public boolean _equals(int value) {
        return this.data == value;
    }

    public int value() {
        return this.data;
    }
}
