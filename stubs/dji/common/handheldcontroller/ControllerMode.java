// Stand-in for the drone SDK's class ControllerMode, missing from this repo (the SDK's internals are not available here).
package dji.common.handheldcontroller;

/**
 * The handheld controller's mode. An enum: its callers index values() by the device's number. The
 * repo names no mode, so none is listed here.
 */
public enum ControllerMode {
    ;

    /** The mode's number (its position in values()). */
    public int value() {
        return ordinal();
    }
}
