// Stand-in for the drone SDK's internal class SetParamRequest (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.batch;

/** One queued parameter write. */
public class SetParamRequest {
    public String paramName;
    public Number value;
    public BatchCallback callback;

    public SetParamRequest(String paramName, Number value, BatchCallback callback) {
        this.paramName = paramName;
        this.value = value;
        this.callback = callback;
    }
}
