// Stand-in for the drone SDK's internal class FeatureFlagsCallbacks (the SDK's internals are not available here).
package dji.internal.network;

public class FeatureFlagsCallbacks {
    /** The answer of a server request: a result object, or a failure without details. */
    public interface FeatureFlagsCallback {
        void onSuccess(Object result);

        void onFailure();
    }
}
