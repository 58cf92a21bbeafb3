// Stand-in for the drone SDK's interface SignalQualityCallback, missing from this repo (the SDK's internals are not available here).
package dji.common.airlink;

/** Receives the downlink signal quality, in percent. */
public interface SignalQualityCallback {
    void onUpdate(int percent);
}
