// Stand-in for the drone SDK's class SSDCapacity, missing from this repo (the SDK's internals are not available here).
package dji.common.camera;

/** The SSD's capacity as the camera reports it (the protocol number, kept as it came). */
public class SSDCapacity {
    private final int value;

    private SSDCapacity(int value) {
        this.value = value;
    }

    public static SSDCapacity find(int value) {
        return new SSDCapacity(value);
    }
}
