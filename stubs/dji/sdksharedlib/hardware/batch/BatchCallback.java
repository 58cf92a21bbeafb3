// Stand-in for the drone SDK's internal interface BatchCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.batch;

/** Receives the value a batched query found. */
public interface BatchCallback {
    void onSuccess(Object value);
}
