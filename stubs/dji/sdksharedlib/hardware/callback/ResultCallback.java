// Stand-in for the drone SDK's internal interface ResultCallback (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.callback;

import dji.common.error.DJIError;

/** The answer of a query: a value or an error. It is taken where a BatchCallback is. */
public interface ResultCallback extends dji.sdksharedlib.hardware.batch.BatchCallback {
    void onFailure(DJIError error);
}
