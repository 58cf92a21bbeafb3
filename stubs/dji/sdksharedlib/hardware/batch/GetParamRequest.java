// Stand-in for the drone SDK's internal class GetParamRequest (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.batch;

/** One queued parameter query. */
public class GetParamRequest {
    public String paramName;
    public BatchCallback callback;

    public GetParamRequest(String paramName, BatchCallback callback) {
        this.paramName = paramName;
        this.callback = callback;
    }
}
