// Stand-in for the drone SDK's internal interface UnlockCallback (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

public interface UnlockCallback {
    void onSuccess();

    void onFailed(String message);

    void onLocalNotExistUnlockData();
}
