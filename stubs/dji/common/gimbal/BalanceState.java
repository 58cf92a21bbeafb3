// Stand-in for the drone SDK's class BalanceState, missing from this repo (the SDK's internals are not available here).
package dji.common.gimbal;

/**
 * The gimbal's balance state. An enum: its callers index values() by the device's number. The repo
 * names no state, so none is listed here.
 */
public enum BalanceState {
}
