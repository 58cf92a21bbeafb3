package dji.sdk.mission.followme;

import dji.common.error.DJIError;
import dji.common.mission.followme.FollowMeMissionEvent;

/**
 * onExecutionFinish covers both finished and stopped missions. onExecutionUpdate is sent only when
 * the new state maps to a public FollowMeMissionState.
 */
public interface FollowMeMissionOperatorListener {
    /**
     * Callback method once follow me mission has finished
     *
     * @param error
     *            Error thrown during the mission
     */
    void onExecutionFinish(DJIError error);

    /**
     * Callback method once the follow me mission has started
     */
    void onExecutionStart();

    /**
     * Provides the update of the follow me mission
     *
     * @param event
     *            Wrapper class for {@link FollowMeMissionState}
     */
    void onExecutionUpdate(FollowMeMissionEvent event);
}
