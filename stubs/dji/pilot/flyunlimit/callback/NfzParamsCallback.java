// Stand-in for the drone SDK's internal interface NfzParamsCallback (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

public interface NfzParamsCallback {
    void onSuccess();

    void onFailure();
}
