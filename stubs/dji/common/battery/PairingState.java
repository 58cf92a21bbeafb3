// Stand-in for the drone SDK's class PairingState, missing from this repo (the SDK's internals are not available here).
package dji.common.battery;

/** Whether a product's batteries are paired with each other. */
public enum PairingState {
    PAIRED,
    UNPAIRED
}
