/*
 * Callback interface that receives each tap-fly mission event from the operator.
 */
package dji.sdk.mission.tapfly;

public interface TapFlyMissionOperatorListener {
    void onUpdate(TapFlyMissionEvent tapFlyMissionEvent);
}
