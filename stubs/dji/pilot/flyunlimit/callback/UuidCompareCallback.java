// Stand-in for the drone SDK's internal interface UuidCompareCallback (the SDK's internals are not available here).
package dji.pilot.flyunlimit.callback;

/**
 * Result of comparing the stored fly-zone data's uuid with the aircraft's. The repo names the
 * outcomes twice: the implementer (StageThreeStateMachine) implements onNeedUpload, onUpToDate and
 * onSkip, while the caller (FlyfrbPolygonDataUpdateManager) calls onNeedUpdate, onNoNeedUpdate and
 * onNotSupported. The latter three pass the outcome on to the former.
 */
public interface UuidCompareCallback {
    void onNeedUpload();

    void onUpToDate();

    void onSkip();

    void onFailure();

    default void onNeedUpdate() {
        onNeedUpload();
    }

    default void onNoNeedUpdate() {
        onUpToDate();
    }

    default void onNotSupported() {
        onSkip();
    }
}
