// Stand-in for the drone SDK's internal interface VerifyCallback (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

/** The answer of an account verification request. */
public interface VerifyCallback {
    void onSuccess();

    void onAgreed();

    void onNeedVerify();

    void onError(String msg);
}
