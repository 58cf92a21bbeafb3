package dji.sdk.mission.hotpoint;

import dji.common.error.DJIError;
import dji.common.mission.hotpoint.HotpointMissionEvent;

/**
 * onExecutionFinish covers both finished and stopped missions. onExecutionUpdate comes only with
 * HotpointExecutionData and carries the current radius.
 */
public interface HotpointMissionOperatorListener {
    /**
     * Callback method once the hotpoint mission has finished
     *
     * @param error
     *            Error thrown while the mission is finished
     */
    void onExecutionFinish(DJIError error);

    /**
     * Callback method once the hotpoint mission has started
     */
    void onExecutionStart();

    /**
     * Provides the update of the {@link HotpointMissionState}
     *
     * @param event
     *            Wrapper class for {@link HotpointMissionState}
     */
    void onExecutionUpdate(HotpointMissionEvent event);
}
