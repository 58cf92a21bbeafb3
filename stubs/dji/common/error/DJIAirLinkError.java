// Stand-in for the drone SDK's class DJIAirLinkError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

/** Errors of the air link; the callers use the general constants it inherits from DJIError. */
public class DJIAirLinkError extends DJIError {
    protected DJIAirLinkError(String description) {
        super(description);
    }
}
