/*
 * Names the three working frequency bands, each tied to an int code from 0 to 2.
 */
package dji.common.airlink;

public enum WorkingFrequency {
    FREQUENCY_2_4G(0),
    FREQUENCY_5_1G(1),
    FREQUENCY_5_8G(2);
    private int value = 0;

    private WorkingFrequency(int value) {
        this.value = value;
    }

    /**
     * Scans the constants for a matching code and returns null for an unknown value, such as 3, so
     * callers must check the result.
     */
    public static WorkingFrequency find(int value) {
        WorkingFrequency[] frequencies = values();
        for (WorkingFrequency target : frequencies) {
            if (target.value == value) {
                return target;
            }
        }
        return null;
    }

    public int value() {
        return this.value;
    }
}
